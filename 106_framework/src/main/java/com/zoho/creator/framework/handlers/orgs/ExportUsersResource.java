/*
 * REST handler that exports an organisation's users as a downloadable file. The org ID comes from
 * the URI, and the status and file-type filters fill a UserExportContext. UserExportProcessor then
 * writes the file into the context's byte stream. The bytes are wrapped in one downloadable object
 * named after the organisation, and the file type also selects the content type.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.edit.user.export.UserExportContext;
import com.zoho.creator.edit.user.export.UserExportProcessor;
import com.zoho.creator.iengine.dto.directory.OrganizationBean;
import com.zoho.creator.iengine.integrator.directory.OrganizationIntegrator;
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

	private static final Logger LOGGER = Logger.getLogger(UsersResource.class.getName());

	/**
	 * Status filter value meaning no status restriction; it is never set on the context.
	 */
	public static final String USER_STATUS_ALL = "all";

	public static final String FILTER_STATUS="filter_status";
	
	public static final String FILTER_FILETYPE="filter_filetype";
	
	/**
	 * Any exception is logged, and the method then returns null instead of an error response.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		
		try {
			String orgId = (String) restURI.getResourceIdentifer("orgs");

			UserExportContext context = new UserExportContext();
			
			context.setUserType(UserExportContext.UserType.USER);
			
			String userStatus=restURI.filter(FILTER_STATUS);

			String fileType = restURI.filter(FILTER_FILETYPE);
			
			// For example, filter_status=all leaves the context status unset, while any other
			// value is passed through unchanged.
			if(!userStatus.equals(USER_STATUS_ALL)) {
				context.setUserStatus(userStatus);
			}

			context.setFileType(fileType);
			
			context.setICREST(true);

			context.setUsersExport(true);

			context.setBundleServiceOrgId(orgId);
			
			UserExportProcessor processor = new UserExportProcessor(context);
			
			// process() fills the context's byte stream, which is read below once the org name is
			// known.
			processor.process();
			
			OrganizationIntegrator organizationIntegrator = OrganizationIntegrator.getInstance();
			
			OrganizationBean organization = organizationIntegrator.fetch(orgId, false);

			// For example, an organisation displayed as Sales with file type csv yields
			// Sales-Users.csv.
			String fileName = organization.getDisplayName() + "-Users." + fileType;

			String fileContentType = getFileContentType(fileType);

			ArrayList<ResourceObject> output = new ArrayList<ResourceObject>();

			DownloadableResourceObject dro = new DownloadableResourceObject(fileName, fileContentType,context.getByteArrayOutputStream().toByteArray());

			output.add(dro);
			
			return output;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Export Users ErrorOccured", e);
		}
		return null;
	}

	/**
	 * Maps the four supported extensions to content types; any other file type gives null.
	 */
	private String getFileContentType(String fileType) {
		if (fileType.equals("csv")) {
			return "text/csv";
		}
		if (fileType.equals("tsv")) {
			return "application/tab-separated-values";
		}
		if (fileType.equals("xls")) {
			return "application/msoffice";
		}
		if (fileType.equals("xlsx")) {
			return "application/vnd.ms-excel";
		}
		return null;
	}

	
}
