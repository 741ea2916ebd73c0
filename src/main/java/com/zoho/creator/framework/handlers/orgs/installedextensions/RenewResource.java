/*
 * Returns the renewal URL of one installed extension, found by the installedextensions URI
 * identifier, as {"renewalURL": ...} in a single-item list.
 */
package com.zoho.creator.framework.handlers.orgs.installedextensions;

import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This class performs operations on renewal resource
 */
public class RenewResource extends ICRESTResourceHandler
{
  private static final Logger LOGGER = Logger.getLogger(RenewResource.class.getName());
  /**
   * @param restURI
   * @return Returns the renewal URL of the installed Extension, or null on error
   */
  public List<ResourceObject> fetchAll(com.zoho.iam.rest.ICRESTUri restURI) throws ICRESTException
  {
    List<ResourceObject> resultObjList = new ArrayList();
    try
    {
      // The identifier is used as text without parsing, unlike the numeric extension ids read by
      // the sibling handlers.
      String uuid = String.valueOf(restURI.getResourceIdentifer("installedextensions"));
      String renewalURL = InstalledExtensionUtil.getExtensionRenewalURL(uuid);
      JSONObject renewal = new JSONObject();
      renewal.put("renewalURL", renewalURL);
      resultObjList.add(new DefaultResourceObject(renewal));
      return resultObjList;
    }
    catch (Exception e)
    {
      LOGGER.log(Level.SEVERE,"Error occured while fetching the renewal URL of the Extension ", e);
      return null;
    }
  }
}
