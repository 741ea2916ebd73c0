/*
 * Fetches a vendor-signed CSR file from the MDM service for the org in the URI and returns it as a
 * single download. It obtains the org access token, creating a data space when none is stored,
 * sends it as an OAuth header on a GET request, and wraps the response bytes as an XML plist. The
 * list always holds one object: the plist on status 200, otherwise a plain-text "CSR download
 * failed" file, including when an exception is caught.
 */
package com.zoho.creator.framework.handlers.orgs.signedapps.mdmdistribution;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.MDMUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DownloadCsrResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(DownloadCsrResource.class.getName());

	@Override
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		LOGGER.log(Level.SEVERE, "URI ::: {0}", restURI.toString());
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		String sharedBy;
		DownloadableResourceObject dro=null;
		sharedBy = String.valueOf(restURI.getResourceIdentifer("orgs"));
		HttpClientResponse httpResp = null;		
		try {			
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			String orgAccesstoken=MDMUtil.getOrgAccessTokenForMdmConnection();
			// createDataSpace receives both the raw org id and its screen name, and its return
			// value is used as the token for this request.
			if(orgAccesstoken==null){
				orgAccesstoken=MDMUtil.createDataSpace(sharedBy,sharedByDisp);
			}						
			String downloadFileUrl=DataModelConstants.MDM_SERVICE_API_URL+"/csr_file?service=creator";								
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Zoho-oauthtoken "+orgAccesstoken);
			HttpClientFactory requestObj=HttpClientFactory.getInstance(downloadFileUrl, HttpClientFactory.HttpMethod.GET);
			requestObj.setHeaders(headers);			
			requestObj.setProxy(false);
			httpResp=requestObj.execute();
			LOGGER.log(Level.SEVERE, "\n\n\n CSR file download HttpResp ::: {0}", httpResp);						
			if(httpResp.getStatusCode()==200) {
				byte[] bytes = httpResp.getResponseBytes();
				dro = new DownloadableResourceObject("VendorSignedCSR.plist", "application/xml", bytes);
				resultObjList.add(dro);
			} else {
				dro = new DownloadableResourceObject("output.txt", "text/plain", "CSR download failed".getBytes());
				resultObjList.add(dro);
			}						
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			resultObjList.add(new DownloadableResourceObject("output.txt", "text/plain", "CSR download failed".getBytes()));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);           
			resultObjList.add(new DownloadableResourceObject("output.txt", "text/plain", "CSR download failed".getBytes()));
		} finally {			
			// Runs on every path so the response is released after a failure too; httpResp is
			// still null if the failure came before execute returned.
			HttpClientFactory.closeResource(httpResp);
		} 
        return resultObjList;
    }
}
