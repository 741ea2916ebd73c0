/*
 * Holds the per-table state for restoring one batch of basic form-field rows, on top of the table
 * name, zip reader and insert columns kept by RestoreBatch. Each field starts as null (the flag as
 * false) and changes only through its setter, so a caller must set what it needs before reading
 * it. Getters return the stored reference itself, so edits to a returned map, list or array are
 * seen by everyone holding this batch.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BasicFieldRestoreBatch extends RestoreBatch{
    private ZCForm zcForm = null;
    /**
     * Column headers for the batch; nothing in this class checks them against allFormFields.
     */
    private String[] headers = null;
    private Map<String, OldVsNewDataMap> fileFieldsNamesMap = null;
    /**
     * Long-to-Long map supplied by the caller; this class never reads or writes its entries.
     */
    private Map<Long, Long> autoNumberVsLastValue = null;
    private List<ZCFormField> allFormFields = null;
    /**
     * Stays false unless a caller sets it; no code here acts on it.
     */
    private boolean fillReturnMap = false;
    /**
     * The three alternate column maps are LinkedHashMaps, so iterating them follows the order in
     * which columns were put.
     */
    private LinkedHashMap<Column, Object> nameAltColumnMap = null;
    private LinkedHashMap<Column, Object> addressAltColumnMap = null;
    private LinkedHashMap<Column, Object> systemAddressAltColumnMap = null;
    /**
     * Uses the two-argument RestoreBatch constructor, so the inherited insert columns stay null
     * until setInsertColumns is called.
     */
    public BasicFieldRestoreBatch(String tableName,ZipReader zipReader){
        super(tableName, zipReader);
    }

    public ZCForm getZcForm() {
        return zcForm;
    }

    public void setZcForm(ZCForm zcForm) {
        this.zcForm = zcForm;
    }

    public String[] getHeaders() {
        return headers;
    }

    public void setHeaders(String[] headers) {
        this.headers = headers;
    }

    public Map<String, OldVsNewDataMap> getFileFieldsNamesMap() {
        return fileFieldsNamesMap;
    }

    public void setFileFieldsNamesMap(Map<String, OldVsNewDataMap> fileFieldsNamesMap) {
        this.fileFieldsNamesMap = fileFieldsNamesMap;
    }

    public Map<Long, Long> getAutoNumberVsLastValue() {
        return autoNumberVsLastValue;
    }

    public void setAutoNumberVsLastValue(Map<Long, Long> autoNumberVsLastValue) {
        this.autoNumberVsLastValue = autoNumberVsLastValue;
    }

    public List<ZCFormField> getAllFormFields() {
        return allFormFields;
    }

    public void setAllFormFields(List<ZCFormField> allFormFields) {
        this.allFormFields = allFormFields;
    }

    public boolean isFillReturnMap() {
        return fillReturnMap;
    }

    public void setFillReturnMap(boolean fillReturnMap) {
        this.fillReturnMap = fillReturnMap;
    }

    public LinkedHashMap<Column, Object> getNameAltColumnMap() {
        return nameAltColumnMap;
    }

    public void setNameAltColumnMap(LinkedHashMap<Column, Object> nameAltColumnMap) {
        this.nameAltColumnMap = nameAltColumnMap;
    }

    public LinkedHashMap<Column, Object> getAddressAltColumnMap() {
        return addressAltColumnMap;
    }

    public void setAddressAltColumnMap(LinkedHashMap<Column, Object> addressAltColumnMap) {
        this.addressAltColumnMap = addressAltColumnMap;
    }

    public LinkedHashMap<Column, Object> getSystemAddressAltColumnMap() {
        return systemAddressAltColumnMap;
    }

    public void setSystemAddressAltColumnMap(LinkedHashMap<Column, Object> systemAddressAltColumnMap) {
        this.systemAddressAltColumnMap = systemAddressAltColumnMap;
    }
}
