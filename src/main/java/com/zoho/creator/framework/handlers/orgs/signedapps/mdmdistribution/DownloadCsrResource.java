/*
 * Fetches a certificate signing request from a remote service and returns it as a downloadable
 * plist. An existing org access token is used when there is one. Otherwise a token is obtained by
 * creating a data space for the org named in the URI. The token goes into an Authorization header
 * on a GET, and a 200 reply's bytes become the download. Any other status or any exception yields
 * a plain-text failure file, so the list always holds exactly one object.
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

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DownloadCsrResource extends ICRESTResourceHandler 
{
	private static final Logger LOGGER = Logger.getLogger(DownloadCsrResource.class.getName());

	/**
	 * Never returns null. Errors and a non-200 reply give a text file in place of the CSR.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
	{
		LOGGER.log(Level.SEVERE, "URI ::: {0}",restURI.toString());
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		DownloadableResourceObject dro=null;
		// This lookup runs outside the try, so a failure here is not turned into the text file.
		String sharedBy = String.valueOf(restURI.getResourceIdentifer("orgs"));
		HttpClientResponse httpResp = null;
		try
		{
			String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
			String orgAccesstoken = MDMUtil.getOrgAccessTokenForMdmConnection();
			// A null token means no connection exists yet; the token returned by createDataSpace
			// is used in its place.
			if (null == orgAccesstoken) {
				orgAccesstoken = MDMUtil.createDataSpace(sharedBy, sharedByDisp);
			}
			String downloadFileUrl = DataModelConstants.MDM_SERVICE_API_URL+"/csr_file?service=creator";
			Map<String,String> headers = new HashMap<String,String>();
			headers.put("Authorization", "Zoho-oauthtoken " + orgAccesstoken);
			HttpClientFactory requestObj = HttpClientFactory.getInstance(downloadFileUrl, HttpClientFactory.HttpMethod.GET);
			requestObj.setHeaders(headers);
			// The request is sent directly, bypassing any configured proxy.
			requestObj.setProxy(false);
			httpResp = requestObj.execute();
			LOGGER.log(Level.SEVERE, "\n\n\n CSR file download HttpResp ::: {0}",httpResp);
			// Only an exact 200 counts as success. Redirects and other 2xx codes fall to the
			// failure file.
			if ( httpResp.getStatusCode() == 200) {
				byte[] bytes = httpResp.getResponseBytes();
				dro = new DownloadableResourceObject("VendorSignedCSR.plist", "application/xml",bytes);
				resultObjList.add(dro);
			} else {
				dro = new DownloadableResourceObject("output.txt", "text/plain","CSR download failed".getBytes());
				resultObjList.add(dro);
			}
		}
		catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			resultObjList.add(new DownloadableResourceObject("output.txt", "text/plain","CSR download failed".getBytes()));
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			resultObjList.add(new DownloadableResourceObject("output.txt", "text/plain","CSR download failed".getBytes()));
		}
		finally {
			// httpResp is still null here when the failure happened before execute returned.
			HttpClientFactory.closeResource(new Closeable[]{httpResp});
		}
		return resultObjList;
	}
}
