/*
 * Counts widgets toward the WIDGETS pricing limit. ADLM usage covers apps in one environment
 * chosen by sequence number. Non-ADLM usage counts widgets outside all environment apps plus
 * widgets from installed extensions.
 */
package com.zoho.creator.page.pricing;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.packageOperations.ADLMLimitUsage;
import com.zoho.creator.pricing.Limit;

public class WidgetLimitUsage extends ADLMLimitUsage {

    
    /**
     * Loaded on the first getADLMUsage call and reused by later calls on the same instance.
     */
    private EnvironmentsMeta environmentsMeta;
    
    public WidgetLimitUsage() {
        super(Limit.WIDGETS);
    }

    public long getADLMUsage( EnvironmentUtil.EnvironmentType environmentType ) throws Exception {
        if(environmentsMeta == null){
            environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        }
        // The environment type's value is a sequence number; that environment's app ids become the
        // set whose widgets are counted.
        return WidgetsUtil.getWidgetCountWithEnvAppsIncluded( EnvironmentUtil.getAppIds( environmentsMeta.getEnvironmentwithSequenceNumber( environmentType.getValue() ) ) );
    }

    public long getNonADLMUsage() throws Exception {
        
        // The sum covers widgets outside every environment app plus all extension widgets.
        return WidgetsUtil.getWidgetCountWithEnvAppsExcluded( EnvironmentUtil.getAllEnvironmentAppIds() ) + InstalledExtensionUtil.getExtensionWidgetsCount();
    }
}
