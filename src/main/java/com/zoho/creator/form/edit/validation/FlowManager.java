/*
 * Derives the flow name for a form from a package-publish flag and from the state of its app bean.
 * The conditions are tested in a fixed order and the first match wins, with COMMON returned when
 * none applies.
 */
package com.zoho.creator.form.edit.validation;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;

public class FlowManager
{
    /**
     * Delegates to the form-level overload, so the component must have a form bean.
     */
    public String getFlow(FormComponentBean formCompBean)
    {
        return getFlow(formCompBean.getFormBean());
    }

    public String getFlow(FormBean formBean)
    {
        DelugeAppBean appBean = (DelugeAppBean) formBean.getAppBean();
        // Checked before the app bean is looked at, so a package publish yields PATCH_PUBLISH even
        // with a null app bean or with any other flag set.
        if (AppScriptUtil.isPackagePublish.get()) {
            return FlowConstants.PATCH_PUBLISH;
        }

        if(appBean!=null)
        {
            // The order of these checks sets priority: an app bean that is both an update and from
            // the app IDE yields ADLM_PUBLISH.
            if(appBean.isUpdate())
            {
                return FlowConstants.ADLM_PUBLISH;
            }

            if(appBean.isFromAppIDE())
            {
                return FlowConstants.APP_IDE;
            }

            if(appBean.isFormDuplication())
            {
                return FlowConstants.FORM_DUPLICATION;
            }

            // Request types without a case below fall out of the switch and end at COMMON.
            if(appBean.getRequestType() != null)
            {
                switch(appBean.getRequestType())
                {
                    case IMPORT_DS : return FlowConstants.IMPORT_DS;
                    case APP_DUPLICATION : return FlowConstants.APP_DUPLICATION;
                    case APP_RESTORE : return FlowConstants.APP_RESTORE;
                    case SANDBOX_CREATION : return FlowConstants.SANDBOX_CREATION;
                    case GALLERY_APP_CREATION : return FlowConstants.GALLERY_APP_CREATION;
                    case MARKETPLACE_CREATION : return FlowConstants.MARKETPLACE_CREATION;
                    case DEVELOPER_CLIENT_CREATION : return FlowConstants.DEVELOPER_CLIENT_CREATION;
                    case PLATFORM_CREATION : return FlowConstants.PLATFORM_CREATION;
                    case PLATFORM_CLIENT_PUBLISH : return FlowConstants.PLATFORM_CLIENT_PUBLISH;
                }
            }
        }
        return FlowConstants.COMMON;
    }
}
