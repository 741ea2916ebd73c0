/*
 * Serves a solution's email templates over the REST handler. The URI's parent identifier is parsed
 * as the application id and resolved to a ZCService through MetaManagerBeanImpl. fetchAll lists
 * the available template types as name, description and type entries. fetch builds the content of
 * one type, given by its string value. Both methods log any exception and rethrow it as a
 * GENERAL_ERROR ICRESTException, so callers see one error code whatever failed.
 */
package com.zoho.creator.devzone.icrest.handlers.orgs.solutions;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.template.EmailTemplate;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class EmailTemplatesResource extends ICRESTResourceHandler {


    private static final Logger LOGGER = Logger.getLogger(EmailTemplatesResource.class.getName());
    
    /**
     * Filter key read from the URI in fetchAll; its value is compared with PORTAL.
     */
    private static final String FILTER_MODULE = "filter_module";
    
    private static final String SERVICE = "service";
    
    /**
     * Only this filter value, on a service where isZohoService is true, selects the portal
     * template list.
     */
    private static final String PORTAL = "portal";
    
    /**
     * Keys of each entry built by fetchAll; the template_type value is what fetch later accepts as
     * its identifier.
     */
    private static final String TEMPLATENAME = "templateName";
    
    private static final String TEMPLATE_DESCRIPTION = "template_description";
    
    private static final String TEMPLATE_TYPE = "template_type";
    
    @Override
    @SuppressWarnings("unchecked")
    public List<ResourceObject> fetchAll(final ICRESTUri uri) throws ICRESTException {
        try {
            List<ResourceObject> emailTemplates = new ArrayList<>();
            Long appId = Long.parseLong(uri.getParentIdentifier().toString());
            ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
            // The filter is compared first, so isZohoService is only consulted when the filter
            // value is "portal".
            boolean isPortal = uri.filter(FILTER_MODULE).equals(PORTAL) && zcService.isZohoService();
            List<ServiceConstants.EmailTemplateType> emailTemplateTypes = ServiceConstants.EmailTemplateType.getEmailTemplateList(zcService.isZohoService(), isPortal);
            // Outside the portal case the list is narrowed to the INVITE type, so it holds at most
            // one entry, or none if getEmailTemplateList did not return INVITE.
            if (!isPortal) {
                emailTemplateTypes = emailTemplateTypes.stream().filter(emailTemplateType -> emailTemplateType == ServiceConstants.EmailTemplateType.INVITE).collect(Collectors.toList());
            }
            // Each remaining type becomes one entry, in the order getEmailTemplateList gave them.
            for (ServiceConstants.EmailTemplateType templateType : emailTemplateTypes) {
                DefaultResourceObject emailTemplateDetail = new DefaultResourceObject();
                emailTemplateDetail.putOpt(TEMPLATENAME, templateType.getPrettyName());
                emailTemplateDetail.putOpt(TEMPLATE_DESCRIPTION, templateType.getDescription());
                emailTemplateDetail.putOpt(TEMPLATE_TYPE, templateType.getStringValue());
                emailTemplates.add(emailTemplateDetail);
            }
            return emailTemplates;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception while fetching email templates", e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
        }
    }
    
    @Override
    public ResourceObject fetch(ICRESTUri uri, String templateType) throws ICRESTException {
        try {
            Long appId = Long.parseLong(uri.getParentIdentifier().toString());
            ZCService zcService = MetaManagerBeanImpl.getInstance().getService(appId);
            // templateType is the string value that fetchAll reports as template_type, mapped back
            // to the enum here.
            ServiceConstants.EmailTemplateType emailTemplateType = ServiceConstants.EmailTemplateType.fromValue(templateType);
            // The template is built for this service and the current getZohoSpaceId value as a
            // string.
            EmailTemplate emailTemplate = new EmailTemplate(emailTemplateType, zcService, AppCreatorUtil.getZohoSpaceId().toString());
            // Link replacement is requested only when the template reports replaceable fields; a
            // null from getReplaceableFields means the content is generated without it.
            boolean isLinkReplacementRequired = emailTemplate.getReplaceableFields() != null;
            return new DefaultResourceObject(emailTemplate.generateContentJSON(isLinkReplacementRequired));
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] Exception while fetching email template",e);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR, e);
        }
    }

}
