/*
 * Reports how many AI fields count against one pricing limit, split into usage in each deployment
 * environment and usage outside any environment. Both are counted by
 * FormBuilderUtil.getNumberofAIFields for the limit passed to the constructor.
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
    public long getADLMUsage(EnvironmentUtil.EnvironmentType env) throws Exception {
        // Prediction and Zia field limits report no per-environment usage
        if(limit != Limit.PREDICTION_FIELDS && limit != Limit.ZIA_FIELDS) {
            // Each environment maps to the FormBuilderUtil app type of the same name; any other
            // value fails with IllegalArgumentException rather than reporting zero.
            switch (env) {
                case DEVELOPMENT:
                    return FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.DEVELOPMENT, limit);

                case STAGE:
                    return FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.STAGE, limit);

                case PRODUCTION:
                     return FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.PRODUCTION, limit);

                default:
                    throw new IllegalArgumentException("Invalid environment type : "+env);
            }
        }
        else
            return 0;
    }

    @Override
    public long getNonADLMUsage() throws Exception {
        // This count runs for every limit, including the prediction and Zia limits that report
        // zero per environment.
        return FormBuilderUtil.getNumberofAIFields(FormBuilderUtil.APPTYPES.NON_ENVIRONMENT, limit);
    }
}
