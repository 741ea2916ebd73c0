package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.task.progress.TaskProgressNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds form-level metadata and one EARField per form field. The slots keep the order of the given
 * list, so the column-name, column-definition and component-id getters return lists that line up
 * index by index.
 */
@Deprecated
public class EARAssist {
  private static final Logger LOGGER = Logger.getLogger(EARAssist.class.getName());
  private Long formId;
  private String tableName;
  private Integer appStatus;
  private String pkColName;
  private TaskProgressNotification progress;
  private ZCApplication app;
  private boolean needToEncrypt;
  private EARField[] earFields;
  private List<EARField> migratableEARFields;
  private Long loginUserId;

  /**
   * Constructor to initialize the EARAssist object.
   *
   * @param formId        ID of the form for which the EAR Assist is created.
   * @param formFields    List of form fields to be processed.
   * @param needToEncrypt Flag indicating if encryption is needed.
   */
  public EARAssist(Long formId, List<ZCFormField> formFields, boolean needToEncrypt) {
    this.formId = formId;
    // The array is sized before initialisation, and initializeEARAssist fills every slot in list
    // order. An empty list gives an empty array, so every getter returns an empty list.
    this.earFields = new EARField[formFields.size()];
    this.needToEncrypt = needToEncrypt;
    try {
      this.initializeEARAssist(formFields);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while initializing EARAssist", e);
      // Checked failures from the form or application lookup leave the constructor as this
      // unchecked exception, so no half-built instance is returned.
      throw new DataProcessRuntimeException("Exception while initializing EARAssist", e);
    }
  }

  /**
   * Checks if encryption is needed.
   *
   * @return Returns true if encryption is required, else returns false.
   */
  public boolean needToEncrypt() {
    return needToEncrypt;
  }

  /**
   * Returns the ID of the form associated with the EAR Assist.
   *
   * @return Form ID.
   */
  public Long getFormId() {
    return formId;
  }

  /**
   * Returns the application metadata associated with the form.
   *
   * @return ZCApplication object representing the application metadata.
   */
  public ZCApplication getApplication() {
    return app;
  }

  /**
   * Returns the name of the table associated with the form.
   *
   * @return Table name.
   */
  public String getTableName() {
    return tableName;
  }

  /**
   * Returns the status of the application.
   *
   * @return Application status.
   */
  public Integer getAppStatus() {
    return appStatus;
  }

  /**
   * Sets the status of the application.
   *
   * @param appStatus Application status.
   */
  public void setAppStatus(Integer appStatus) {
    this.appStatus = appStatus;
  }

  /**
   * Gets the ID of the login user.
   *
   * @return Login user ID.
   */
  public Long getLoginUserId() {
    return loginUserId;
  }

  /**
   * Sets the ID of the login user.
   *
   * @param loginUserId Login user ID.
   */
  public void setLoginUserId(Long loginUserId) {
    this.loginUserId = loginUserId;
  }

  /**
   * Returns the name of the primary key column in the table.
   *
   * @return Primary key column name.
   */
  public String getPKColumnName() {
    return pkColName;
  }

  /**
   * Returns the task progress notification object for tracking progress.
   *
   * @return Task progress notification object.
   */
  public TaskProgressNotification getProgress() {
    return progress;
  }

  /**
   * Sets the task progress notification object for tracking progress.
   *
   * @param progress Task progress notification object.
   */
  public void setProgress(TaskProgressNotification progress) {
    this.progress = progress;
  }

  /**
   * Returns an iterable collection of actual column names before migration.
   *
   * @return Iterable collection of actual column names.
   */
  public Iterable<String> getActualColumnNames() {
    List<String> columnNames = new ArrayList<>();
    for (EARField earField : earFields) {
      columnNames.add(earField.getActualColumnName());
    }
    return columnNames;
  }

  /**
   * Returns an iterable collection of new column names after migration.
   *
   * @return Iterable collection of new column names.
   */
  public Iterable<String> getNewColumnNames() {
    List<String> columnNames = new ArrayList<>();
    for (EARField earField : earFields) {
      columnNames.add(earField.getNewColumnName());
    }
    return columnNames;
  }

  /**
   * Returns an iterable collection of new column definitions after migration.
   *
   * @return Iterable collection of new column definitions.
   * @throws Exception If an error occurs while fetching the column definitions.
   */
  public Iterable<ColumnDefinition> getNewColumnDefs() throws Exception {
    List<ColumnDefinition> columnDefinitions = new ArrayList<>();
    for (EARField earField : earFields) {
      columnDefinitions.add(earField.getNewColumnDef(needToEncrypt));
    }
    return columnDefinitions;
  }

  /**
   * Returns an iterable collection of modified new column definitions after migration.
   *
   * @return Iterable collection of modified new column definitions.
   * @throws Exception If an error occurs while fetching the column definitions.
   */
  public Iterable<ColumnDefinition> getModifiedNewColumnDefs() throws Exception {
    List<ColumnDefinition> columnDefinitions = new ArrayList<>();
    for (EARField earField : earFields) {
      ZCFormField zcFormField = earField.getFormField();
      ColumnDefinition columnDefinition = earField.getNewColumnDef(needToEncrypt);
      // This default replaces the definition built by getNewColumnDef, which sets none of its own.
      Object fieldDefaultValue = ColumnDefaultValueProvider.getInstance().getDefaultValue(zcFormField);
      columnDefinition.setDefaultValue(fieldDefaultValue);
      // The new column takes the larger of the stored length and the metadata length, so existing
      // values still fit. For example, 255 in the database and 100 in metadata gives 255.
      // maxLenInDb stays 0 unless setMaxLenInDb was called, and then the metadata length wins.
      if (earField.isMaxLenMutableVarCharField()) {
        int maxLengthInDb = earField.getMaxLenInDb();
        int metaLength = zcFormField.getFieldMaxLengthInDataTable();
        columnDefinition.setMaxLength(Math.max(maxLengthInDb, metaLength));
      }
      columnDefinitions.add(columnDefinition);
    }
    return columnDefinitions;
  }

  /**
   * Returns a list of form component IDs corresponding to the form fields.
   *
   * @return List of form component IDs.
   */
  public List<Long> getFormComponentIds() {
    List<Long> formCompIds = new ArrayList<>();
    for (EARField earFields : this.earFields) {
      formCompIds.add(earFields.getFormField().getFormComponentId());
    }
    return formCompIds;
  }

  /**
   * Populates the list of migratable EAR fields based on migration needs.
   *
   * @throws Exception If an error occurs during the migration process.
   */
  public void fillMigratableEARFields() throws Exception {
    // Each field runs its own count query. The list is never cleared here, so every call appends
    // the matching fields again.
    for (EARField earField : this.earFields) {
      if (earField.checkIfMigrationNeeded()) {
        this.migratableEARFields.add(earField);
      }
    }
  }

  /**
   * Returns a list of migratable EAR fields.
   *
   * @return List of migratable EAR fields.
   */
  public List<EARField> getMigratableEARFields() {
    // Returns the live list. It stays empty until fillMigratableEARFields runs.
    return migratableEARFields;
  }

  /**
   * Initializes the EARAssist object with the given form fields.
   *
   * @param formFields List of form fields to be initialized.
   * @throws Exception If an error occurs during initialization.
   */
  private void initializeEARAssist(List<ZCFormField> formFields) throws Exception {
    // The form and application are read once here. appStatus is a snapshot from this moment, which
    // setAppStatus may later overwrite.
    ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    this.tableName = form.getTableName();
    this.pkColName = form.getPKColumnName();
    this.app = form.getApplicationMeta();
    // The list is created only here, so it is non-null only after construction succeeds.
    this.migratableEARFields = new ArrayList<>();
    this.appStatus = this.app.getWebApplicationEntity().getStatus();
    int index = 0;
    for (ZCFormField formField : formFields) {
      EARField earField = new EARField(formField);
      this.earFields[index] = earField;
      index++;
    }
  }

  /**
   * Returns the default value for a form field.
   *
   * @param zcFormField Form field for which the default value is to be fetched.
   * @return Default value.
   */
  private Object getDefaultValue(ZCFormField zcFormField) throws DataValidationException {
    // cases are component type codes
    switch (zcFormField.getComponentType().getIntValue()) {
      case 1:
        // IP address fields of this type get null rather than an empty string.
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
        // These component types never get an empty-string default.
        return null;
      default:
        // Any component type not listed is rejected rather than given a default.
        throw new DataValidationException("Given form field is not handled");
    }
    // Unique fields get null instead of "", so rows left empty do not all share one value.
    if (zcFormField.isUnique()) {
      return null;
    }
    return "";
  }

}
