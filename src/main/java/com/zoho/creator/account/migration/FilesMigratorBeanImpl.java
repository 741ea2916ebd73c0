/*
 * Totals the stored size of files referenced by an application's audio, video, image, signature
 * and file-upload fields. fetchFormsAndFieldsData builds one Form per form through getForms, each
 * holding its file-type fields. It then pages through that form's records and hands every
 * non-empty field value to the Form. fetchAppFilesSize resolves the app id from its link name,
 * reuses that data, and sums the sizes of named files that exist in file storage.
 */
package com.zoho.creator.account.migration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class FilesMigratorBeanImpl implements FilesMigratorBean {
  private static final Logger LOGGER = Logger.getLogger(FilesMigratorBeanImpl.class.getName());
  /**
   * Component type codes of fields whose values name stored files; getForms matches Form_Component
   * rows against this list.
   */
  private static final List<Integer> FIELDS_WITH_FILESTORAGE = Arrays
                                                                   .asList(ZCFormField.ComponentType.AUDIO.getIntValue(),
                                                                           ZCFormField.ComponentType.VIDEO
                                                                                      .getIntValue(),
                                                                           ZCFormField.ComponentType.IMAGE
                                                                                      .getIntValue(),
                                                                           ZCFormField.ComponentType.SIGNATURE
                                                                                      .getIntValue(),
                                                                           ZCFormField.ComponentType.FILE_UPLOAD
                                                                                      .getIntValue());

  @Override
  public List<Form> fetchFormsAndFieldsData(Long appId) throws Exception {
    String message = "FILES MIGRATION - APP" + appId + " -----PREPARING DATA-----";
    LOGGER.log(Level.SEVERE,message);
    DataObject formDetailDobj = MigrationUtil.getFormDAO(appId);
    // The merged object replaces the original, and getForms reads only the merged one.
    formDetailDobj = MigrationUtil.mergeInlineSubformDO(formDetailDobj);
    List<Form> forms = this.getForms(formDetailDobj, appId);
    for (Form form : forms) {
      List<Long> fcIds = form.getFormFieldIds();
      // A form with no file-type fields is skipped, so no query with an empty select list is built
      // for it.
      if(fcIds.isEmpty()) {
    	  continue;
      }
      RecordQuery query = RecordQuery.getInstance(form.getFormId());
      query.addSelectField(FormFieldSet.getInstance(fcIds.toArray(new Long[fcIds.size()])));
      RecordSet recordSet = QueryManager.getInstance().getRecordSet(query, CPAEnums.BatchSize.THOUSAND);
      // The do-while processes the first batch before calling fillNextBatch, and it stops once
      // that call returns false.
      do {
          Iterator<Optional<Record>> records = recordSet.getRecords();
          while (records.hasNext()) {
            Optional<Record> optRecord = records.next();
            // An absent record is logged and skipped rather than ending the scan.
            if(optRecord.isPresent()) {
	            Record oneRecord = optRecord.get();
	            for (Long formCompId : fcIds) {
	              // A null value is kept as null, so it is treated as empty and skipped.
	              Object rawValue = oneRecord.getValue(formCompId);
	              String fieldValue = rawValue == null ? null : String.valueOf(rawValue);
	              // Both null and "" values are skipped, so only real values reach the Form.
	              if(StringUtils.isEmpty(fieldValue)){
	            	  continue;
	              }
	              form.updateFileNameForField(formCompId, fieldValue);
	            }
            }
            else {
            	LOGGER.log(Level.SEVERE,"FilesMigratorBeanImpl - fetchFormsAndFieldsData - RecordNotPresent");
            }
          }
        } while (recordSet.fillNextBatch());
    }
    return forms;
  }
  @Override
  public Long fetchAppFilesSize(String appLinkName) throws Exception {
      List<Form> forms = this.fetchFormsAndFieldsData(AppCreatorUtil.getAppId(appLinkName, true));
      String fileName;
      Long filesSize = 0L;
      CreatorFileAPI getFileApi = CreatorFileAPI.getInstance();
      List<String> fileNames = new ArrayList<String>();
      try {
          for (Form form : forms) {
              List<FileDependentFormField> fields = form.getFormFields();
              for (FileDependentFormField field : fields) {
                  // The list is replaced for each field, so the empty list created above is only a
                  // starting value.
                  fileNames = field.getFileNames();
                  for (String name : fileNames) {
                      fileName = name;
                      // Blank and "/" names are dropped before any storage lookup is made.
                      if (fileName.equals("") || fileName.equals("/"))
                          continue;
                      // Names with no stored file add nothing. For example, a 200-byte file "a", a
                      // name "/" and a missing file "b" give a total of 200.
                      if (getFileApi.isFileExist(fileName)) {
                          filesSize += getFileApi.getFileDetails(fileName).getFileSize();
                      }

                  }
              }
          }
          return filesSize;
      } catch (Exception e) {
          LOGGER.log(Level.SEVERE,"Expcetion Getting Files size: ",e);
          throw e;
      }
  }
  

  /**
   * Builds the list of forms from the form metadata, attaching to each form its components whose
   * type is in FIELDS_WITH_FILESTORAGE.
   */
  private List<Form> getForms(DataObject dao, Long appId) throws Exception {
    Iterator<Row> formRows = dao.getRows("Form");
    List<Form> forms = new ArrayList<>();
    while (formRows.hasNext()) {
      Row formRow = formRows.next();
      Long formId = (Long) formRow.get("FORM_ID");
      // Forms whose FORM_TYPE is 2 are left out entirely, so their fields are never queried.
      if (((Integer) formRow.get("FORM_TYPE")).intValue() == 2) {
        continue;
      }
      Criteria fieldTypeCriteria = new Criteria(Column.getColumn("Form_Component", "COMPONENT_TYPE"),
          FIELDS_WITH_FILESTORAGE.toArray(), 8);
      // The added FORM_ID condition limits the matched components to this form alone.
      fieldTypeCriteria = fieldTypeCriteria.and(new Criteria(Column.getColumn("Form_Component", "FORM_ID"), formId, 0));
      Iterator<Row> fileFieldsRow = dao.getRows("Form_Component", fieldTypeCriteria);
      // The form's name is read from the Page_Component row whose PAGE_COMPONENT_ID equals the
      // form id.
      Row PageComponentRow = dao.getRow("Page_Component",
          new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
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
