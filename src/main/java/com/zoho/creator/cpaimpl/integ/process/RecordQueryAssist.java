/*
 * Gathers, once per record query, the metadata that later steps read: the base form and its
 * application id, the record-link-id component, the data source for the form's service module, the
 * identifier field's link name, the application's date format and the resolved select fields. The
 * private constructor validates the query and then fills the fields in a fixed order. getInstance
 * is the only way to build one, and the getters hand back what was resolved.
 */
package com.zoho.creator.cpaimpl.integ.process;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.IntegValidator;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecordQueryAssist {
  private RecordQuery recordQuery;
  private Long formId;
  private Long recordLinkIdFormCompId;
  private List<ZCFormField> selectFieldList;
  private ZCDataSource dataSource;
  private String pkLableName;
  private SimpleDateFormat serviceDateFormat;
  private Long applicationId;
  private ZCForm baseForm;
  private RecordQueryAssist(RecordQuery recordQuery) throws Exception {
    // Validation runs before anything is read from the query, so an invalid query fails here
    // before any metadata is fetched.
    IntegValidator.getInstance().validateRecordQuery(recordQuery);
    this.recordQuery = recordQuery;
    // The record store's id is used as the form id, and every later lookup in the constructor
    // depends on it.
    formId = this.recordQuery.getRecordStore().getId();
    baseForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
    applicationId = baseForm.getApplicationMeta().getApplicationId();
    recordLinkIdFormCompId = baseForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
    dataSource = ZCDataSource.getInstance(baseForm.getServiceModuleId());
    // This lookup needs both the data source and the base form, so it must come after the data
    // source lookup above.
    pkLableName = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(dataSource, baseForm);
    serviceDateFormat = new SimpleDateFormat(baseForm.getApplication().getDateFormat());
    initializeSelectFields();
  }
  public static RecordQueryAssist getInstance(RecordQuery recordQuery) throws Exception {
    return new RecordQueryAssist(recordQuery);
  }
  public RecordQuery getRecordQuery() {
    return recordQuery;
  }
  private void initializeSelectFields() throws DataAccessException, MissingMetaObjectException {
    // The set removes form fields repeated across field sets, so the resulting list has no
    // duplicates, but its order follows the set's iteration rather than the query's.
    Set<ZCFormField> zcFormFields = new HashSet<ZCFormField>();
    for(ComponentFieldSet compFieldSet : recordQuery.getSelectFields()) {
      // Each select field set is cast to FormFieldSet, so any other kind of component field set
      // fails the cast.
      for(Long formComponentId : ((FormFieldSet)compFieldSet).getFormCompIds()) {
        zcFormFields.add((ZCFormField)CPAImplUtil.MMB.getFormField(formComponentId));
      }
    }
    selectFieldList = new ArrayList<ZCFormField>(zcFormFields.size());
    selectFieldList.addAll(zcFormFields);
  }
  public List<ZCFormField> getSelectFields() {
    return selectFieldList;
  }
  public Long getFormId() {
    return formId;
  }
  public Long getRecordLinkIdFormCompId() {
    return recordLinkIdFormCompId;
  }
  public String getPkLableName() {
    return pkLableName;
  }
  public SimpleDateFormat getServiceDateFormat() {
    return serviceDateFormat;
  }
  public ZCDataSource getDataSource() {
    return dataSource;
  }
  public Long getApplicationId() {
    return applicationId;
  }
  public ZCForm getForm() {
    return baseForm;
  }
}
