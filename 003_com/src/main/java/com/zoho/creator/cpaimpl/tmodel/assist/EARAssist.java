/*
 * Gathers the table name, PK column, application and application status for one form, and wraps
 * each given form field in an EARField kept in input order. The list-returning methods walk that
 * array and give one entry per field, so their results line up by position. Every column
 * definition gets the same needToEncrypt flag. Migratable fields are collected only when
 * fillMigratableEARFields is called. Any failure while reading form metadata during construction
 * surfaces as a DataProcessRuntimeException.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.task.progress.TaskProgressNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EARAssist {
  
  private final static Logger LOGGER = Logger.getLogger(EARAssist.class.getName());
  
  private boolean needToEncrypt;
  private ZCApplication app;
  private Long formId;
  private String tableName;
  private Integer appStatus;
  private String pkColName;
  private TaskProgressNotification progress;
  /**
   * Sized to formFields in the constructor before initialization fills it, with one EARField per
   * form field at the same index.
   */
  private EARField[] earFields;
  private List<EARField> migratableEARFields;
  private Long loginUserId;

  /**
   * The array is allocated and the flag stored before initializeEARAssist runs. An exception there
   * is logged and rethrown unchecked, so no half-initialized instance is returned to the caller.
   */
  public EARAssist(Long formId, List<ZCFormField> formFields, boolean needToEncrypt) {
    this.formId = formId;
    earFields = new EARField[formFields.size()];
    this.needToEncrypt = needToEncrypt;
    try {
      initializeEARAssist(formFields);
    } 
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while initializing EARAssist", e);
      throw new DataProcessRuntimeException(e, new Object[] {"Exception while initializing EARAssist"});
    }
  }

  public boolean needToEncrypt() {
    return needToEncrypt;
  }
  
  public Long getFormId() {
    return formId;
  }
  
  public ZCApplication getApplication() {
    return app;
  }
  
  public String getTableName() {
    return tableName;
  }
  
  public Integer getAppStatus() {
    return appStatus;
  }
  
  public void setAppStatus(Integer appStatus) {
    this.appStatus = appStatus;
  }
  
  
  public Long getLoginUserId() {
    return loginUserId;
  }
  
  public void setLoginUserId(Long loginUserId) {
    this.loginUserId = loginUserId;
  }
  public String getPKColumnName() {
    return pkColName;
  }
  
  public TaskProgressNotification getProgress() {
    return progress;
  }
  
  public void setProgress(TaskProgressNotification progress) {
    this.progress = progress;
  }
  
  public Iterable<String> getActualColumnNames() {
    List<String> columnNames = new ArrayList<>();
    for (EARField earFields: this.earFields) {
      columnNames.add(earFields.getActualColumnName());
    }
    return columnNames;
  }
  
  public Iterable<String> getNewColumnNames() {
    List<String> columnNames = new ArrayList<>();
    for (EARField earFields: this.earFields) {
      columnNames.add(earFields.getNewColumnName());
    }
    return columnNames;
  }
  
  public Iterable<ColumnDefinition> getNewColumnDefs() throws Exception {
    List<ColumnDefinition> columnDefinitions = new ArrayList<>();
    for (EARField earFields: this.earFields) {
      columnDefinitions.add(earFields.getNewColumnDef(needToEncrypt));
    }
    return columnDefinitions;
  }
  
  /**
   * Unlike getNewColumnDefs, this sets a per-field default value. For varchar fields whose max
   * length can change, it never shrinks the column: with 255 in the database and 100 in the field
   * metadata the definition gets 255, and with 100 and 500 it gets 500.
   */
  public Iterable<ColumnDefinition> getModifiedNewColumnDefs() throws Exception {
    List<ColumnDefinition> columnDefinitions = new ArrayList<>();
    for (EARField earField: this.earFields) {
      ZCFormField zcFormField = earField.getFormField();
      ColumnDefinition columnDefinition = earField.getNewColumnDef(needToEncrypt);
      columnDefinition.setDefaultValue(getDefaultValue(zcFormField));
      if (earField.isMaxLenMutableVarCharField()) {
        int maxLengthInDb = earField.getMaxLenInDb();
        int metaLength = zcFormField.getFieldMaxLengthInDataTable();
        columnDefinition.setMaxLength(Math.max(maxLengthInDb, metaLength));
      }
      columnDefinitions.add(columnDefinition);
    }
    return columnDefinitions;
  }
  
  public List<Long> getFormComponentIds() {
    List<Long> formCompIds = new ArrayList<>();
    for (EARField earFields: this.earFields) {
      formCompIds.add(earFields.getFormField().getFormComponentId());
    }
    return formCompIds;
  }
  
  /**
   * Appends without clearing, so calling it twice adds each migratable field twice. Until it is
   * called, getMigratableEARFields returns the empty list created during initialization.
   */
  public void fillMigratableEARFields() throws Exception {
    for (EARField earField: this.earFields) {
      if (earField.checkIfMigrationNeeded()) {
        migratableEARFields.add(earField);
      }
    }
  }
  
  public List<EARField> getMigratableEARFields() {
    return migratableEARFields;
  }
  
  /**
   * The form is fetched by formId, so formId must be set first. The application status is read
   * once here; later changes reach this object only through setAppStatus.
   */
  private void initializeEARAssist(List<ZCFormField> formFields) throws Exception {
    ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(this.formId);
    this.tableName = form.getTableName();
    this.pkColName = form.getPKColumnName();
    this.app = form.getApplicationMeta();
    this.migratableEARFields = new ArrayList<>();
    this.appStatus = app.getWebApplicationEntity().getStatus();
    
    int index = 0;
    for (ZCFormField formField: formFields) {
      EARField earField = new EARField(formField);
      this.earFields[index] = earField;
      index++;
    }
  }
  
  /**
   * Type 1 with an IP address field returns null before the uniqueness check. The eight types
   * grouped from 5 to 22 always return null. Any unlisted type throws DataValidationException,
   * which makes getModifiedNewColumnDefs fail for the whole field set.
   */
  private Object getDefaultValue(ZCFormField zcFormField) throws DataValidationException {
    // Component types 1 and 4 default to "" unless the field is unique (or an IP address field)
    switch (zcFormField.getComponentType().getIntValue()) {
      case 1:
        if (zcFormField.isIPAddressField()) {
          return null;
        }
        break;
      case 4:
        break;
      case 5:
      case 6:
      case 7:
      case 8:
      case 10:
      case 11:
      case 19:
      case 22:
        return null;
      default:
        throw new DataValidationException("Given form field is not handled");
    }
    if (zcFormField.isUnique()) {
      return null;
    }
    return "";
  }
}
