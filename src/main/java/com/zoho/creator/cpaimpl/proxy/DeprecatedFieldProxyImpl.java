/*
 * Turns a stored form field id into API field objects: the field's metadata is fetched by id
 * through CPAImplUtil.MMB, and its label names become a FormField, CompoundSubField or
 * FormRelation. Each method returns a new object per call and shares no state. Lookup failures
 * surface only as CPARuntimeException.
 */
package com.zoho.creator.cpaimpl.proxy;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.internal.DeprecatedFieldProxy;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class DeprecatedFieldProxyImpl implements DeprecatedFieldProxy {

  /**
   * Eagerly built singleton; the private constructor makes getInstance the only way to obtain it.
   */
  private static final DeprecatedFieldProxyImpl INSTANCE = new DeprecatedFieldProxyImpl();
  private DeprecatedFieldProxyImpl () {
  }
  
  public static DeprecatedFieldProxy getInstance()
  {
    return INSTANCE;
  }
  
  @Override
  public FormField getFormField(RelationshipPath relPath, Long fieldId)
  {
    try {
      ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(fieldId);
      ZCFormField parentField = zcFormField.getParentGroupField();
      // A field with a parent group field is a subfield of a compound field, so it is addressed by
      // the parent's label plus its own.
      if (parentField != null)
      {
        return new CompoundSubField(relPath, parentField.getLabelName(), zcFormField.getLabelName());
      }
      else
      {
        return new FormField(relPath, zcFormField.getLabelName());
      }
    }
    catch (DataAccessException | MissingMetaObjectException daex) {
    // Checked lookup failures are wrapped in an unchecked exception, with no message arguments.
    throw new CPARuntimeException(daex, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[0]);
    }
  }
  
  @Override
  public FormRelation getFormRelation(Long fieldId)
  {
    try {
      ZCFormField zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(fieldId);
      // A field in a group component cannot serve as a relation; this exception is caught just
      // below and wrapped like the lookup failures.
      if (zcFormField.getGroupComponentEntity() != null) {
        throw new LimitationException("Composite subfields are not valid relations");
      }
      return new FormRelation(zcFormField.getLabelName());
    }
    catch (DataAccessException | MissingMetaObjectException | LimitationException daex) {
      throw new CPARuntimeException(daex, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[0]);
    }
  }
}
