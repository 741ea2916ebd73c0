package com.zoho.creator.delugecpa.util;

import com.zoho.creator.cpa.exception.IllegalArgumentException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.logging.Logger;

/**
 * Validates all API argument in deluge layer
 */
public class DelugeLayerValidator {
  private static final Logger LOGGER = Logger.getLogger(DelugeLayerValidator.class.getName());

  /**
   * Validates API argument in form related methods
   * @param formId The variable which represents the id of form to be validated
   * @throws Exception Will be thrown when the Validation fails
   */
  public static void validate(Long formId) throws Exception {
    ZCForm form = CPAImplUtil.MMB.getForm(formId);
    if (form.isStatelessForm()) {
      throw new IllegalArgumentException("Trying to query stateless form", formId);
    }
    if (form.isThirdpartyForm()) {
      throw new IllegalArgumentException("Trying to query third party form", formId);
    }
  }
  
  /**
   * Validates API argument in form related methods
   * @param formId The variable which represents the id of form to be validated
   * @param fieldCriteria The criteria to be validated
   * @throws Exception Will be thrown when the Validation fails
   */
  public static void validate(Long formId, FieldCriteria fieldCriteria) throws Exception {
    ZCForm form = CPAImplUtil.MMB.getForm(formId);
    if (form.isStatelessForm()) {
      throw new IllegalArgumentException("Trying to query stateless form", formId);
    }
    if (form.isThirdpartyForm()) {
      throw new IllegalArgumentException("Trying to query third party form", formId);
    }
    if (fieldCriteria == null) {
      throw new IllegalArgumentException("FieldCriteria can not be null");
    }
  }

  /**
   * Validates API argument in getValues method
   * @param formField The FormField object to be validated
   * @param totalNoOfObjects The variable to be validated which represents the maximum range to be fetched at a time
   * @throws Exception Will be thrown when the Validation fails
   */
  public static void validateGetValues(FormField formField, int totalNoOfObjects) throws Exception {
    ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formField.getFormCompId());
    if(totalNoOfObjects > 1000) {
      throw new LimitationException("range of FetchSet exceeded MAX_RANGE_FOR_DELUGE_CPA_GET_VALUES");
    }
    if(CPAImplUtil.isMultiValuedField(zcFormField)) {
      throw new IllegalArgumentException("MultiSelect Fields are not allowed in getValues method", formField.getFormCompId());
    }
    RelationshipPath relationshipPath = formField.getRelationshipPath();
    if (relationshipPath != null) {
      Long[] pathCompIds = relationshipPath.getPathCompIds();
      if (pathCompIds.length > 1) {
        throw new IllegalArgumentException("FormField should not have more than one pathComponent in RelationshipPath in getValues method");
      } else if(pathCompIds.length == 1) {
        ZCFormField zcPathFormField = CPAImplUtil.MMB.getFormField(pathCompIds[0]);
        if (CPAImplUtil.isMultiValuedField(zcPathFormField)) {
          throw new IllegalArgumentException("MultiSelect Fields are not allowed in getValues method", zcPathFormField.getFormComponentId());
        }
        if(zcFormField.isRelatedField()) {
          throw new IllegalArgumentException("FormComp in FormField should not be a relatedField in getValues method", zcFormField.getFormComponentId());
        }
      }
    }
  }
  
  /**
   * Validates AggregateQuery in aggregate method
   * @param aggregateQuery The AggregateQuery object which will be validated
   * @throws Exception Will be thrown when the Validation fails
   */
  public static void validate(AggregateQuery aggregateQuery) throws Exception {
    validate(aggregateQuery.getFormId());
    if(aggregateQuery.getCriteria() != null) {
      throw new IllegalArgumentException("Mickey Criteria is not allowed in AggregateQuery");
    }
    for(AggregateField aggField : aggregateQuery.getAggregateFields()) {
      if( aggField.getOperation().equals(AggregateField.Operation.MEDIAN)) {
        throw new IllegalArgumentException("Median is not allowed in AggregateQuery");
      }
    }
    
  }
  
  /**
   * Validates the arguments of getAggregatedValue in aggregate method
   * @param operation The operation enum
   * @param formCompId The formCompId which will be validated
   * @throws Exception Will be thrown when the Validation fails
   */
  public static void validateAggregate(AggregateField.Operation operation, Long formCompId) throws Exception {
    if( operation.equals(AggregateField.Operation.MEDIAN)) {
      throw new IllegalArgumentException("Median is not allowed in aggregate method");
    }
    ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
    if(CPAImplUtil.isMultiValuedField(formField)) {
      throw new IllegalArgumentException("MultiSelect Field/Multi User Field is not allowed in getAggregatedValue", formField.getFormId(), formCompId);
    }
  }
}
