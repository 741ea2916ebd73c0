/*
 * Serves a downloadable CSV template for bulk user import, pre-filled with a Name,Email header and
 * one example row built from the account's super admin. The whole body is assembled in memory and
 * returned as a single-item list. Any failure is logged, and the method returns null instead of
 * throwing.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
        try {
		String spaceId = AppCreatorUtil.getZohoSpaceId().toString();
		String orgId = OrgConstants.CreatorOrgType.CREATOR_BUNDLE.equals(((CreatorOrg)AppScriptUtil.currentOrg.get()).getCreatorOrgType()) ? String.valueOf(((CreatorOrg)AppScriptUtil.currentOrg.get()).getBundleOrgId()) : spaceId; 
		StringBuilder sampleUsers = new StringBuilder();
		sampleUsers.append("Name,Email"+"\n");
		MyUsers superAdminEntity = ZCAccountUsers.getInstance().getSuperAdminEntity();
		String name = superAdminEntity.getName();
		// A null stored name is replaced by a personalized name generated from the super admin's
		// email address.
		name = name == null ? ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(superAdminEntity.getEmailId()) : name;
		sampleUsers.append(name+","+superAdminEntity.getEmailId()+"\n");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// getBytes without a charset argument encodes with the platform default charset.
		stream.write(sampleUsers.toString().getBytes());
	    String fileName = "Sample-Users.csv";
	    String fileContentType = "text/csv";
		List<ResourceObject> output = new ArrayList<ResourceObject>();
	    DownloadableResourceObject dro = new DownloadableResourceObject(fileName,fileContentType, stream.toByteArray());
	    output.add(dro);
	    return output;
        } catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ImportUserSampleFile Error Occured",e);
		}
        // Reached only after an exception, so callers get null rather than an error response.
        return null;
	}
}
