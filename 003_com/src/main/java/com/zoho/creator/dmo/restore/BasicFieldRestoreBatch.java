/*
 * Extends a restore batch with per-form state: the form, a header row, a map from Long keys to
 * name-to-name maps, the form's field list, a boolean flag and three ordered column-to-value maps.
 * Each is read and written through plain accessors with no checks or copies.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.ds.query.Column;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds no behavior of its own. Every added field starts null or false until its setter runs, so
 * readers depend on whoever fills the batch.
 */
public class BasicFieldRestoreBatch extends RestoreBatch {

    private ZCForm zcForm;
    private String[] headers;
    /**
     * The setter and getter pass this map by reference, so changes the caller makes later remain
     * visible through the batch.
     */
    private Map<Long, Map<String, String>> fileFieldsNamesMap;
    private List<ZCFormField> allFormFields;
    private boolean fillReturnMap;
    /**
     * LinkedHashMap keeps insertion order, so iterating these three maps returns columns in the
     * order they were put.
     */
    private LinkedHashMap<Column, Object> nameAltColumnMap;
    private LinkedHashMap<Column, Object> addressAltColumnMap;
    private LinkedHashMap<Column, Object> systemAddressAltColumnMap;
    public BasicFieldRestoreBatch(String tableName, ZipReader zipReader) {
        // The inherited insert-columns map stays null here until setInsertColumns is called, and
        // the buffer-key map starts empty.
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

    public Map<Long, Map<String, String>> getFileFieldsNamesMap() {
        return fileFieldsNamesMap;
    }

    public void setFileFieldsNamesMap(Map<Long, Map<String, String>> fileFieldsNamesMap) {
        this.fileFieldsNamesMap = fileFieldsNamesMap;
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
