/*
 * Serves an organization's users as one downloadable file. fetchAll sets up a UserExportContext
 * for an account-user export from the filter parameters and lets UserExportProcessor fill the
 * context's byte stream. It then wraps those bytes with a file name built from the organization's
 * display name and a content type chosen by file type.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.edit.user.export.UserExportContext;
import com.zoho.creator.edit.user.export.UserExportProcessor;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExportUsersResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(com.zoho.creator.framework.handlers.orgs.UsersResource.class.getName());
	/**
	 * A filter_status equal to all leaves the context's user status unset; any other value is
	 * passed through as sent.
	 */
	public static final String USER_STATUS_ALL = "all";

	public static final String FILTER_STATUS = "filter_status";
	public static final String FILTER_FILETYPE = "filter_filetype";


	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			String orgId = (String) restURI.getResourceIdentifer("orgs");
			UserExportContext context = new UserExportContext();
			context.setUserType(UserExportContext.UserType.USER);
			context.setExportType(UserExportContext.ExportType.ACCOUNT_USERS_EXPORT);
			String userStatus = restURI.filter(FILTER_STATUS);
			String fileType = restURI.filter(FILTER_FILETYPE);
			if(!userStatus.equals(USER_STATUS_ALL))
			{
				context.setUserStatus(userStatus);
			}
			context.setFileType(fileType);
			context.setICREST(true);
			context.setUsersExport(true);
			context.setBundleServiceOrgId(orgId);
			// process must run before the byte stream is read below, because the download body is
			// taken from the context afterwards.
			UserExportProcessor processor = new UserExportProcessor(context);
			processor.process();
			com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator organizationIntegrator = com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator.getInstance();
			com.zoho.creator.iengine.dto.directory.OrganizationBean organization = organizationIntegrator.fetch(orgId, false);
			// For example, an organization displayed as Sales with filter_filetype csv gives
			// Sales-Users.csv, served as text/csv.
			String fileName = organization.getDisplayName() + "-Users." + fileType;
			String fileContentType = getFileContentType(fileType);
			ArrayList<ResourceObject> output = new ArrayList<ResourceObject>();
			DownloadableResourceObject dro = new DownloadableResourceObject(fileName, fileContentType, context.getByteArrayOutputStream().toByteArray());
			output.add(dro);
			return output;
		}
		catch (Exception e) {
			// Failures are only logged, and the method then returns null instead of a list.
			LOGGER.log(Level.SEVERE, "Export Users ErrorOccured", e);
		}
		return null;
	}

	/**
	 * Matches the four supported extensions exactly and case-sensitively; any other value, such as
	 * CSV or pdf, yields null.
	 */
	private String getFileContentType(String fileType) {
		if (fileType.equals("csv")) {
			return "text/csv";
		}
		else if (fileType.equals("tsv")) {
			return "application/tab-separated-values";
		}
		else if (fileType.equals("xls")) {
			return "application/msoffice";
		}
		else if (fileType.equals("xlsx")) {
			return "application/vnd.ms-excel";
		}
		return null;
	}
}
