/*
 * Serves a one-row CSV template for importing users. It looks up a single superadmin of the
 * organization named in the request path and writes a header line plus that user's first name,
 * last name and email as one CSV row. The result is returned as a downloadable Sample-Users.csv.
 * Any failure is logged and yields null instead of a resource, including an organization with no
 * matching user.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportUserSampleFileResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ImportUserSampleFileResource.class.getName());

	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		try {
			String orgId = (String) restURI.getResourceIdentifer("orgs");

			StringBuilder sampleUsers = new StringBuilder();

			sampleUsers.append("First Name,Last Name,Email ID").append("\n");

			AllUserQuery allUserQuery = new AllUserQuery();

			// Page 1 with one row per page limits the query to the first matching superadmin, the
			// only user the template needs.
			allUserQuery.setPage(String.valueOf(1));
			
			allUserQuery.setPerPage(String.valueOf(1));
			
			allUserQuery.setFilterUserRole("superadmin");
			
			AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
			
			List<UserBean> userList = allUserIntegrator.fetchAll(orgId,allUserQuery);
			
			// An empty list makes get(0) throw IndexOutOfBoundsException, which the catch below
			// turns into a null result.
			UserBean user = userList.get(0);

			String firstName = user.getFirstName();

			String lastName = user.getLastName();

			String emailId = user.getEmailId();

			sampleUsers.append(csvField(firstName) + "," + csvField(lastName) + "," + csvField(emailId)).append("\n");

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			
			// getBytes() with no argument encodes with the platform default charset.
			stream.write(sampleUsers.toString().getBytes());

			String fileName = "Sample-Users.csv";

			String fileContentType = "text/csv";

			ArrayList<ResourceObject> output = new ArrayList<ResourceObject>();

			DownloadableResourceObject dro = new DownloadableResourceObject(fileName, fileContentType,stream.toByteArray());

			output.add(dro);

			return output;
		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "ImportUserSampleFile Error Occured", e);

		}
		return null;
	}

	private static String csvField(String value) {
		// String.valueOf turns a null field into the text null. A field containing a comma, quote,
		// CR or LF is wrapped in quotes with inner quotes doubled, so Smith, Jr becomes "Smith,
		// Jr" and O"Neil becomes "O""Neil"; any other text is returned unchanged.
		String text = String.valueOf(value);
		if (text.indexOf(',') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
			return "\"" + text.replace("\"", "\"\"") + "\"";
		}
		return text;
	}

}
