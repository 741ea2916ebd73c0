/*
 * Serves a portal customer export as a downloadable file through the REST fetch-all call. The
 * application id comes from the "portals" path segment. Optional query filters for profile, status
 * and file type fill a UserExportContext, and UserExportProcessor runs the export with that
 * context. The bytes in the context's output stream, a file name built from the application name,
 * and a content type picked from the file type form a single downloadable resource. Any failure is
 * logged and reported as a general error with a fixed message.
 */
package com.zoho.creator.framework.handlers.orgs.portals;

import com.zoho.creator.edit.user.export.UserExportContext;
import com.zoho.creator.edit.user.export.UserExportProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportCustomersResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ExportCustomersResource.class.getName());

    @Override
    public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
        try {
            Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);

            UserExportContext context = new UserExportContext();
            context.setUserType(UserExportContext.UserType.CUSTOMER);
            context.setExportType(UserExportContext.ExportType.PORTAL_USERS_EXPORT);
            context.setAppLinkName(app.getApplicationLinkName());

            // A missing filter_profile, or a value of 0, leaves the profile unset. A non-numeric
            // value throws and ends in the general error below.
            Long filterProfile = uri.filter("filter_profile") != null ? Long.valueOf(Long.parseLong(uri.filter("filter_profile"))) : null;
            if (filterProfile != null && filterProfile != 0)
                context.setProfileId(filterProfile);

            // Status defaults to ALL, which sets no status. Any other value must exactly match a
            // CustomerStatus constant name; otherwise valueOf throws and the request fails as a
            // general error.
            String filterStatus = uri.filter("filter_status") != null ? uri.filter("filter_status") : "ALL";
            if(!"ALL".equals(filterStatus))
                context.setCustomerStatus(UserExportContext.CustomerStatus.valueOf(filterStatus));

            String fileType = uri.filter("filter_filetype") != null ? uri.filter("filter_filetype") : "csv";
            context.setFileType(fileType);
            context.setICREST(true);

            UserExportProcessor processor = new UserExportProcessor(context);
            processor.process();

            // For an application named Sales with file type tsv, this yields Sales_Customers.tsv.
            String fileName = app.getApplicationName() + "_" + "Customers" + "." + fileType;
            String fileContentType = getFileContentType(fileType);

            List<ResourceObject> output = new ArrayList<ResourceObject>();
            // The file contents are read from the context's output stream after process() has run
            // on that context.
            DownloadableResourceObject dro = new DownloadableResourceObject(fileName,fileContentType, context.getByteArrayOutputStream().toByteArray());
            output.add(dro);
            return output;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorMessage("Something went wrong");
            throw icrestException;
        }
    }

    /**
     * Matches the four extensions exactly and case-sensitively, so a value such as "CSV" falls
     * through to null.
     */
    private String getFileContentType(String fileType){
        if(fileType.equals("csv"))
        {
            return "text/csv";
        }
        else if(fileType.equals("tsv"))
        {
            return "application/tab-separated-values";
        }
        else if(fileType.equals("xls"))
        {
            return "application/msoffice";
        }
        else if(fileType.equals("xlsx"))
        {
            return "application/vnd.ms-excel";
        }
        return null;
    }
}
