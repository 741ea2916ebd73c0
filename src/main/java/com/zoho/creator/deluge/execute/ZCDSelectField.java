/*
 * Wraps the metadata of a field whose values come from another form, covering lookup, select,
 * subform and integration fields, and answers the executor's questions about that link. Most
 * getters first find the referenced form through getReferencedForm, which loads it and keeps it in
 * referencedForm, then read that form's ID, link name, primary key or table name. Questions that
 * only make sense for lookup or select fields go through isLookupOrSelectField, and the getters
 * fall back to the superclass or to null otherwise. Checked metadata exceptions are rethrown
 * wrapped in RuntimeException.
 */
package com.zoho.creator.deluge.execute;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.workengine.parser.util.BuiltInFunctions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ZCDSelectField extends ZCDRelatedField {
  
  private static final Logger LOGGER = Logger.getLogger(ZCDSelectField.class.getName());
  
  /**
   * Filled lazily by getReferencedForm and stays null until one of its branches finds a form.
   */
  private ZCDelugeForm referencedForm;
  
  protected ZCDSelectField(ZCFormField field) {
    
    super(field);
  }
  
  @Override
  public ZCDelugeForm getReferencedForm() {
    
    // Resolves only while unset; a null result is not kept, so the next call tries every branch
    // again.
    if (referencedForm == null) {
      ZCDelugeApp app = getForm().getApp();
      try {
        // Inline subforms and the blueprint lookup have their form loaded against this app and
        // registered in it, so later lookups by ID or link name in the app return the same object.
        if ((isSubForm() && FormEnums.FormCategory.isInlineForm(ZCFormWrapper.getFormCategory(getZCField().getRefForm()))) || isBlueprintLookupField()) {
          ZCForm refForm = getZCField().getRefForm();
          ZCDelugeForm formBean = DelugeCacheUtil.getForm(refForm, app);
          app.addForm(formBean);
          referencedForm = formBean;
        } else if (isIntegrationComponent()) {
          ZCForm refForm = getZCField().getRefForm();
          if (refForm.isUserAddedIntegrationForm() == false) {
            if (app.hasForm(refForm.getFormLinkName()) == false) {
              ZCDelugeForm formBean = DelugeCacheUtil.getForm(refForm, app);
              app.addForm(formBean);
              referencedForm = formBean;
            }
          }
        }
        if (isLookup() || getZCField().isSelectField()) {
          ZCForm refForm = getZCField().getRefForm();
          // Reached by lookup and select fields not handled above; this load is keyed by the app's
          // owner ID, and the result is not added to the app's form maps.
          if (referencedForm == null) {
            ZCDelugeForm formBean = DelugeCacheUtil.getForm(refForm, app.getSharedBy());
            // Attaches this app only when the form has none, so an existing app link is kept.
            if (formBean.getApp() == null) {
              formBean.setApp(app);
            }
            referencedForm = formBean;
          }
        }
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      // Logged, not thrown, so callers receive null.
      if (referencedForm == null) {
        LOGGER.log (Level.SEVERE, "referencedForm is still null: {0}", getLabelName ());
      }
    }
    return referencedForm;
  }
  
  public boolean isLookupOrSelectField() {
    
    // Many getters below branch on this, so each such call on a field that is neither lookup nor
    // select writes a SEVERE log line.
    boolean isLookupOrSelectField = isLookup() || getZCField().isSelectField();
    if (isLookupOrSelectField == false) {
      LOGGER.log (Level.SEVERE, "ZCDSelectField is neither lookup nor select field: {0}, {1}", new Object[]{getLabelName(), getComponentType()});
    }
    return isLookupOrSelectField;
  }
  
  @Override
  public boolean isSelectComponent() {
    
    return true;
  }
  
  @Override
  public boolean isLookup() {
    
    return field.isLookupField();
  }
  
  @Override
  public boolean isSubForm() {
    
    return field.isSubForm();
  }
  
  @Override
  public Long getRefNViewID() {
    
    return getReferencedForm().getFormID();
  }
  
  @Override
  public String getRelTableName() {
    
    if (isLookupOrSelectField()) {
      String mappingTableName = field.getMappingTableName();
      // Example: an empty mapping name with component ID 10 and referenced component ID 20 gives
      // "rel_10_20".
      return mappingTableName.isEmpty() ? generateRelTableName() : mappingTableName;
    } else {
      // Other fields use the table of their select-option entity.
      LOGGER.log (Level.SEVERE, "ZCDSelectField getRelTableName: {0}", getComponentType());
      return field.getFormSelectOptionEntity().getTableName();
    }
  }
  
  private String generateRelTableName () {

    return "rel_" + field.getFormComponentId () + "_" + field.getRefFormComponentId ();
  }
  
  @Override
  public String getRefNViewName() {
    
    return getReferencedForm().getFormLinkName();
  }
  
  @Override
  public String getRefNViewPK() {
    
    return getReferencedForm().getPk();
  }
  
  @Override
  public String getRefNViewTableName() {
    
    return getReferencedForm().getTableName();
  }
  
  @Override
  public ZCDelugeField getNextComponent(Long componentId) {
    
    try {
      // Resolves the ID against the referenced form's fields, so a field path continues inside
      // that form.
      return getReferencedForm().getFormField(componentId);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public ZCDelugeField getNextComponent(String componentName) {
    
    try {
      return getReferencedForm().getFormField(componentName);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public String getSelfLookUpRelPK() {

    // Prefixes "ref_" to the referenced form's primary key; a key "X" gives "ref_X".
    return "ref_" + getRefNViewPK();
  }
  
  public boolean isExternalLookup() {
    
    return field.isIntegField();
  }
  
  @Override
  public boolean isIntegrationComponent () {
    
    return field.isIntegrationField ();
  }
  
  @Override
  public boolean isInlineSubForm() {
    
    try {
      // True only for subforms whose referenced form's category is inline.
      return isSubForm() && FormEnums.FormCategory.isInlineForm (ZCFormWrapper.getFormCategory (field.getRefForm()));
    } catch (DataAccessException | MissingMetaObjectException e) {
      throw new RuntimeException(e);
    }
  }
  
  public Integer getSortType() {
    
    return ZCFormFieldWrapper.getSortType(field);
  }
  
  @Override
  public String getColumnName() {
    
    try {
      // Lookup and select fields report the column of the field they point at, not their own.
      return isLookupOrSelectField() ? field.getRefFieldColumnName() : super.getColumnName();
    } catch (DataAccessException | MissingMetaObjectException e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public String getRefNViewCompDataType() {
    
    // A subform's type is the link name of the form it embeds.
    if (isSubForm()) {
      return getReferencedForm().getFormLinkName();
    } else {
      String dataType;
      try {
        // Computed before the branches below, so a failure here is thrown even on the path that
        // would return null.
        dataType = DelugeUtil.getDataType(field.getRefFormField());
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      // Multi-select fields wrap the referenced field's type in a list type; single lookups or
      // selects return it unchanged.
      if (isMultiSelectComponent()) {
        return BuiltInFunctions.getListType(dataType);
      } else if (isLookupOrSelectField()) {
        return dataType;
      } else {
        LOGGER.log (Level.SEVERE, "ZCDSelectField getRefNViewCompDataType: {0}", getComponentType());
        return null;
      }
    }
  }
  
  @Override
  public String getRefNViewComp() {
    
    if (isLookupOrSelectField() || isLookup()) {
      return getReferenceField ();
    } else {
      LOGGER.log (Level.SEVERE, "ZCDSelectField getRefNViewComp: {0}", getComponentType());
      return null;
    }
  }
  
  public String getReferenceField () {
    
    try {
      // The label of the referenced field, or null for fields that are neither lookup nor select.
      return isLookupOrSelectField() ? field.getRefFormField().getLabelName () : null;
    } catch (DataAccessException | MissingMetaObjectException e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public List<Map<String, Object>> getCombinedLookupProp() {
    
    if (isLookupOrSelectField()) {
      try {
        return field.getFormSelectFields();
      } catch (DataAccessException | MissingMetaObjectException e) {
        throw new RuntimeException(e);
      }
    } else {
      LOGGER.log (Level.SEVERE, "ZCDSelectField getCombinedLookupProp: {0}", getComponentType());
      return super.getCombinedLookupProp();
    }
  }
  
  @Override
  public List<String> getIntegDisplayColumnName() {
    
    // Collects, in iterator order, the column name of each combined lookup field; with none it
    // returns an empty list.
    if (isIntegrationComponent()) {
      try {
        Iterator<ZCFormField> iter = field.getCombinedLookupFormFields();
        List<String> displayColumnNames = new ArrayList<>();
        while (iter.hasNext()) {
          displayColumnNames.add(iter.next().getColumnName());
        }
        return displayColumnNames;
      } catch (DataAccessException e) {
        throw new RuntimeException(e);
      }
    } else {
      return super.getIntegDisplayColumnName();
    }
  }
  
  @Override
  public boolean isRefCompSingleSelect () throws Exception {

    if (isLookupOrSelectField()) {
      // True only when the lookup is bidirectional and the component on the other side is
      // single-select; one-way lookups give false.
      return field.isBidirectionalLookup() && field.getOtherSideComponent().isSingleSelectField();
    } else {
      return super.isRefCompSingleSelect ();
    }
  }
  
  @Override
  public String getDataType() {
    
    if (isLookup()) {
      try {
        // A lookup's data type is the link name of the form it points to.
        return field.getRefForm().getLinkName();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    } else {
      return super.getDataType();
    }
  }
  
  @Override
  public boolean isAliasedLookup() {
    
    try {
      return isLookupOrSelectField() && field.isAliasedField();
    } catch (DataAccessException | MissingMetaObjectException e) {
      throw new RuntimeException(e);
    }
  }
  
  @Override
  public boolean isSelfLookUp() {
    
    try {
      return isLookupOrSelectField() && field.isSelfLookupField();
    } catch (DataAccessException | MissingMetaObjectException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean isBlueprintLookupField() {
    
    // All three must hold: the exact, case-sensitive label "Blueprint", a lookup field, and
    // sequence number -12.
    return getLabelName().equals("Blueprint") && isLookup() && getSequenceNumber().intValue() == -12;
  }
}
