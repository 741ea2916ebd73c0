/*
 * Gathers the stored file names held in an app's file-bearing form fields and totals the size of
 * those files. getForms builds a Form for each form row returned for the app, attaching its audio,
 * video, image, signature and file-upload fields. fetchFormsAndFieldsData then reads every record
 * of each form in batches and hands each non-empty field value to its Form. fetchAppFilesSize
 * resolves an app link name to an id, runs that collection, and adds up the size of each named
 * file that exists.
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

import org.apache.commons.lang3.StringUtils;

public class FilesMigratorBeanImpl implements FilesMigratorBean {
	
	private static final Logger LOGGER = Logger.getLogger(FilesMigratorBeanImpl.class.getName());
	
	/**
	 * Component types whose values name stored files; getForms limits the Form_Component rows it
	 * loads to these types.
	 */
	private static final List<Integer> FIELDS_WITH_FILESTORAGE = 
					Arrays.asList(ZCDBFormField.ComponentType.AUDIO.getIntValue(),
							 	 ZCDBFormField.ComponentType.VIDEO.getIntValue(),
							 	 ZCDBFormField.ComponentType.IMAGE.getIntValue(),
							 	 ZCDBFormField.ComponentType.SIGNATURE.getIntValue(),
							 	 ZCDBFormField.ComponentType.FILE_UPLOAD.getIntValue()
							 	);
	
	

	@Override
	public List<Form> fetchFormsAndFieldsData(Long appId) throws Exception {
		
		String message = "FILES MIGRATION - APP"+appId+" -----PREPARING DATA-----";
		LOGGER.log(Level.SEVERE,message);

		List<Form> forms = getForms(appId);
		List<Long> fcIds;
		RecordQuery query ;
		for(Form form : forms) {
			fcIds = form.getFormFieldIds();
			// A form with no file fields is skipped, so no query is built with an empty select
			// list.
			if(fcIds.isEmpty()) {
				continue;
			}
			
			query = RecordQuery.getInstance(form.getFormId());
			query.addSelectField(FormFieldSet.getInstance(fcIds.toArray(new Long[fcIds.size()])));
			// Records arrive a thousand at a time; the do-while handles the batch already loaded
			// before fillNextBatch tries to load the next, and the loop ends once that call
			// returns false.
			RecordSet recordSet = QueryManager.getInstance().getRecordSet(query, CPAEnums.BatchSize.THOUSAND);
			do {	
				Iterator<Optional<Record>> records = recordSet.getRecords();
				while(records.hasNext()) {
					Optional<Record> optRecord = records.next();
					if(optRecord.isPresent()) {
						Record oneRecord = optRecord.get();
						for( Long formCompId : fcIds) {
							// A null value stays null, so the emptiness check below skips it.
							String fieldValue = Objects.toString(oneRecord.getValue(formCompId), null);
							if(StringUtils.isEmpty(fieldValue)) {
								continue;
							}
							// The value is stored on the Form under its field id, and
							// fetchAppFilesSize later reads it back through getFormFields and
							// getFileNames.
							form.updateFileNameForField(formCompId, fieldValue);
						}
					}
					else {
						LOGGER.log(Level.SEVERE,"FilesMigratorBeanImpl - fetchFormsAndFieldsData - RecordNotPresent");
					}
				}
			}while(recordSet.fillNextBatch());	
		}
		
		return forms;
	}

	@Override
	public Long fetchAppFilesSize( String appLinkName ) throws Exception
	{
		Long appId = AppCreatorUtil.getAppId( appLinkName , true);
		List<Form> forms = fetchFormsAndFieldsData( appId ) ;
		Long filesSize = 0L ;
		CreatorFileAPI getFileApi = CreatorFileAPI.getInstance();
		List<String> fileNames = new ArrayList<String>();
		try {
			for( Form form : forms) {
				List<FileDependentFormField> fields = form.getFormFields();
				for( FileDependentFormField field : fields) {
					fileNames = field.getFileNames();
					for( String fileName : fileNames) {
						// Empty and "/" names are skipped before the existence check, and files
						// that no longer exist add nothing. For example, names "a.png" (100
						// bytes), "" and a missing "b.png" give a total of 100.
						if (!fileName.equals("") && !fileName.equals("/") && getFileApi.isFileExist(fileName))
						{
							filesSize += getFileApi.getFileDetails( fileName ).getFileSize();
						}
					}
				}
			}
		}catch( Exception e ) {
			// The exception is rethrown after logging, so a caller never receives a partial total.
			LOGGER.log(Level.SEVERE,"Expcetion Getting Files size: ",e);
			throw e;
		}
		return filesSize;
	}
	
	/**
	 * Builds one Form for each Form row, named from its related Page_Component row, and adds each
	 * related Form_Component row as a field.
	 */
	private List<Form> getForms(Long appId) throws Exception{
		//getFileFields
		Criteria fileFieldsCriteria = ZCCriteria.get(Column.getColumn("Form","FORM_TYPE"), 2, 1)
				.and(ZCCriteria.get(Column.getColumn("Form_Component","COMPONENT_TYPE"), FIELDS_WITH_FILESTORAGE.toArray(), 8));
		DataObject dao = FormDBQueryUtil.getFormFieldsDOByCriteria(appId, fileFieldsCriteria);
		Iterator<Row> formRows = dao.getRows("Form");
		List<Form> forms = new ArrayList<>();
		while(formRows.hasNext()) {
			Row formRow = formRows.next();
			Long formId = (Long)formRow.get("FORM_ID");
			Iterator<Row> fileFieldsRow = dao.getRows("Form_Component",formRow);
			Row PageComponentRow = dao.getRow("Page_Component",formRow);
			Form form = Form.getInstance(appId, formId, (String)PageComponentRow.get("COMPONENT_NAME"));
			while(fileFieldsRow.hasNext()) {
				Row formComponentRow = fileFieldsRow.next();
				form.addFields(FileDependentFormField.getInstance(appId, formComponentRow));
			}
			forms.add(form);
		}
		return forms;
	}
}
