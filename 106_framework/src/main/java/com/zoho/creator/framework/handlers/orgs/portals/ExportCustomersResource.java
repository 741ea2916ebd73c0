/*
 * Exports the customers of a portal app as a downloadable file. fetchAll reads the app id from the
 * "portals" URI segment and the optional profile, status and file-type filters, and loads them
 * into a UserExportContext. It then runs a UserExportProcessor over that context and wraps the
 * bytes left in the context's output stream as a single DownloadableResourceObject. Any failure is
 * logged and reported as a general REST error.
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
    try{
      // A non-numeric "portals" value throws here and ends in the general error below.
      Long appId = Long.valueOf((String) uri.getResourceIdentifer("portals"));
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
      UserExportContext context = new UserExportContext();
      context.setUserType(UserExportContext.UserType.CUSTOMER);
      context.setAppLinkName(app.getApplicationLinkName());
      // A profile filter of 0 counts as no filter, so the export is not narrowed by profile.
      Long filterProfile = uri.filter("filter_profile") != null ? Long.parseLong(uri.filter("filter_profile")) : null;
      if (filterProfile!=null && filterProfile != 0) {
        context.setProfileId(filterProfile);
      }
      String filterStatus = uri.filter("filter_status") != null ? uri.filter("filter_status") : "ALL";
      // Any status other than "ALL" must be a CustomerStatus constant name, or valueOf throws and
      // the request fails with the general error.
      if(!"ALL".equals(filterStatus)) {
        context.setCustomerStatus(UserExportContext.CustomerStatus.valueOf(filterStatus));
      }
      String fileType = uri.filter("filter_filetype") != null ? uri.filter("filter_filetype") : "csv";
      context.setFileType(fileType);
      context.setICREST(true);
      // The context must be fully configured before the processor is built. The processor writes
      // its output into the context, which is read back below.
      UserExportProcessor processor = new UserExportProcessor(context);
      processor.process();
      
      // For an app named "Sales" with no file-type filter, this gives "Sales_Customers.csv".
      String fileName = app.getApplicationName() + "_Customers" + "." + fileType;
      String fileContentType = getFileContentType(fileType);
      ArrayList<ResourceObject> output = new ArrayList<ResourceObject>();
      DownloadableResourceObject dro = new DownloadableResourceObject(fileName, fileContentType, context.getByteArrayOutputStream().toByteArray());
      output.add(dro);
      
      return output;
    }
    catch(Exception e) {
      LOGGER.log(Level.SEVERE, "Exception while Exporting customers ", e);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      icrestException.setCustomErrorMessage("Something went wrong");
      throw icrestException;
    }
  }
  
  /**
   * Gets content type of file based on file type.
   */
  private String getFileContentType(String fileType) {
    // Any type other than these four gives null.
    if(fileType.equals("csv")) {
      return "text/csv";
    }
    else if(fileType.equals("tsv")) {
      return "application/tab-separated-values";
    }
    else if(fileType.equals("xls")) {
      return "application/msoffice";
    }
    else if(fileType.equals("xlsx")) {
      return "application/vnd.ms-excel";
    }
    
    return null;
  }
}
