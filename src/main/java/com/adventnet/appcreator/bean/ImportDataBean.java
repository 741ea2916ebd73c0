package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.impl.AddRecordAction;
import com.adventnet.appcreator.impl.DataParser;
import com.adventnet.appcreator.impl.ImportDataError;
import com.adventnet.appcreator.impl.RecordAction;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.objects.ZCUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.integration.geocode.AddressHolder;
import com.zoho.creator.integration.geocode.GeoCode;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the logic for importing file data into a form.
 * Matches the columns of the file to the form fields and builds the error details of the import.
 */
public class ImportDataBean {
    
    /**
     * Set the loggers.
     */
    private static final Logger LOGGER = Logger.getLogger(ImportDataBean.class.getName());
    
    /**
     * Number of rows getSampleData returns.
     */
    public static final int SAMPLE_COUNT = 6;
    
    public static final String ADD = "ADD";
    public static final String UPDATE_ADD = "UPDATE_ADD";
    public static final String TRUNCATE_ADD = "TRUNCATE_ADD";
    public static final String SET_EMPTY_VALUES = "SET_EMPTY_VALUES";
    public static final String ABORT_IMPORT = "ABORT_IMPORT";
    public static final String SKIP_ROWS = "SKIP_ROWS";
    
    /**
     * To hold the current DataParser object.
     */
    private DataParser dataParser = null;
    /**
     * To hold the current forms Form bean.
     */
    private Form formObject = null;
    /**
     * To hold all import configs.
     */
    private Map<String,Object> configMap = new HashMap<String,Object>();
    
    /**
     * To hold the file details of related forms (SubForms), keyed by form ID.
     */
    private Map<Long, Map<String, Object>> relatedFormFileDetails = new HashMap<Long, Map<String, Object>>();
    
    /**
     * Maps each missing-part error key to the column name of a group field. Here columnName and
     * messageKey hold the same string.
     */
    private static enum CompositeKey {
        NAME_PREFIX(ImportDataError.SingleDataErrorKey.COLUMN_PREFIX_MISSING, "PREFIX", "PREFIX"),
        FIRST_NAME(ImportDataError.SingleDataErrorKey.COLUMN_FIRST_NAME_MISSING, "FIRST_NAME", "FIRST_NAME"),
        LAST_NAME(ImportDataError.SingleDataErrorKey.COLUMN_LAST_NAME_MISSING, "LAST_NAME", "LAST_NAME"),
        NAME_SUFFIX(ImportDataError.SingleDataErrorKey.COLUMN_SUFFIX_MISSING, "SUFFIX", "SUFFIX"),
        NAME_ADDRESS_LINE_1(ImportDataError.SingleDataErrorKey.COLUMN_ADDRESS_LINE_1_MISSING, "ADDRESS_LINE_1", "ADDRESS_LINE_1"),
        NAME_ADDRESS_LINE_2(ImportDataError.SingleDataErrorKey.COLUMN_ADDRESS_LINE_2_MISSING, "ADDRESS_LINE_2", "ADDRESS_LINE_2"),
        DISTRICT_CITY(ImportDataError.SingleDataErrorKey.COLUMN_DISTRICT_CITY_MISSING, "DISTRICT_CITY", "DISTRICT_CITY"),
        STATE_PROVINCE(ImportDataError.SingleDataErrorKey.COLUMN_STATE_PROVINCE_MISSING, "STATE_PROVINCE", "STATE_PROVINCE"),
        POSTAL_CODE(ImportDataError.SingleDataErrorKey.COLUMN_POSTAL_CODE_MISSING, "POSTAL_CODE", "POSTAL_CODE"),
        COUNTRY(ImportDataError.SingleDataErrorKey.COLUMN_COUNTRY_MISSING, "COUNTRY", "COUNTRY");
        
        private ImportDataError.ImportDataErrorKey errorKey;
        private String columnName;
        private String messageKey;
        
        CompositeKey (ImportDataError.ImportDataErrorKey errorKey, String columnName, String messageKey) {
            this.errorKey = errorKey;
            this.columnName = columnName;
            this.messageKey = messageKey;
        }
        
        public ImportDataError.ImportDataErrorKey getErrorKey () {
            return errorKey;
        }
        
        public String getColumnName () {
            return columnName;
        }
        
        public String getMessageKey () {
            return messageKey;
        }
        
        public static CompositeKey getCompositeKeyFromErrorKey (ImportDataError.SingleDataErrorKey errorKey) {
            CompositeKey matchedKey = null;
            // The first constant whose error key equals the given one wins. The result is null
            // when none does.
            for (CompositeKey key : CompositeKey.values()) {
                if (key.getErrorKey().equals(errorKey)) {
                    matchedKey = key;
                    break;
                }
            }
            return matchedKey;
        }
    }
    
    /**
     * To get an instance of this bean class for the given form.
     * @param formObject The current Form bean of the form (or SubForm).
     * @return a new instance of {@link ImportDataBean}.
     */
    public static ImportDataBean getBean(Form formObject) {
        // Each call returns a new instance with an empty config.
        return new ImportDataBean(formObject);
    }
    
    /**
     * To instantiate the current object from within.
     * @param formObject The current Form bean.
     */
    ImportDataBean(Form formObject) {
        this.formObject = formObject;
    }
    
    /**
     * To setup a single config.
     * @param configName The name/type of the configuration.
     * @param configValue The value to set to the config.
     */
    public void setConfig(String configName, Object configValue) {
        configMap.put(configName, configValue);
    }
    
    /**
     * To get the necessary config.
     * @param configName Name/type of the configuration to be fetched.
     * @return configuration value of the given type.
     */
    public Object getConfig(String configName) {
        return configMap.get(configName);
    }
    
    /**
     * To create the dataparser for the given file data.
     * @param sampleFile The actual data present inside a CSV File.
     * @param delimeter The delimeter used in the above file.
     * @param textQualifier The qualifier used to enclose the text data.
     */
    public void analyzeFileData(File sampleFile, String delimeter, String textQualifier) {
        // This must run before any method that reads dataParser, which is null until then.
        dataParser = DataParser.getParser(sampleFile, delimeter, textQualifier);
    }
    
    /**
     * To check whether dates are present in the imported data.
     * @return true if dates are present.
     */
    public boolean isDatePresent() {
        return dataParser.hasDate();
    }
    
    /**
     * To get all the possible date formats.
     * @return an Array of {@link String} with all the date formats.
     */
    public String[] getAllDateFormats() {
        return DateTimeUtil.displayDateFormatList;
    }
    
    /**
     * To get all the possible date types.
     * @return an Array of {@link String} with all the date types.
     */
    public String[] getAllDateType() {
        return DateTimeUtil.displayDateTypeList;
    }
    
    /**
     * To get the matchedd date pattern for the parsed file data.
     * @return Date Pattern for DateParsing.
     */
    public String getDatePattern() {
        // A DATE_FORMAT config overrides the pattern detected by the parser.
        if (getConfig("DATE_FORMAT") != null) {
            return (String) getConfig("DATE_FORMAT");    
        }
        return dataParser.getDatePattern();
    }
    
    /**
     * To get the delimeter used in the CSV file.
     * @return the delimeter used in the CSV File.
     */
    public String getDelimeter() {
        // Any delimiter other than tab is reported as COMMA.
        return dataParser.getDelimeter() == '\t' ? "TAB" : "COMMA";
    }
    
    /**
     * To get the qualifier used in the data.
     * @return the qualifier used in the CSV File.
     */
    public String getQualifier() {
        // Any qualifier other than a double quote is reported as SINGLE_QUOTE.
        return dataParser.getQualifier() == '"' ? "DOUBLE_QUOTE" : "SINGLE_QUOTE";
    }
    
    /**
     * To get the name of the parsed file.
     * @return the file name (if any).
     */
    public String getFileName() {
        return dataParser.getFileName();
    }
       
    public HashMap getSheetNameList() {
       if (getConfig("SHEETNAMELIST") != null) {
            return (HashMap) getConfig("SHEETNAMELIST");
       }
       return null;
    }
       
    public String getDataFormat() {
       if (getConfig("DATAFORMAT") != null) {
            return (String) getConfig("DATAFORMAT");
            }
       return null;
    }
    
    public String getDataLocation() {
       if (getConfig("DATALOCATION") != null) {
            return (String) getConfig("DATALOCATION");
            }
       return null;
    }
    
    /**
     * To check whether the first row of the dataset holds the field names, i.e. whether any column is named
     * after the DisplayName of a FormComponent present inside the form bean.
     * @return true if the first row contains the field DisplayNames.
     */
    public boolean isFieldNamesPresent() {
        // An explicit HAS_FIELD_NAMES config overrides all detection.
        if (getConfig("HAS_FIELD_NAMES") == null) {
            // getColumnProperties also runs the column-to-field matching on the parser's maps, so
            // calling this method has that side effect.
            Map[] colPropsArr = getColumnProperties();
            int totalCols = colPropsArr.length;
            for (int colCount=0; colCount<totalCols; colCount++) {
                Map columnProperties = colPropsArr[colCount];
                // One column whose name equals a field's display name is enough to count the first
                // row as field names.
                List<FormComponent> formComponents = formObject.getFCForDisplayName((String)columnProperties.get("COLUMN_NAME"));
                if (!formComponents.isEmpty()) {
                    return true;
                }
            }
            // Without such a column, the parser's own header detection decides.
            return dataParser.hasColumnHeaders();
        }
        return (Boolean)getConfig("HAS_FIELD_NAMES");
    }
    
    /**
     * Returns a JSON Object with all the import settings which can be useful for Clients.
     * @return a JSON Object with all the import settings.
     * @throws Exception When JSON Operations fail.
     */
    public String getImportSettings() throws Exception {
        JSONObject impSettingsJSON = new JSONObject();
        impSettingsJSON.put("FILENAME", getFileName());
        // org.json drops a key whose value is null, so unset configs are absent from the JSON
        // rather than present as null.
        impSettingsJSON.put("IMPORT_MODE", getConfig("IMPORT_MODE"));
        impSettingsJSON.put("SKIP_ONUPDATE", getConfig("SKIP_ONUPDATE"));
        impSettingsJSON.put("SKIP_ONSUBMIT", getConfig("SKIP_ONSUBMIT"));
        impSettingsJSON.put("SKIP_ONCOMMIT", getConfig("SKIP_ONCOMMIT"));
        impSettingsJSON.put("IMPORTSUBFORMDATA", getConfig("IMPORTSUBFORMDATA"));
        impSettingsJSON.put("ISGEOLOCATION", getConfig("ISGEOLOCATION"));
        if (getConfig("MATCHING_COLUMNS") != null) {
            // MATCHING_COLUMNS is expected to be a List when set.
            impSettingsJSON.put("MATCHING_COLUMNS", new JSONArray((List) getConfig("MATCHING_COLUMNS")));
        }
        return impSettingsJSON.toString();
    }
    
    /**
     * Get Import Data like Map Properties which are calculated by iterating through all data for a single column.
     * Move the Deluge Name to this Map object for Proper Importing.
     * @return an Array of {@link Map} with all the column properties of Each Column of Import Data.
     */
    public Map[] getColumnProperties() {
        Map[] colPropsArr = dataParser.getAllColumnProperties();
        try {
            String datePattern = (String) getConfig("DATE_FORMAT");
            String importXMLConfig = (String) getConfig("IMPORT_XML_CONFIG");
            String[] formateList = (String[]) (String[]) getConfig("FORMATE_LIST");
            String timeZone = (String) getConfig("TIME_ZONE");
            // When an XML config is given, it alone decides the mapping. Name and position
            // matching in setFormComponents are used only without it.
            if (importXMLConfig != null) {
                DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
                InputSource inputSource = new InputSource();
                inputSource.setCharacterStream(new StringReader(importXMLConfig));
                Document xmlDoc = docBuilder.parse(inputSource);
                Element columnsNode = xmlDoc.getDocumentElement();
                NodeList columnNodes = columnsNode.getElementsByTagName("COLUMN");
                int totalColumns = columnNodes.getLength();
                for (int colCount=0; colCount<totalColumns; colCount++) {
                    Node eachColumn = columnNodes.item(colCount);
                    if (eachColumn.getNodeType()==Node.ELEMENT_NODE) {
                        Element columnElem = (Element) eachColumn;
                        int columnIdx = Integer.parseInt(columnElem.getAttribute("INDEX"));
                        // The column map is chosen by the position of the COLUMN element, not by
                        // its INDEX attribute.
                        Map columnProperties = colPropsArr[colCount];
                        if (Boolean.valueOf(columnElem.getAttribute("IMPORT"))) {
                            // INDEX is 1-based and is stored 0-based. For example, INDEX="3" gives
                            // DATA_INDEX 2.
                            columnProperties.put("DATA_INDEX", (columnIdx-1));
                            columnProperties.put("DELUGE_NAME", columnElem.getAttribute("DELUGENAME"));
                            if ( datePattern != null) {
                                columnProperties.put("DATE_PATTERN", datePattern);
                            }
                            if( formateList != null) {
                                columnProperties.put("FORMATE_LIST",formateList);
                            }
                            if( timeZone != null) {
                                columnProperties.put("TIME_ZONE",timeZone);
                            }
                        } else {
                            // A column marked IMPORT false loses any deluge name, so no field is
                            // filled from it.
                            columnProperties.remove("DELUGE_NAME");
                        }
                    }
                }
            } else {
                setFormComponents(colPropsArr);
            }
        } catch(Exception excp) {
            // Malformed XML, a non-numeric INDEX or more COLUMN elements than parsed columns all
            // end here. The array is logged and returned as far as it was updated.
            LOGGER.severe("DOCUMENT PARSING ERROR." + AppCreatorUtil.getTrace(excp));
        }
        return colPropsArr;
    }
    
    /**
     * To get the first row index that needs to be taken for importing. The number of rows to ignore would be rows
     * that contains the field names if present.
     * @return the first row index of data that needs to be imported.
     */
    public int getFirstRowIndex() {
        // One row is counted for the field names if present, plus SKIP_TOP_ROWS. For example, a
        // header with SKIP_TOP_ROWS of 2 gives a first row index of 3.
        int firstRowIndex = 0;
        if (isFieldNamesPresent()) {
            firstRowIndex = 1;
        }
        if (getConfig("SKIP_TOP_ROWS") != null) {
            firstRowIndex += (Integer)getConfig("SKIP_TOP_ROWS");
        }
        return firstRowIndex;
    }
    
    public String[][] getSampleData() {
        // The result always has SAMPLE_COUNT slots. If fewer data rows remain, the trailing slots
        // stay null. For example, with 4 data rows the last 2 are null.
        String[][] sampleData = new String[SAMPLE_COUNT][];
        String[][] origFileData = getFileData();
        int firstRowIndex = getFirstRowIndex();
        int totalRows = origFileData.length;
        for (int sampleRowIndex=0, rowCount=firstRowIndex; sampleRowIndex<SAMPLE_COUNT && rowCount<totalRows; sampleRowIndex++,rowCount++) {
            sampleData[sampleRowIndex] = origFileData[rowCount];
        }
        return sampleData;
    }
    
    public Map importData(WebApplication webApplication, ZCUser zcAdminUser, ZCUser zcLoginUser, DataObject formMetaDataDO) throws Exception {
        Map masterResponseMap = new LinkedHashMap();
        // When the application is disabled nothing is imported, and the map holds only APPDISABLED
        // set to true.
        if (webApplication.isEnabled()) {
            AddressHolder holder = GeoCode.getHolder();
            try
            {
                Map[] columnPropsArr = getColumnProperties();
                // This overwrites the ZUID on the caller's admin user object, and the change stays
                // after the method returns.
                zcAdminUser.setZUID(AppCreatorUtil.getZohoSpaceId());
                RecordAction recordAction = new AddRecordAction(webApplication, formObject, zcAdminUser, zcLoginUser );
                recordAction.setConfig("ON_ERROR", getConfig("ON_IMPORT_ERROR"));
                recordAction.setConfig("CURRENT_LOCALE", getConfig("CURRENT_LOCALE"));
                recordAction.setConfig("ADD_LOOKUP_OPTION", getConfig("ADD_LOOKUP_OPTION"));
                recordAction.setConfig("CURRENT_IP_ADDRESS", getConfig("CURRENT_IP_ADDRESS"));
                recordAction.setConfig("GEOLOCATION", getConfig("GEOLOCATION"));
                recordAction.setConfig("SKIP_ONSUBMIT", getConfig("SKIP_ONSUBMIT"));
                recordAction.setConfig("SKIP_ONCOMMIT", getConfig("SKIP_ONCOMMIT"));
                recordAction.setConfig("IMPORTSUBFORMDATA", getConfig("IMPORTSUBFORMDATA"));
                recordAction.setConfig("TIME_ZONE", getConfig("TIME_ZONE"));
                recordAction.setConfig("FROM_SERVICE", getConfig("FROM_SERVICE"));
                recordAction.setAddressHolder(holder);
                // The record action gets relatedFormFileDetails, and getErrorDetails later reads
                // each subform's data and column settings from it by form ID.
                recordAction.setCache(relatedFormFileDetails);
                recordAction.setFieldDataSettings(columnPropsArr);
                // The record action fills masterResponseMap through this config, and
                // setErrorDetails reads it below. Both must get the same map.
                recordAction.setConfig("ZCMASTER_RESPONSE", masterResponseMap);
                // The rows before getFirstRowIndex are not passed on.
                recordAction.doAction(formMetaDataDO, this.getFileDataToImport());
                Map<Long, Integer> lkpMap = AppScriptUtil.noOfLookupFieldsHavingNewValues.get();
                if(lkpMap.size()>=1)
                {
                    LOGGER.log(Level.SEVERE,"No of Lookup having script and new values ::: "+lkpMap);
                }
                setErrorDetails((Locale)getConfig("CURRENT_LOCALE"), masterResponseMap);
            }
            finally{
                // Geocoding runs in finally so addresses collected before a failure are still
                // processed. Its own errors are only logged, so they do not replace an exception
                // thrown by the import.
                try{
                    holder.updateEmptyCoordinates(Boolean.TRUE);
                    holder.generateGeoCode();    
                }
                catch(Exception ex){
                    LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
                }                
            }
        } 
        else {
            masterResponseMap.put("APPDISABLED", true);
        }	
        return masterResponseMap;
    }
	
    /**
     * To schedule the integration sync for the records collected by the given record action.
     * @param recordAction the record action which holds the integration field records.
     */
    private void scheduleIntegrationRecords(RecordAction recordAction){
        Map<String, List<String>> integRec =  recordAction.getIntegFieldSync();
        for(Map.Entry<String, List<String>> entry:integRec.entrySet()){
            String fieldName = entry.getKey();
            // Keys are field names looked up on this bean's form.
            FormComponent component = formObject.getFormComponent(fieldName);
            List primaryIds = entry.getValue();
            try{
                // A failure for one field is logged and the remaining fields are still scheduled.
                PopulationUtil.populateIntegSchedule(component.formComponentID,component.formID,primaryIds);
            } catch(Exception e){
            LOGGER.log(Level.SEVERE,e.getMessage());
            }
        }
    }
    /**
     * To Get all the file data.
     * @return all the file data.
     */
    private String[][] getFileData() {
        return dataParser.getFileData();
    }
        
    /**
     * To get the list of data map objects for the given form component.
     * @param colPropsArr An Array of {@link Map} with all the column properties of each column in the dataset.
     * @param formComponent The form field details bean object.
     * @return the map details of above form field from the information collected from the given dataset.
     */
    public static List getColumnProperties(Map[] colPropsArr, FormComponent formComponent) {
        // Display names are compared with String.equals, so matching is exact and case-sensitive.
        // Several columns can match one field, in column order, and setDelugeName tries the
        // leftmost first.
        List<Map> colPropsList = new ArrayList<Map>();
        int totalCols = colPropsArr.length;
        for (int colCount=0; colCount<totalCols; colCount++) {
            Map columnProps = colPropsArr[colCount];
            if (formComponent.displayName.equals(columnProps.get("COLUMN_NAME"))) {
                colPropsList.add(columnProps);
            } else if (formComponent.componentType == 26 && (formComponent.displayName + "_ID").equals(columnProps.get("COLUMN_NAME"))) {
                colPropsList.add(columnProps);
            }
        }
        return colPropsList;
    }
    
    /**
     * To get the column props assosciated with the given column index in the dataset. 
     * @param colPropsArr An Array of {@link Map} with all the column properties of each column in the dataset.
     * @param columnIDX the index of each column in the dataset.
     * @return a {@link Map} with all the properties of the column whos index is mentioned above.
     */
    private Map getColumnProperties(Map[] colPropsArr, int columnIDX) {
        // Returns null for an index out of range, which positional matching reads as no more
        // columns.
        if (columnIDX >= 0 && columnIDX < colPropsArr.length) {
            return colPropsArr[columnIDX];
        }
        return null;
    }
    
    /**
     * To remove the deluge name from each column properties map.
     * @param colPropsArr An Array of {@link Map} with all the column properties of each column in the dataset.
     */
    private void resetFormComponents(Map[] colPropsArr) {
        int totalCols = colPropsArr.length;
        for (int colCount=0; colCount<totalCols; colCount++) {
            Map columnProperties = colPropsArr[colCount];
            columnProperties.remove("DELUGE_NAME");
        }
    }
    
    /**
     * To set all the deluge names to the necessary column details.
     * @param colPropsArr An Array of {@link Map} with all the column properties of each column in the dataset.
     */
    private void setFormComponents(Map[] colPropsArr) {
        // Marks from an earlier call are cleared first, because every call redoes the whole
        // matching on the same maps.
        resetFormComponents(colPropsArr);
        List<String> matchedDelugeNames = new ArrayList<String>();
        Iterator formCompItr = formObject.formComponents.iterator();
        while(formCompItr.hasNext())
        {
            FormComponent formComponent = (FormComponent)formCompItr.next();
            // Once a label name has been matched, it is not matched again, so a field takes at
            // most one column.
            if (formComponent.isUserInputField() && !(matchedDelugeNames.contains(formComponent.labelName))) {
                
                    Map columnProperties = setDelugeName(getColumnProperties(colPropsArr, formComponent), formComponent, formComponent.labelName);
                    if (columnProperties != null) {
                        matchedDelugeNames.add(formComponent.labelName);
                    }
                
            }
        }
        
        // Fields of the forms referenced by component types 12 and 13 can be filled too. Their
        // deluge name is "lookupLabel.fieldLabel".
        List<FormComponent> selectFormCompList = formObject.getFCForComponentType(new int[]{12, 13});
        Iterator selectFormCompItr = selectFormCompList.iterator();
        while (selectFormCompItr.hasNext()) {
            FormComponent selectFormComp = (FormComponent)selectFormCompItr.next();
            Form refForm = selectFormComp.getRefFormComponent().form;
            Iterator relFormCompItr = refForm.formComponents.iterator();
            while (relFormCompItr.hasNext()) {
                FormComponent relFormComponent = (FormComponent)relFormCompItr.next();
                if (relFormComponent.isUserInputField()) {
                    String delugeName = selectFormComp.labelName + "." + relFormComponent.labelName;
                    if (!(matchedDelugeNames.contains(delugeName))) {
                        Map columnProperties = setDelugeName(getColumnProperties(colPropsArr, relFormComponent), relFormComponent, delugeName);
                        if (columnProperties != null) {
                            matchedDelugeNames.add(delugeName);
                        }
                    }
                }
            }
        }
        // No column matched by name, so match the columns to the fields by position.
        if (matchedDelugeNames.isEmpty()) {
            // Positional matching starts from a clean state, so marks left by the name pass cannot
            // shift columns.
            resetFormComponents(colPropsArr);
            // Column i goes to the i-th user input field in form order, and the count then carries
            // on into the referenced forms' fields. For example, with 3 columns and fields F1 to
            // F4, F1 takes column 0, F2 column 1 and F3 column 2. F4 finds no column and the loop
            // stops.
            int currColumnIDX = 0;
            Iterator formCompItr1 = formObject.formComponents.iterator();
            while(formCompItr1.hasNext()) {
                FormComponent formComponent = (FormComponent)formCompItr1.next();
                if (formComponent.isUserInputField() && !(matchedDelugeNames.contains(formComponent.labelName))) {
                    Map columnProperties = getColumnProperties(colPropsArr, currColumnIDX);
                    if (columnProperties != null) {
                        if (setDelugeName(columnProperties, formComponent, formComponent.labelName)) {
                            matchedDelugeNames.add(formComponent.labelName);
                        }
                    } else {
                        // A null column map means the columns have run out.
                        break;
                    }
                    // The index moves on even when the type check rejects the column. A rejected
                    // column stays unmapped, and the fields after it keep their positions.
                    currColumnIDX++;
                }
            }
            selectFormCompList = formObject.getFCForComponentType(new int[]{12, 13});
            Iterator selectFormCompItr1 = selectFormCompList.iterator();
            while (selectFormCompItr1.hasNext()) {
                FormComponent selectFormComp = (FormComponent) selectFormCompItr1.next();
                Form refForm = selectFormComp.getRefFormComponent().form;
                Iterator relFormCompItr = refForm.formComponents.iterator();
                while (relFormCompItr.hasNext()) {
                    FormComponent relFormComponent = (FormComponent) relFormCompItr.next();
                    if (relFormComponent.isUserInputField()) {
                        String delugeName = selectFormComp.labelName + "." + relFormComponent.labelName;
                        if (!(matchedDelugeNames.contains(delugeName))) {
                            Map columnProperties = getColumnProperties(colPropsArr, currColumnIDX);
                            if (columnProperties != null) {
                                if (setDelugeName(columnProperties, relFormComponent, delugeName)) {
                                    matchedDelugeNames.add(delugeName);
                                }
                            } else {
                                break;
                            }
                            currColumnIDX++;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * To set the deluge names to the necessary columns map objects.
     * @param colPropsList List of {@link Map} with all the column properties respective to the form field bean formed intially.
     * @param formComponent the Form Field details that needs to match any of the columns above.
     * @param delugeName the deluge name connected to the given form component (Both normal and relational fields).
     * @return the {@link Map} object with the deluge name setup successfully (i.e any one of those in the list).
     */
    public static Map setDelugeName(List colPropsList, FormComponent formComponent, String delugeName) {
        // Takes the first column in the list that has no deluge name yet and passes the type
        // check. Returns null when none does, which leaves the field unmatched.
        Iterator colPropsItr = colPropsList.iterator();
        while (colPropsItr.hasNext()) {
            Map columnProperties = (Map)colPropsItr.next();
            if (columnProperties.get("DELUGE_NAME") == null) {
                if (setDelugeName(columnProperties, formComponent, delugeName)) {
                    return columnProperties;
                }
            }
        }
        return null;
    }
    
    /**
     * To set the deluge names to the necessary columns map objects.
     * @param columnProperties the particular column property map which initially holds all the information retrieved from the dataset.
     * @param formComponent the Form Field details that needs to match the column details given above.
     * @param delugeName the deluge name that needs to be connected to the above column properties, only if it matches.
     * @return true if the deluge name was set to the given {@link Map} object.
     */
    private static boolean setDelugeName(Map columnProperties, FormComponent formComponent, String delugeName) {
        // A column that already carries a deluge name is never reassigned, so one column feeds at
        // most one field.
        if (columnProperties.get("DELUGE_NAME") == null) {
            int columnType = ZCDataValidation.getComponentType((String)columnProperties.get("COLUMN_TYPE"));
            int formCompDataType = formComponent.componentType;
            // For component types 12 and 13 the referenced field's type is checked. For a CRM
            // module field with module type 18, that is the field at refDispCompID.
            if(formCompDataType==12||formCompDataType==13){
                if(formComponent.isZohoCrmModule() && formComponent.zohoCrmModuletype==18){
                    formCompDataType = formComponent.getRefFormComponent(formComponent.refDispCompID).componentType;
                }
                else
                    {
                        formCompDataType = formComponent.getRefFormComponentForImport().componentType;
                    }
            }
            // Type 30 takes columns of type 1 or 4.
            if ( (formCompDataType == 30) && ( (columnType == 1) || (columnType == 4) ) ) {
                columnProperties.put("DELUGE_NAME", delugeName);
                return Boolean.TRUE;
            } else {
                // For type 15 the check uses the database column's data type instead of the
                // component type. For types 12 and 13 outside a CRM module, it is the referenced
                // field's table and column.
                if (formCompDataType == 15) {
                    String dataType = "CHAR";
                    String actualTableName = formComponent.form.tableName;
                    String actualColumnName = formComponent.columnName;
                    if((formComponent.componentType==12||formComponent.componentType==13)&&!formComponent.isZohoCrmModule()){
                        actualTableName = formComponent.getRefFormComponentForImport().form.tableName;
                        actualColumnName = formComponent.getRefFormComponentForImport().columnName;
                    }
                    try {
                        // If the metadata lookup throws MetaDataException, dataType stays "CHAR"
                        // and only column type 1 is accepted.
                        dataType = MetaDataUtil.getTableDefinitionByName(actualTableName).getColumnDefinitionByName(actualColumnName).getDataType();
                    } catch (MetaDataException mde) {
                        LOGGER.log(Level.SEVERE, mde.getMessage(), mde);
                    }
                    // BIGINT needs column type 5, DOUBLE accepts 19, 7 or 6, and CHAR accepts 1.
                    // Any other database type accepts no column.
                    if( (dataType.equals("BIGINT") && columnType == 5) || (dataType.equals("DOUBLE") && (columnType == 19 || columnType == 7 || columnType == 6) ) || (dataType.equals("CHAR") && columnType == 1) ) {
                        columnProperties.put("DELUGE_NAME", delugeName);
                        return Boolean.TRUE;
                    }
                } else if (formCompDataType == columnType ||
                        (formComponent.isCompositeField() && (columnType == 1)) ||
                    ((formComponent.componentType == 8) && (columnType == 5)) ||
                    (formCompDataType == 29)
                    || ((columnType == 5 || columnType == 19) && (formCompDataType == 6 || formCompDataType == 7
                    || formCompDataType == 5 || formCompDataType == 19))
                    || ((columnType == 10 || columnType == 22) && (formCompDataType == 22 || formCompDataType == 10))
                    || (formCompDataType == 10 && columnType == 22)
                    || (columnType == 20 && formCompDataType == 21)
                    || (formCompDataType == 1)
                    || (formCompDataType == 3)
                    || (formCompDataType == 24)
                    ||(formCompDataType == 11 && columnType == 11)
                    ||(formCompDataType == 31 && columnType == 5)
                    ){
                    columnProperties.put("DELUGE_NAME", delugeName);
                    return Boolean.TRUE;
                }
                else if ((formCompDataType == 25 && columnType == 1)||(formCompDataType == 26 && columnType == 5)) {
                    columnProperties.put("DELUGE_NAME", delugeName);
                    // Type 26 also sets EXTERNAL_LINK_FIELD on the column for the record action.
                    if (formCompDataType == 26) {
                        columnProperties.put("EXTERNAL_LINK_FIELD", true);
                    }
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }
    
    /**
     * To get the file data which has been taken for import.
     * @return the file data which has leftover rows for import.
     */
    private String[][] getFileDataToImport() {
        String[][] origFileData = getFileData();
        int totalRows = origFileData.length;
        int firstRowIndex = getFirstRowIndex();
        // For example, 10 rows with a first row index of 3 give 7 rows to import. firstRowIndex is
        // expected to be no larger than totalRows.
        int totalRowsToImport = totalRows - firstRowIndex;
        String[][] fileDataToImport = new String[totalRowsToImport][];
        for (int rowIndex=firstRowIndex, rowDataIDX=0; rowIndex<totalRows; rowIndex++,rowDataIDX++) {
            // The row arrays are the parser's own, placed into the new outer array.
            fileDataToImport[rowDataIDX] = origFileData[rowIndex];
        }
        return fileDataToImport;
    }
    
    /**
     * To collect a description of all the Column Properties after Analysis.
     */
    public void printColumnProperties() {
        StringBuffer logDetails = new StringBuffer();
        try {
            Map[] colPropsArr = getColumnProperties();
            for(int colCount=0; colCount<colPropsArr.length; colCount++) {
                Map columnProperties = colPropsArr[colCount];
                if(columnProperties != null) {
                    logDetails.append("\n\t" + String.valueOf(colCount+1) + " - [");
                    Iterator propsItr = columnProperties.keySet().iterator();
                    while (propsItr.hasNext()) {
                        String key = (String)propsItr.next();
                        Object val = columnProperties.get(key);
                        logDetails.append(key + ":" + val + ", ");
                    }
                    logDetails.append("]");
                }
            }
        } catch(Exception excp) {
            LOGGER.log(Level.SEVERE,"Exception", excp);
        }
    }
   
    private void logValidationError(Map formResponseMap)
    {
        if (formResponseMap != null && formResponseMap.size() > 0)
        {
            Iterator itr = formResponseMap.keySet().iterator();
            while(itr.hasNext())
            {
                Object rowNo = itr.next();
                
                // Only Integer keys are rows. Other entries of the response map are skipped.
                if(rowNo instanceof Integer)				  
                {
                    Object rowData = formResponseMap.get(rowNo);
                    if (rowData != null && rowData instanceof Map)
                    {
                        LOGGER.severe("Row No --->   "+rowNo+" errorList --> "+Arrays.toString((List[])((Map)rowData).get("ZCINPUT_VALIDATION_ERRORS")));					
                    }
                }					
            }	
        }
    }
    
    /**
     * Pass the row based errorDetails to the response map of each form.
     * @param locale The current locale.
     * @param masterResponseMap The map with the response map of each form, keyed by the form (or lookup field) name.
     * @throws Exception if Formatter fails or DataAccess operations fails.
     */
    public void setErrorDetails(Locale locale, Map masterResponseMap) throws Exception {
        
        // Lookup responses are handled only when ADD_LOOKUP_OPTION is true. They are keyed by the
        // lookup field's label name and checked against the referenced form.
        if (getConfig("ADD_LOOKUP_OPTION") != null && (Boolean)getConfig("ADD_LOOKUP_OPTION")) {
            List<FormComponent> lookupFormComps = formObject.getFCForComponentType(new int[]{12, 13});
            Iterator lookupFormCompItr = lookupFormComps.iterator();
            while (lookupFormCompItr.hasNext()) {
                FormComponent lookupFormComp = (FormComponent) lookupFormCompItr.next();
                FormComponent refFormComponent = lookupFormComp.getRefFormComponent();
                Map formResponseMap = (Map)masterResponseMap.get(lookupFormComp.labelName);
                if (formResponseMap != null) {
                    String lookupOptionErrorDetails = getErrorDetails(locale, refFormComponent.form, formResponseMap);
                    formResponseMap.put("ZCERROR_DETAILS", lookupOptionErrorDetails);
                }
            }
        }
        // The main form's response is keyed by componentName and must be present.
        Map formResponseMap = (Map)masterResponseMap.get(formObject.componentName);
        String mainFormErrorDetails = getErrorDetails(locale, formObject, formResponseMap);
        formResponseMap.put("ZCERROR_DETAILS", mainFormErrorDetails);
    }

    /**
     * To get the Error details for the given form's corresponding response map.
     * @param locale The current locale.
     * @param currFormObject The Form which is currently being handled.
     * @param formResponseMap The response map corresponding to the above form.
     * @return the error details (if any) for the above given response map.
     * @throws Exception if read access to the MetaObjects fails.
     */
    public String getErrorDetails(Locale locale, Form currFormObject, Map formResponseMap) throws Exception {
        StringBuffer errorDetails = new StringBuffer();
        // When the record limit is reached, a single message is returned with no per-row details.
        if("RECORD_LIMIT_EXCEEDS".equals(formResponseMap.get("ZCACTION_STATUS"))){
            errorDetails.append(AppCreatorUtil.getMessage(locale, "zc.importdata.reachedreclimit"));
        } else if ("SUCCESS".equals(formResponseMap.get("ZCACTION_STATUS"))) {
            String rowString = AppCreatorUtil.getMessage(locale, "zc.liveimport.rowstring");
            String colString = AppCreatorUtil.getMessage(locale, "zc.liveimport.colstring");
            // A subform's data and column settings come from relatedFormFileDetails. Without an
            // entry, the main file and its column mapping are used.
            Map<String, Object> fileDetails = relatedFormFileDetails.get(currFormObject.formID);
            String[][] fileData;
            Map[] columnPropsArr;
            if (fileDetails != null) {
                fileData = (String[][]) (String[][]) fileDetails.get("SUBFORM_DATA");
                columnPropsArr = (Map[]) (Map[]) fileDetails.get("FILED_DATA_SETTINGS");
            } else {
                fileData = getFileData();
                columnPropsArr = getColumnProperties();
            }
            int rowNumber = 0;
            int totalRows = fileData.length;
            int totalCols = columnPropsArr.length;
            // The loop starts at the same first row index as the import, but the response map is
            // keyed from 0, so rowNumber and rowCount differ by that offset. For example, with a
            // header row and SKIP_TOP_ROWS of 1, rowCount starts at 2, response entry 0 belongs to
            // it, and the message shows row 3, its 1-based position in the file. The same offset
            // is applied to SUBFORM_DATA. Every row from here to the end must have an entry in
            // formResponseMap.
            for (int rowCount=getFirstRowIndex(); rowCount<totalRows; rowCount++) {
                Map recordActionMap = (Map)formResponseMap.get(rowNumber);
                // On-submit and on-commit errors are reported only when their status key is
                // present and not SUCCESS.
                if (recordActionMap.containsKey("ZCONSUBMIT_STATUS") && !"SUCCESS".equals((String)recordActionMap.get("ZCONSUBMIT_STATUS"))) {
                    errorDetails.append(rowString + " " + (rowCount+1) + " - " + AppCreatorUtil.getMessage(locale, "zc.liveimport.onvalidateerrmsg", new String[] {currFormObject.componentName}));
                    errorDetails.append("<br />");
                }
                if (recordActionMap.containsKey("ZCONCOMMIT_STATUS") && !"SUCCESS".equals((String)recordActionMap.get("ZCONCOMMIT_STATUS"))) {
                    errorDetails.append(rowString + " " + (rowCount+1) + " - " + AppCreatorUtil.getMessage(locale, "zc.liveimport.onsuccesserrmsg", new String[] {currFormObject.componentName}));
                    errorDetails.append("<br />");
                }
                // Mandatory and duplicate errors are row-level, carry no column number, and are
                // listed only when form validation FAILED.
                if ("FAILED".equals((String)recordActionMap.get("ZCFORM_VALIDATION_STATUS"))) {
                    if (recordActionMap.get("MANDATORY_FIELD_ERROR") != null) {
                        List mandatoryFieldList = (List) recordActionMap.get("MANDATORY_FIELD_ERROR");
                        for (int i = 0; i < mandatoryFieldList.size(); i++) {
                            FormComponent frmcComp = (FormComponent) mandatoryFieldList.get(i);
                            errorDetails.append(rowString + " " + (rowCount+1) + " - " + getErrorMsg(locale, frmcComp, ImportDataError.SingleDataErrorKey.MANDATORY_ERROR, ""));
                            errorDetails.append("<br />");
                        }
                    }
                    if (recordActionMap.get("EXIST_DUPLICATE_ENTRY") != null) {
                        List uniqueFieldList = (List) recordActionMap.get("EXIST_DUPLICATE_ENTRY");
                        for (int i = 0; i < uniqueFieldList.size(); i++) {
                            FormComponent frmcComp = (FormComponent) uniqueFieldList.get(i);
                            errorDetails.append(rowString + " " + (rowCount+1) + " - " + getErrorMsg(locale, frmcComp, ImportDataError.SingleDataErrorKey.DUPLICATE_ENTRY, ""));
                            errorDetails.append("<br />");
                        }
                    }
                }
                for (int columnIDX = 0; columnIDX < totalCols; columnIDX++) {
                    Map columnProperties = columnPropsArr[columnIDX];
                    String delugeName = (String)columnProperties.get("DELUGE_NAME");
                    if (delugeName != null) {
                        int dotIDX = delugeName.indexOf(".");
                        FormComponent formComponent = currFormObject.getFormComponent(delugeName);
                        // The deluge name is not a field of this form, so the part after the dot
                        // is tried instead. This happens only when the lookup named before the
                        // dot, taken from the main form, refers to the form being reported. That
                        // lets the report for a lookup's referenced form show errors from the
                        // "lookup.field" columns.
                        if (formComponent == null && dotIDX != -1) {
                            String baseCompName = delugeName.substring(0, dotIDX);
                            String relFieldName = delugeName.substring(dotIDX+1);
                            if (currFormObject.formID == formObject.getFormComponent(baseCompName).getRefFormComponent().form.formID) {
                                formComponent = currFormObject.getFormComponent(relFieldName);
                            }
                        }
                        if (formComponent != null && "FAILED".equals((String)recordActionMap.get("ZCINPUT_VALIDATION_STATUS"))) {
                            // ZCINPUT_VALIDATION_ERRORS holds one list per file column, in the
                            // same order as columnPropsArr, so columnIDX indexes both. A null slot
                            // means that column had no error.
                            List colErrorList = ((List[]) (List[]) recordActionMap.get("ZCINPUT_VALIDATION_ERRORS"))[columnIDX];
                            if (colErrorList != null) {
                                String colErrorMsg = "";
                                // The column number is the column's 1-based position in the file.
                                String colIndexMsg = rowString + " " + (rowCount+1) + " " + colString + " " + (columnIDX+1) + " - ";
                                String[] dataRow = fileData[rowCount];
                                String columnValue = null;
                                // A row shorter than the column count gives no value for the
                                // missing cells. Missing and blank values are both shown as an
                                // empty string.
                                if (columnIDX < dataRow.length) {
                                    columnValue = dataRow[columnIDX];
                                }
                                columnValue = ZCDataValidation.isBlank(columnValue) ? "" : columnValue;
                                Iterator colErrsItr = colErrorList.iterator();
                                while (colErrsItr.hasNext()) {
                                    ImportDataError.ImportDataErrorKey colErrorKey = (ImportDataError.ImportDataErrorKey)colErrsItr.next();
                                    // Several errors on one column are joined with <br />, each
                                    // with its own row and column prefix, and the group ends with
                                    // <br />.
                                    if (!ZCDataValidation.isBlank(colErrorMsg)) {
                                        colErrorMsg = colErrorMsg + "<br />";
                                    }
                                    colErrorMsg = colErrorMsg + colIndexMsg;
                                    colErrorMsg = colErrorMsg + getErrorMsg(locale, formComponent, colErrorKey, columnValue);
                                }
                                colErrorMsg = colErrorMsg + "<br />";
                                errorDetails.append(colErrorMsg);
                            }
                        }
                    }
                }
                rowNumber++;
            }
        } else {
            // Any status other than the two above, including a missing one, gives the generic
            // failure message.
            errorDetails.append(AppCreatorUtil.getMessage(locale, "zc.importdata.unexpecerrmsg"));
            errorDetails.append(AppCreatorUtil.getMessage(locale, "zc.importdata.reportfailure"));
        }
        return errorDetails.toString();
    }
    
    /**
     * To get the actual error message that would be displayed to the user.
     * @param locale The current locale.
     * @param formComponent The formcomponent for which the error message needs to be formed.
     * @param colErrorKey The error key for the form field.
     * @param columnValue The value for the column (validation error) as passed by user.
     * @return the completed errormessage.
     * @throws DataAccessException if data access fails.
     */
    private String getErrorMsg(Locale locale, FormComponent formComponent, ImportDataError.ImportDataErrorKey colErrorKey, String columnValue) throws DataAccessException, MissingMetaObjectException {
        int formCompType = formComponent.componentType;
        if (formCompType == 12 || formCompType == 13) {
            // For component types 12 and 13, the type named in the message is the referenced
            // field's.
            formCompType = formComponent.getRefFormComponent().componentType;
        }
        // The display name and the value are HTML-encoded, since the assembled details are HTML
        // joined with <br />.
        String[] msgArgs = new String[] {IAMEncoder.encodeHTML(formComponent.displayName), DataModelConstants.getCompTypeString(formCompType), IAMEncoder.encodeHTML(columnValue)};
        String typeErrKey = null;
        boolean isMultiKeyError = Boolean.FALSE;
        ImportDataError.MultiDataErrorKey errorKey = null;
        // A multi-value key is unwrapped to its inner single key, so the checks below cover both
        // kinds.
        if (ImportDataError.MultiDataErrorKey.class.isInstance(colErrorKey)) {
            isMultiKeyError = Boolean.TRUE;
            errorKey = (ImportDataError.MultiDataErrorKey) colErrorKey;
            colErrorKey = errorKey.getErrorKey();
        }
        if (ImportDataError.SingleDataErrorKey.MANDATORY_ERROR.equals(colErrorKey)) {
            typeErrKey = "zc.liveimport.ismandatoryerrmsg";
        } else if (ImportDataError.SingleDataErrorKey.OPTION_NOT_FOUND.equals(colErrorKey)) {
            boolean isSingular = Boolean.TRUE;
            if (isMultiKeyError) {
                // For a multi-value key, the comma-separated values replace the value argument. A
                // count of exactly 1 picks the singular message.
                isSingular = errorKey.getValueSize() == 1;
                columnValue = errorKey.getCommaSeperatedValues();
                msgArgs[2] = columnValue == null ? null : IAMEncoder.encodeHTML(columnValue);
            }
            if (isSingular) {
                typeErrKey = "zc.liveimport.choicefield.singlevaluemsg";
            } else {
                typeErrKey = "zc.liveimport.choicefield.multiplevaluemsg";
            }
        } else if (ImportDataError.SingleDataErrorKey.COMPONENT_TYPE_MISMATCH.equals(colErrorKey)) {
            typeErrKey = "zc.liveimport.typemismatcherrmsg";
            // Types 10 and 22, and type 11, get their own mismatch message keys instead of the
            // general one.
            if (formCompType == 10 || formCompType == 22) {
                typeErrKey = "zc.liveimport.datemismatcherrmsg";
            } else if (formCompType == 11) {
                typeErrKey = "zc.liveimport.timemismatcherrmsg";
            }
        } else if (ImportDataError.SingleDataErrorKey.MORE_THAN_MAX_LENGTH.equals(colErrorKey)) {
            typeErrKey = "zc.liveimport.maxlengtherrmsg";
        } else if (ImportDataError.SingleDataErrorKey.MORE_THAN_DECIMAL_LENGTH.equals(colErrorKey)) {
            typeErrKey = "zc.liveimport.decimallengtherrmsg";
        } else if (ImportDataError.SingleDataErrorKey.DUPLICATE_ENTRY.equals(colErrorKey)) {
            typeErrKey = "zc.liveimport.isuniqueerrmsg";
        } else if (ImportDataError.SingleDataErrorKey.NO_LOOKEDUP_VALUE.equals(colErrorKey)) {
            typeErrKey = "zc.liveimport.nolookuperrmsg";
        } else if (ImportDataError.SingleDataErrorKey.NON_ALLOWED_CHARACTERS.equals(colErrorKey)) {
            typeErrKey = "zc.report.live.import.nonnumericcharacter";
        } else if (ImportDataError.SingleDataErrorKey.DOES_NOT_MATCH_COUNTRY_CODE.equals(colErrorKey)) {
            typeErrKey = "zc.report.live.import.nomatchcountrycode";
        } else if (ImportDataError.SingleDataErrorKey.MUST_START_WITH_PLUS.equals(colErrorKey)) {
            typeErrKey = "zc.report.live.import.muststartwithplus";
        } else if (ImportDataError.SingleDataErrorKey.INVALID_PHONE_NUMBER.equals(colErrorKey)) {
            typeErrKey = "zc.report.live.import.invalidphonenumber";
        } else if (ImportDataError.SingleDataErrorKey.IMPROPER_ADDRESS_FORMAT.equals(colErrorKey)) {
            typeErrKey = "zc.report.live.import.improperaddress";
        } else if (ImportDataError.SingleDataErrorKey.NOT_A_VALID_NAME_PREFIX.equals(colErrorKey)) {
            typeErrKey = "zc.report.live.import.invalidprefix";
        } else if (ImportDataError.SingleDataErrorKey.IMPROPER_NAME_FORMAT.equals(colErrorKey)) {
            typeErrKey = "zc.report.live.import.impropername";
        } 
        return AppCreatorUtil.getMessage(locale, typeErrKey, msgArgs);
    }
    
    /**
     * To get the attributes array for the given column specific details.
     * @param formComponent the Form field which is being checked for the error key.
     * @param compositeKey the key where details are fetched.
     * @return the string array of the internal details for the above column.
     * @throws DataAccessException if data access fails.
     */
    private static String[] getCompositeMessageArgs(FormComponent formComponent, CompositeKey compositeKey) throws DataAccessException, MissingMetaObjectException {
        // Returns a single element "field|part", with both names HTML-encoded. It returns null
        // when no group field has the key's column name.
        ZCFormField zcField = MetaManagerBeanImpl.getInstance().getFormField(formComponent.formComponentID);
        for (Map.Entry<Integer, ZCFormField> entry : zcField.getGroupFields().entrySet()) {
            boolean matched = entry.getValue().getColumnName().equals(compositeKey.getColumnName());
            if (matched) {
                return new String[] {IAMEncoder.encodeHTML(formComponent.displayName) + "|" + IAMEncoder.encodeHTML(entry.getValue().getDisplayName())};
            }
        }
        return null;
    }
}
