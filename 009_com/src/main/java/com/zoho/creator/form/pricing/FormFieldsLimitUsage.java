/*
 * Reports usage for a pricing limit as the count from FormBuilderUtil.getNumberofAIFields, per
 * environment in getADLMUsage and outside environments in getNonADLMUsage, passing a flag that is
 * true only when the inherited limit is PREDICTION_FIELDS.
 */
package com.zoho.creator.form.pricing;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.packages.v2.packageOperations.ADLMLimitUsage;
import com.zoho.creator.pricing.Limit;

public class FormFieldsLimitUsage extends ADLMLimitUsage {
  
  public FormFieldsLimitUsage(Limit limit) {
    super(limit);
  }
  
  @Override
  public long getADLMUsage(EnvironmentUtil.EnvironmentType environment) throws Exception {
    // Each environment maps to the APPTYPES constant of the same name; a null environment throws
    // NullPointerException here.
    switch(environment) {
      case DEVELOPMENT :
        return FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.DEVELOPMENT,limit == Limit.PREDICTION_FIELDS);
      case STAGE :
        return FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.STAGE,limit == Limit.PREDICTION_FIELDS);
      case PRODUCTION :
        return FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.PRODUCTION,limit == Limit.PREDICTION_FIELDS);
      // Any other environment value fails rather than reporting zero usage.
      default :
        throw new IllegalArgumentException("Invalid environment type : "+environment);
    }
    
  }

  @Override
  public long getNonADLMUsage() throws Exception {
    // NON_ENVIRONMENT covers usage counted outside development, stage and production.
    return FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.NON_ENVIRONMENT,limit == Limit.PREDICTION_FIELDS);
  }

}
