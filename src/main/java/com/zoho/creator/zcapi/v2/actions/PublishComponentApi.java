/*
 * Publishes and unpublishes an application's page component through the API. Both add and delete
 * take the form link name, or the view link name when there is no form link name, and resolve it
 * to a page component id through the application's metadata. PublishUtil then publishes or
 * unpublishes that id, using the component type it derives from the id. add returns the private
 * publish key. The other verbs return null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.logging.Logger;

import org.json.JSONObject;

public class PublishComponentApi extends ApiExecutor {

    private static Logger logger = Logger.getLogger(AppEnableDisableApi.class.getName());

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        // A missing isOrg request attribute counts as false; when the attribute is present, it
        // must be a Boolean.
        boolean isOrg = request.getAttribute("isOrg") == null ? false : ((Boolean) request.getAttribute("isOrg")).booleanValue();
        String componentLinkName = getFormLinkName() != null ? getFormLinkName() : getViewLinkName();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        Page_Component pageCompEntity = app.getPageComponentEntity(componentLinkName);
        Long pageCompId = pageCompEntity.getPageComponentId();
        // Forms are published with an empty config. Views get a config that sets print and export
        // to the string "false".
        JSONObject config = getFormLinkName() != null ? new JSONObject() : new JSONObject("{\"zc_Print\" : \"false\",\"zc_Export\" : \"false\"}");
        JSONObject returnObj = PublishUtil.publishComponent(request, getSharedBy(), getAppLinkName(), pageCompId, config, PublishUtil.getComponentType(pageCompId), isOrg);
        // Any result holding an ERROR key is reported as a general API error, and the detail from
        // PublishUtil is dropped.
        if (returnObj.has("ERROR")) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
        }
        JSONObject responseObj = new JSONObject();
        responseObj.put("code", 3000);
        // The key is read from the privateKey field of the nested PUBLISH_KEY object, so a result
        // without that object fails here rather than returning partial data.
        responseObj.put("publish_key", ((JSONObject)returnObj.get("PUBLISH_KEY")).get("privateKey"));
        return responseObj;
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        // These lookups sit outside the try block, so a failure while resolving the component
        // propagates unchanged; only failures from unpublishing become a general error.
        String componentLinkName = getFormLinkName() != null ? getFormLinkName() : getViewLinkName();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
        Page_Component pageCompEntity = app.getPageComponentEntity(componentLinkName);
        Long pageCompId = pageCompEntity.getPageComponentId();
        try {
            JSONObject responseObj = new JSONObject();
            PublishUtil.unpublishPageComponent(PublishUtil.getComponentType(pageCompId), pageCompId);
            responseObj.put("code", 3000);
            responseObj.put("success", true);
            return responseObj;
        }
        catch(Exception e) {
            throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
        }
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
        return null;
    }

}
