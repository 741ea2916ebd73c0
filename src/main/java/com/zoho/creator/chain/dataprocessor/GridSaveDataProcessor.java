/*
 * Saves edits from a grid. The caller passes a map from record link id strings to field-value
 * maps, and each entry becomes an UPDATE entity for that record. One sanitizer is chosen for the
 * whole batch: the integration one for third-party forms and the grid report one otherwise. Each
 * entity gets the stored record as its old entity, then the submitted values, then values filled
 * from the table.
 */
package com.zoho.creator.chain.dataprocessor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.form.recordmodel.DynamicFormEntity;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.FormEntityManager;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.form.recordmodel.sanitizer.FormDataSanitizer;
import com.zoho.creator.form.recordmodel.sanitizer.GridReportDataSanitizer;
import com.zoho.creator.form.recordmodel.sanitizer.IntegrationFormDataSanitizer;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class GridSaveDataProcessor extends EditDataProcessor {

	private List<FormEntity> formEntityList;
	
	private HashMap<String,HashMap<String,Object>> dataMap;

	public GridSaveDataProcessor(HttpServletRequest request,HashMap<String,HashMap<String,Object>> dataMap) {
		super(request);
		this.dataMap = dataMap;
	}
	
	@Override
	public List<FormEntity> getEntityList() throws Exception {
		if (formEntityList == null) {
			Map valueMap = new HashMap();
			// Keys are parsed to Long, so {"101": {...}, "102": {...}} gives ids 101 and 102,
			// while a non-numeric key throws NumberFormatException.
			for(String recLinkId : dataMap.keySet()) {
				Map paramMap = (Map) dataMap.get(recLinkId);
				valueMap.put(Long.parseLong(recLinkId), paramMap);
			}
			formEntityList = getEntityList(valueMap);
		}
		return formEntityList;
	}

	private List<FormEntity> getEntityList(Map<Long, Map<String, Object>> idVsValueMap) throws Exception {
		List<FormEntity> entityList = new ArrayList<>();
		ZCForm zcForm = getFormMeta();
		FormDataSanitizer formDataSanitizer;
		if(zcForm.isThirdpartyForm()) {
			formDataSanitizer = IntegrationFormDataSanitizer.getInstance();
		} else {
			formDataSanitizer = GridReportDataSanitizer.getInstance();
		}
		// Entities follow the HashMap's key order, not the order of the grid rows.
		idVsValueMap.keySet().forEach(recordId ->{
			try {
				FormEntity formEntity = getEntity(recordId,idVsValueMap.get(recordId),formDataSanitizer);
				entityList.add(formEntity);
			} catch (Exception e) {
				// A checked failure for any record is rethrown as RuntimeException. The cached
				// field is only set on return, so it stays null and the next call starts over.
				throw new RuntimeException(e);
			}
		});
		return entityList;
	}

	private FormEntity getEntity(Long recordLinkId,Map paramMap, FormDataSanitizer sanitizer) throws Exception {
		FormEntity formEntity = new FormEntity(getFormMeta(), sanitizer);
		FormEntityManager.setOldEntity(formEntity, new DynamicFormEntity(getFormMeta(), recordLinkId));
		// Unlike EditDataProcessor.getEntity, this sets the record link id and the UPDATE type
		// before the submitted values and the table fill, and UPDATE is fixed rather than taken
		// from getRecordType.
		formEntity.setValue(new FieldKey(DataModelConstants.LABEL_RECORDLINKID), recordLinkId);
		formEntity.setRecordType(RecordModelEnums.RecordType.UPDATE);
		setValueToEntity(formEntity, paramMap);
		FormEntityManager.fillValuesFromTableToEntity(formEntity, formEntity.getFields());
		return formEntity;
	}
	
	@Override
	public RecordModelEnums.RequestType getRequestType() {
		return RecordModelEnums.RequestType.GRID_SAVE;
	}
}
