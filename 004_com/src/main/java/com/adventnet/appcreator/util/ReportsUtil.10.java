package com.adventnet.appcreator.util;

import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.objects.Form;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.appcreator.objects.View;
import com.adventnet.appcreator.objects.ViewComponent;
import com.adventnet.appcreator.objects.WebApplication;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.csv.CSVPrinter;

/**
 * Turns report column definitions and fetched view data into CSV rows, either written to a file or
 * returned as lists.
 */
public class ReportsUtil {
    private static Logger logger = Logger.getLogger(ReportsUtil.class.getName());
    /**
     * Computed once at class load. It serves both as the output directory and as the prefix that
     * the written file's canonical path must start with.
     */
    public static final String ABS_PATH = PropertiesUtil.DeprecatedProperties.getCustomDirPath()+File.separator+"importfiles";

    /**
     * Builds the header. Slot 0 is always RECORD_LINK_ID, and each column name goes to the index
     * given by its SEQUENCE_NUMBER, so for n columns the numbers must run 1..n. Example: 3 columns
     * give an array of 4, filled at 1, 2 and 3. A number outside that range throws
     * ArrayIndexOutOfBoundsException. A gap or a duplicate leaves a null name in the array.
     */
    public static String[] addHeaderCols(DataObject reportsDO) throws Exception {
        int totalColumns = reportsDO.size("ZRTable_Columns");
        String headerArr[]  = new String[totalColumns + 1];
        headerArr[0] = "RECORD_LINK_ID";
        Iterator zrColumnItr = reportsDO.getRows("ZRTable_Columns");
        while(zrColumnItr.hasNext()) {
            Row zrTableColsRow = (Row) zrColumnItr.next();
            // A null SEQUENCE_NUMBER fails on unboxing with a NullPointerException, which the
            // caller does not catch.
            headerArr[((Integer)zrTableColsRow.get("SEQUENCE_NUMBER"))] = (String) zrTableColsRow.get("COLUMN_NAME");
        }
        return headerArr;
    }

    /**
     * Formats each base-table row of viewDataDO into the report's columns. With formatAs "FILE"
     * the rows go to a new CSV file under ABS_PATH and that File is returned. With any other value
     * a List of row Lists is returned, header first. formatAs must not be null.
     */
    public static Object formatViewData(WebApplication webApplication, View view, SelectQuery viewQuery, DataObject reportsDO, DataObject viewDataDO, String formatAs) throws Exception {
        File outputFile = null;
        Object formattedData = null;
        CSVPrinter csvPrinter = null;
        FileWriter outFileWriter = null;
        List masterList = new ArrayList();
        List recordList = new ArrayList();
        if (formatAs.equals("FILE")) {
            // The component name becomes part of the path, which is why the canonical path is
            // checked before returning.
            outputFile = new File(ABS_PATH + File.separator + "Report_" + view.componentName + "_" + AppCreatorUtil.getZohoSpaceId() + "_" + System.currentTimeMillis() + "." + DataModelConstants.getFileExtension(1));
            outFileWriter = new FileWriter(outputFile);
            csvPrinter = new CSVPrinter(outFileWriter);
        }
        int totalColumns = reportsDO.size("ZRTable_Columns");
        String headerArr[]  = null;
        try {
            headerArr = ReportsUtil.addHeaderCols(reportsDO);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // Sequence numbers are out of range: renumber them and retry
            logger.log(Level.SEVERE,e.getMessage(),e);
            // Renumbering gives the columns 1..n in the order getRows returns them, not in their
            // old sequence order, and saves that before the retry. Example: three columns numbered
            // 1, 2 and 7 become 1, 2 and 3. Duplicate numbers raise no exception, so they never
            // reach this block.
            int seqNo = 0;
            Iterator zrTableColsItr = reportsDO.getRows("ZRTable_Columns");
            while(zrTableColsItr.hasNext()) {
                Row zrTableColsRow = (Row) zrTableColsItr.next();
                seqNo++;
                zrTableColsRow.set("SEQUENCE_NUMBER", seqNo);
                reportsDO.updateRow(zrTableColsRow);
            }
            AppCreatorUtil.getPersistence().update(reportsDO);
            // Renumbering always yields 1..n, so this call fits the array. Any other failure here
            // reaches the caller.
            headerArr = ReportsUtil.addHeaderCols(reportsDO);
        }
        if (formatAs.equals("FILE")) {
            csvPrinter.println(headerArr);
        }
        else {
            masterList.add(Arrays.asList(headerArr));
        }
        Iterator baseTableRowItr = null;
        IndexedDO indexedDO = new IndexedDO(viewDataDO);
        IndexedDO reportIndexedDO = new IndexedDO(reportsDO);
        baseTableRowItr = indexedDO.getRows(view.form.tableName);
        while(baseTableRowItr.hasNext()) {
            Row baseTableRow = (Row) baseTableRowItr.next();
            // Both arrays are sized from the header, so each record has exactly one cell per
            // header column.
            String[] recordArr = new String[headerArr.length];
            Row[] zrTableColRows = new Row[headerArr.length];
            for (int arrIDX = 0; arrIDX < headerArr.length; arrIDX++) {
                FormComponent currColFormComponent = null;
                boolean isCombinedLookup = false;
                String zrColumnName = headerArr[arrIDX];
                Object zrColumnValue = null;
                // Slot 0 is read from the base row by the literal column name RECORD_LINK_ID.
                if (arrIDX == 0) {
                    zrColumnValue = baseTableRow.get(zrColumnName);
                }
                else {
                    Criteria zrTableColCri = null;
                    if(zrTableColRows[arrIDX] == null){
                        // The column must match on both name and position. A row whose
                        // SEQUENCE_NUMBER differs from its header index is not found, and its cell
                        // stays empty.
                        zrTableColCri = new Criteria(new Column("ZRTable_Columns", "COLUMN_NAME") , zrColumnName, 0);
                        zrTableColCri = zrTableColCri.and(new Criteria(new Column("ZRTable_Columns", "SEQUENCE_NUMBER") , arrIDX, 0));
                        Row zrTableColsRow = reportsDO.getRow("ZRTable_Columns", zrTableColCri);
                        if(zrTableColsRow != null){
                            Row zrTableSelColsRow = reportIndexedDO.getRow("ZRTable_Select_Columns","COLUMN_ID",zrTableColsRow.get("COLUMN_ID"));
                            Row zrTableCritColsRow = reportIndexedDO.getRow("ZRTable_Criteria_Columns","COLUMN_ID",zrTableColsRow.get("COLUMN_ID"));
                            // When a column id appears in both tables, the select column wins.
                            if(zrTableSelColsRow != null){
                                zrTableColRows[arrIDX] = zrTableSelColsRow;
                            }
                            else if(zrTableCritColsRow != null) {
                                zrTableColRows[arrIDX] = zrTableCritColsRow;
                            }
                        }
                    }
                    Row zrTableColsRow = zrTableColRows[arrIDX];
                    if(zrTableColsRow != null){
                        Row zrTableSelColsRow = "ZRTable_Select_Columns".equals(zrTableColsRow.getTableName())?zrTableColsRow:null;
                        Row zrTableCritColsRow = "ZRTable_Criteria_Columns".equals(zrTableColsRow.getTableName())? zrTableColsRow :null;
                        if(zrTableSelColsRow != null) {
                            Long viewCompID = (Long) zrTableSelColsRow.get("VIEW_COMPONENT_ID");
                            ViewComponent viewComponent = view.getViewComponent(viewCompID);
                            if (viewComponent != null) {
                                FormComponent formComponent = viewComponent.formComponent;
                                // Order 1 reads from the view's own base row and its mapping
                                // tables. Any other order first follows the mapping select
                                // component to the related form and reads from that form's rows.
                                if (viewComponent.viewOrder == 1) {
                                    // A composite subfield shows the whole composite. It joins the
                                    // non-empty values of the merged components with a space when
                                    // the parent type is 33 and with ", " otherwise. Example: "A",
                                    // "" and "C" give "A, C". A null parent key gives an empty
                                    // string, not null.
                                    if (formComponent.seqNo == -2104 && formComponent.compositeParent != null) {
                                        FormComponent compositeParent = formComponent.compositeParent;
                                        String columnAlias = compositeParent.formComponentID+"_" + formComponent.columnName;
                                        Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
                                        Long alTablePK = (Long) baseTableRow.get(compositeParent.columnName);
                                        String compositeVal = "";
                                        if (alTablePK != null) {
                                            String alTableName = AppCreatorUtil.getALTableName(compositeParent.componentType);
                                            String alTableAlias = compositeParent.formComponentID + "_" + alTableName;
                                            Row alTableRow = viewDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                            String sep = (compositeParent.componentType == 33) ? " " : ", ";
                                            while (mergeViewCompItr.hasNext()) {
                                                ViewComponent mergeViewComp = mergeViewCompItr.next();
                                                Object groupVal = alTableRow.get(mergeViewComp.formComponent.columnName);
                                                if (groupVal != null && !groupVal.equals("")) {
                                                    compositeVal += groupVal;
                                                    if (mergeViewCompItr.hasNext()) {
                                                        compositeVal += sep;
                                                    }
                                                }
                                            }
                                        }
                                        zrColumnValue = compositeVal;
                                        currColFormComponent = compositeParent;
                                    }
                                    else if(formComponent.componentType == 12 || formComponent.componentType == 13) {
                                        currColFormComponent = formComponent.refFormComponent;
                                        // Sets the aliased table name on the shared FormComponent,
                                        // and the value stays there after this call.
                                        if(view.form.aliasedFormComponents.contains(formComponent.formComponentID)) {
                                            formComponent.refFormTableAlias = formComponent.formComponentID+"_"+formComponent.refFormComponent.form.tableName;
                                        }
                                        // Every mapping row overwrites zrColumnValue, so only the
                                        // value from the last related row reaches the output. With
                                        // no mapping rows the cell is empty.
                                        Iterator mapTblItr = indexedDO.getRows(formComponent.mappingTableName,formComponent.form.getPrimaryKey(), baseTableRow.get(formComponent.form.getPrimaryKey()));
                                        while(mapTblItr.hasNext()){
                                            Row mapTblRow = (Row) mapTblItr.next();
                                            Row parTblRow = indexedDO.getRow(formComponent.refFormTableAlias,formComponent.refFormComponent.form.getPrimaryKey(), mapTblRow.get(formComponent.refFormComponent.form.getPrimaryKey()));
                                            // Each part is added as separator plus value. The
                                            // separator is padded with TRAILING_SPACE blanks and
                                            // comes before every part, the first one included.
                                            // Example: SEPARATOR "-" with TRAILING_SPACE 1 and
                                            // parts "a" and "b" give "- a- b". TRAILING_SPACE must
                                            // be present, since a null fails on unboxing.
                                            if (formComponent.combinedLookupCompList.size() > 0) {
                                                // A combined lookup is formatted as type 3 below, so
                                                // no date, URL or image handling applies to it.
                                                isCombinedLookup = true;
                                                String zrTempColVal = "";
                                                for (int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++) {
                                                    Map<String, Object> combinedLookupCompProps = formComponent.combinedLookupCompList.get(comps);
                                                    boolean isCompositeField = ((combinedLookupCompProps.get("ISCOMPOSITE") != null) ? Boolean.valueOf("" + combinedLookupCompProps.get("ISCOMPOSITE")) : false);
                                                    String separator = (String) combinedLookupCompProps.get("SEPARATOR");
                                                    for (int j = 0; j < (Integer) combinedLookupCompProps.get("TRAILING_SPACE"); j++) {
                                                        separator += " ";
                                                    }
                                                    if (isCompositeField) {
                                                        Object alTablePK = parTblRow.get((String) combinedLookupCompProps.get("PARENTCOLUMN"));
                                                        String alTableAlias = (String) combinedLookupCompProps.get("ALTABLEALIAS");
                                                        String alTableName = (String) combinedLookupCompProps.get("ALTABLENAME");
                                                        Row alTableRow = viewDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                                        String groupVal = (String) alTableRow.get((String) combinedLookupCompProps.get("COLUMN_NAME"));
                                                        zrTempColVal += separator + groupVal;
                                                    }
                                                    else {
                                                        zrTempColVal += separator + parTblRow.get((String) combinedLookupCompProps.get("COLUMN_NAME"));
                                                    }
                                                }
                                                zrColumnValue = zrTempColVal;
                                            }
                                            else{
                                                zrColumnValue = parTblRow.get(formComponent.refFormComponent.columnName);
                                            }
                                        }
                                    }
                                    else if (formComponent.componentType == 30) {
                                        Long userId = (Long) baseTableRow.get(formComponent.columnName);
                                        zrColumnValue = AppCreatorAuthUtil.getUserName(userId);
                                        currColFormComponent = formComponent;
                                    }
                                    else {
                                        zrColumnValue = baseTableRow.get(formComponent.columnName);
                                        currColFormComponent = formComponent;
                                    }
                                }
                                else{
                                    FormComponent mappingFormComponent = view.form.getFormComponent(viewComponent.mappingSelectComponent);
                                    if(view.form.aliasedFormComponents.contains(viewComponent.mappingSelectComponent)) {
                                        mappingFormComponent.refFormTableAlias = mappingFormComponent.formComponentID + "_" + mappingFormComponent.refFormComponent.form.tableName;
                                    }
                                    Boolean logTableDetails=false;
                                    if( formComponent != null && formComponent.formID!=null && formComponent.formID.toString().startsWith("619183") ){
                                        logTableDetails = true;
                                    }
                                    Iterator mapTblItr = indexedDO.getRows(mappingFormComponent.mappingTableName,mappingFormComponent.form.getPrimaryKey(), baseTableRow.get(mappingFormComponent.form.getPrimaryKey()));
                                    while(mapTblItr.hasNext()) {
                                        Row mapTblRow = (Row) mapTblItr.next();
                                        // parTblRow is the related form's row. Every value below
                                        // is read from it, not from the base row.
                                        Row parTblRow = indexedDO.getRow(mappingFormComponent.refFormTableAlias,mappingFormComponent.refFormComponent.form.getPrimaryKey(), mapTblRow.get(mappingFormComponent.refFormComponent.form.getPrimaryKey()));
                                        if (formComponent.seqNo == -2104 && formComponent.compositeParent != null) {
                                            FormComponent compositeParent = formComponent.compositeParent;
                                            String columnAlias = mappingFormComponent.formComponentID+"_" +compositeParent.formComponentID + "_" +formComponent.columnName;
                                            Iterator<ViewComponent> mergeViewCompItr = viewComponent.viewComponentMergeList.iterator();
                                            Long alTablePK = (Long) parTblRow.get(compositeParent.columnName);
                                            String compositeVal = "";
                                            if (alTablePK != null) {
                                                String alTableName = AppCreatorUtil.getALTableName(compositeParent.componentType);
                                                String alTableAlias = mappingFormComponent.formComponentID + "_" + compositeParent.formComponentID + "_" + alTableName;
                                                Row alTableRow = viewDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                                String sep = (compositeParent.componentType == 33) ? " " : ", ";
                                                while (mergeViewCompItr.hasNext()) {
                                                    ViewComponent mergeViewComp = mergeViewCompItr.next();
                                                    Object groupVal = alTableRow.get(mergeViewComp.formComponent.columnName);
                                                    if (groupVal != null && !groupVal.equals("")) {
                                                        compositeVal += groupVal;
                                                        if (mergeViewCompItr.hasNext()) {
                                                            compositeVal += sep;
                                                        }
                                                    }
                                                }
                                            }
                                            zrColumnValue = compositeVal;
                                            currColFormComponent = compositeParent;
                                        }
                                        else if(formComponent.componentType == 12 || formComponent.componentType == 13) {
                                            // The aliases are rebuilt from the three ids for every
                                            // row and written into the shared FormComponent, so
                                            // they last beyond this call. Example: ids 5, 7 and 9
                                            // give "5_7_9" and "5_7_Vs_9".
                                            formComponent.refFormTableAlias = mappingFormComponent.formComponentID+"_"+formComponent.formComponentID + "_" + formComponent.refFormComponentID;
                                            formComponent.mappingTableAlias = mappingFormComponent.formComponentID + "_" + formComponent.formComponentID + "_Vs_" + formComponent.refFormComponentID;
                                            currColFormComponent = formComponent.refFormComponent;
                                            if(logTableDetails){
                                                logger.log(Level.SEVERE,"Mapping Table Alias : {0} , Parent table Row {1}",new Object[]{ formComponent.mappingTableAlias , parTblRow });
                                            }
                                            Iterator mapTbl2Itr = indexedDO.getRows(formComponent.mappingTableAlias,formComponent.form.getPrimaryKey(), parTblRow.get(formComponent.form.getPrimaryKey()));
                                            while(mapTbl2Itr.hasNext()) {
                                                Row mapTbl2Row = (Row) mapTbl2Itr.next();
                                                Row parTbl2Row = indexedDO.getRow(formComponent.refFormTableAlias, formComponent.refFormComponent.form.getPrimaryKey(), mapTbl2Row.get(formComponent.refFormComponent.form.getPrimaryKey()));
                                                if (formComponent.combinedLookupCompList.size() > 0) {
                                                    isCombinedLookup = true;
                                                    String zrTempColVal = "";
                                                    for (int comps = 0; comps < formComponent.combinedLookupCompList.size(); comps++) {
                                                        Map<String, Object> combinedLookupCompProps = formComponent.combinedLookupCompList.get(comps);
                                                        boolean isCompositeField = ((combinedLookupCompProps.get("ISCOMPOSITE") != null) ? Boolean.valueOf("" + combinedLookupCompProps.get("ISCOMPOSITE")) : false);
                                                        String separator = (String) combinedLookupCompProps.get("SEPARATOR");
                                                        for (int j = 0; j < (Integer) combinedLookupCompProps.get("TRAILING_SPACE"); j++) {
                                                            separator += " ";
                                                        }
                                                        if (isCompositeField) {
                                                            Object alTablePK = parTbl2Row.get((String) combinedLookupCompProps.get("PARENTCOLUMN"));
                                                            String alTableAlias = (String) combinedLookupCompProps.get("ALTABLEALIAS");
                                                            String alTableName = (String) combinedLookupCompProps.get("ALTABLENAME");
                                                            Row alTableRow = viewDataDO.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                                            String groupVal = (String) alTableRow.get((String) combinedLookupCompProps.get("COLUMN_NAME"));
                                                            zrTempColVal += separator + groupVal;
                                                        }
                                                        else {
                                                            zrTempColVal += separator + parTbl2Row.get((String) combinedLookupCompProps.get("COLUMN_NAME"));
                                                        }
                                                    }
                                                    zrColumnValue = zrTempColVal;
                                                }
                                                else {
                                                    zrColumnValue = parTbl2Row.get(formComponent.refFormComponent.columnName);
                                                }
                                            }
                                        }
                                        else {
                                            zrColumnValue = parTblRow.get(formComponent.columnName);
                                            currColFormComponent = formComponent;
                                        }
                                    }
                                }
                            }
                        }
                        else if (zrTableCritColsRow != null) {
                            String critTableName = (String) zrTableCritColsRow.get("TABLE_NAME");
                            String critTableAlias = (String) zrTableCritColsRow.get("TABLE_ALIAS");
                            String critColumnAlias = (String) zrTableCritColsRow.get("COLUMN_ALIAS");
                            // A criteria column on the view's own table is read straight from the
                            // base row by COLUMN_ALIAS.
                            if (view.form.tableName.equals(critTableName)) {
                                FormComponent formComponent = view.form.getFCForColumnName(critColumnAlias);
                                currColFormComponent = formComponent;
                                zrColumnValue = baseTableRow.get(critColumnAlias);
                            }
                            else {
                                // Otherwise the value is read through the mapping component whose
                                // ref table alias equals TABLE_ALIAS. Lookup fields (types 12 and
                                // 13) on that form are left empty, and with several mapping rows
                                // the last one wins.
                                Iterator refFormsItr = view.form.refFormsMap.values().iterator();
                                while (refFormsItr.hasNext()) {
                                    Form refForm = (Form) refFormsItr.next();
                                    if (refForm.tableName.equals(critTableName)) {
                                        FormComponent mappingComponent = view.form.getFCForRefFormTableAlias(critTableAlias);
                                        if(mappingComponent != null) {
                                            FormComponent refFormComponent = refForm.getFCForColumnName(critColumnAlias);
                                            if(refFormComponent.componentType != 12 && refFormComponent.componentType != 13) {
                                                currColFormComponent = refFormComponent;
                                                Iterator mappTblRowItr = indexedDO.getRows(mappingComponent.mappingTableAlias, mappingComponent.form.getPrimaryKey(), baseTableRow.get(mappingComponent.form.getPrimaryKey()));
                                                while(mappTblRowItr.hasNext()){
                                                    Row mappTblRow = (Row) mappTblRowItr.next();
                                                    Row parTblRow =  indexedDO.getRow(mappingComponent.refFormTableAlias, mappingComponent.refFormComponent.form.getPrimaryKey(), mappTblRow.get(mappingComponent.refFormComponent.form.getPrimaryKey()));
                                                    zrColumnValue = parTblRow.get(critColumnAlias);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Null values become empty strings. Slot 0, the record link id, is never
                // formatted.
                if(zrColumnValue != null) {
                    if (arrIDX > 0) {
                        int genCompType = 3;
                        if (!isCombinedLookup) {
                            genCompType = getGenericComponentType(currColFormComponent);
                        }
                        zrColumnValue = formatColumnValue(zrColumnValue,genCompType,webApplication);
                    }
                    recordArr[arrIDX] = String.valueOf(zrColumnValue);
                }
                else{
                    recordArr[arrIDX] = "";
                }
            }
            if (formatAs.equals("FILE")) {
                csvPrinter.println(recordArr);
            }
            else {
                masterList.add(Arrays.asList(recordArr));
            }
        }
        if (formatAs.equals("FILE")) {
            // The test runs on the canonical path, so a component name that resolves outside
            // ABS_PATH, for example one holding "../", is refused. ABS_PATH must itself be in
            // canonical form, or every file fails this test. The file has already been written
            // when this check runs.
            if(!outputFile.getCanonicalPath().startsWith(ABS_PATH)){
                logger.log(Level.SEVERE,"File Path error");
                throw new Exception();
            }
            formattedData = outputFile;
            outFileWriter.close();
        }
        else {
            formattedData = masterList;
        }
        return formattedData;
    }

    /**
     * Types 10 and 22 go through DateTimeUtil. Type 10 uses the app date format plus " HH:mm:ss".
     * Type 22 must be a Timestamp; it is first moved from the default time zone to the app's zone
     * and uses the date format alone. Empty strings skip URL and image parsing, and every other
     * type comes back unchanged.
     */
    public static Object formatColumnValue(Object zrColumnValue,int formCompType,WebApplication webApplication) throws Exception{
        if (formCompType == 10 || formCompType == 22) {
            String dateFormat = webApplication.dateFormat+" HH:mm:ss";
            if(formCompType == 22) {
                zrColumnValue = DateTimeUtil.convertTimeZone((Timestamp)zrColumnValue, DataModelConstants.DEFAULTTIMEZONE,webApplication.timeZone);
                dateFormat = webApplication.dateFormat;
            }
            zrColumnValue = DateTimeUtil.handleTimeStampField(zrColumnValue, formCompType,dateFormat);
        }
        else if(!"".equals(zrColumnValue)){
            if(formCompType == 21) {
                // Only the "zcurl" entry of the parsed URL is kept.
                Hashtable urlValHash = AppCreatorUtil.parseUrlString(zrColumnValue.toString());
                zrColumnValue = urlValHash.get("zcurl");
            }
            else if(formCompType == 20) {
                // Only the "imgsource" entry of the parsed image string is kept.
                Hashtable imageValHash = AppCreatorUtil.parseImgString(zrColumnValue.toString());
                zrColumnValue = imageValHash.get("imgsource");
            }
        }
        return zrColumnValue;
    }

}
