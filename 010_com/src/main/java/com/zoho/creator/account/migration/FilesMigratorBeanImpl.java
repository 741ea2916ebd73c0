/*
 * Finds an app's forms that hold audio, video, image, signature or file-upload fields, gathers the
 * file values stored in every record of those forms, and can total the size of the files they
 * name. getForms builds Form objects and their file fields from form metadata.
 * fetchFormsAndFieldsData then reads each form's records and hands each non-empty value to its
 * Form. fetchAppFilesSize walks those gathered names and adds up their sizes, so the Form objects
 * carry the state between the steps.
 */
package com.zoho.creator.account.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class FilesMigratorBeanImpl implements FilesMigratorBean {
	
	private static final Logger LOGGER = Logger.getLogger(FilesMigratorBeanImpl.class.getName());
	
	/**
	 * Component type codes used in getForms to select only the fields whose values name stored
	 * files.
	 */
	private static final List<Integer> FIELDS_WITH_FILESTORAGE = Arrays.asList(
			ZCDBFormField.ComponentType.AUDIO.getIntValue(),
			ZCDBFormField.ComponentType.VIDEO.getIntValue(), ZCDBFormField.ComponentType.IMAGE.getIntValue(),
			ZCDBFormField.ComponentType.SIGNATURE.getIntValue(),
			ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue());
	
	@Override
	public List<Form> fetchFormsAndFieldsData(Long appId) throws Exception {
		String message = "FILES MIGRATION - APP" + appId + " -----PREPARING DATA-----";
		LOGGER.log(Level.SEVERE, message);
		List<Form> forms = getForms(appId);
		for (Form form : forms) {
            // A form with no file fields is skipped, so no query is built with an empty select
            // list.
            List<Long> fcIds = form.getFormFieldIds();
            if (fcIds.isEmpty()) {
            	continue;
            }
            RecordQuery query = RecordQuery.getInstance(form.getFormId());
            query.addSelectField(FormFieldSet.getInstance(fcIds.toArray(new Long[fcIds.size()])));
            // Records arrive a thousand at a time; the do-while reads the batch already loaded
            // before fillNextBatch fetches the next one, and stops once it reports no more.
            RecordSet recordSet = QueryManager.getInstance().getRecordSet(query, CPAEnums.BatchSize.THOUSAND);
            do {
                Iterator<Optional<Record>> records = recordSet.getRecords();
                while (records.hasNext()) {
                    Optional<Record> optRecord = records.next();
                    if (optRecord.isPresent()) {
                        Record oneRecord = optRecord.get();
                        for(Long formCompId : fcIds) {
        					// A null value becomes an empty string here, so the empty check skips it.
        					String fieldValue = Objects.toString((Object) oneRecord.getValue(formCompId), "");
        					if(StringUtils.isEmpty(fieldValue)) {
        						continue;
        					}
        					form.updateFileNameForField(formCompId, fieldValue);
        				}
                    }else {
                    	LOGGER.log(Level.SEVERE, "FilesMigratorBeanImpl - fetchFormsAndFieldsData - RecordNotPresent");
                    }                    
                }               
            }while(recordSet.fillNextBatch());
        }
		return forms;
	}
	@Override
	public Long fetchAppFilesSize(String appLinkName) throws Exception{
		// The app id is looked up from the link name and the full record scan runs first, so the
		// sum covers every file value found in the app's records.
		List<Form> forms = fetchFormsAndFieldsData(AppCreatorUtil.getAppId(appLinkName,true));
		Long filesSize = 0L;
		CreatorFileAPI getFileApi = CreatorFileAPI.getInstance();
		List<String> fileNames = new ArrayList<>();
		try {
			for(Form form : forms) {
				List<FileDependentFormField> fields = form.getFormFields();
				for(FileDependentFormField field : fields) {
					fileNames = field.getFileNames();
					for(String fileName : fileNames) {
						// Empty and "/" values are skipped before any lookup, and names missing
						// from storage add nothing; files of 100 and 250 bytes plus one missing
						// name give 350.
						if (!fileName.equals("") && !fileName.equals("/")) {
							if(getFileApi.isFileExist(fileName)) {
								filesSize += getFileApi.getFileDetails(fileName).getFileSize();
							}
						}
					}
				}
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Expcetion Getting Files size: ",e);
			throw e;
		} 
		return filesSize;
	}
	
	private List<Form> getForms(Long appId) throws Exception {

		// Rows are limited by form type and by component type in the file-storage list; the
		// numeric codes are passed as they stand.
		Criteria fileFieldsCriteria = ZCCriteria
				.get(Column.getColumn("Form", "FORM_TYPE"), 2, 1)
				.and(ZCCriteria.get(Column.getColumn("Form_Component", "COMPONENT_TYPE"), FIELDS_WITH_FILESTORAGE.toArray(),
						8));

		DataObject dao = FormDBQueryUtil.getFormFieldsDOByCriteria(appId, fileFieldsCriteria);
		Iterator<Row> formRows = dao.getRows("Form");
		List<Form> forms = new ArrayList<Form>();
		
		while (formRows.hasNext()) {
			Row formRow = formRows.next();
			Long formId = (Long) formRow.get("FORM_ID");
			// Each form row's component rows and its Page_Component row come from the same
			// DataObject, and the Page_Component row supplies the form's name.
			Iterator<Row> fileFieldsRow = dao.getRows("Form_Component", formRow);
			Row PageComponentRow = dao.getRow("Page_Component", formRow);
			Form form = Form.getInstance(appId, formId, (String) PageComponentRow.get("COMPONENT_NAME"));
			while (fileFieldsRow.hasNext()) {
				Row formComponentRow = fileFieldsRow.next();
				form.addFields(FileDependentFormField.getInstance(appId, formComponentRow));
			}
			forms.add(form);
		}
		return forms;		
	}

}
