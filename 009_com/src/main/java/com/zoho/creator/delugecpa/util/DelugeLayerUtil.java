/*
 * Collects the mapping table names of a form's fields that are both related fields and
 * bidirectional lookups, reading the form's metadata through the shared manager.
 */
package com.zoho.creator.delugecpa.util;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Logger;

public class DelugeLayerUtil {
  private static final Logger LOGGER = Logger.getLogger(DelugeLayerUtil.class.getName());
  
  public static Set<String> getBiDirectionalRelations(Long formId) throws Exception {
    Set<String> biDirRelations = new HashSet<String>();
    Iterator<ZCFormField> formFields = CPAImplUtil.MMB.getForm(formId).getFormFields();
    while (formFields.hasNext()) {
      ZCFormField formField = formFields.next();
      if (formField.isRelatedField() && formField.isBidirectionalLookup()) {
        // Because the result is a set, fields that share a mapping table add it only once, and a
        // form with no matching fields returns an empty set.
        biDirRelations.add(formField.getMappingTableName());
      }
    }
    return biDirRelations;
  }
}
