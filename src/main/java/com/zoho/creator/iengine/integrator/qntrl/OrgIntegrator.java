/*
 * Provides a SystemServiceManager built on QntrlProxy over OrgAPI that runs obtainOrgId() on
 * construction. getBridgeOrgDetails returns null without sending any request, so callers must
 * handle a null result.
 */
package com.zoho.creator.iengine.integrator.qntrl;

import com.zoho.creator.iengine.adapter.qntrl.QntrlProxy;
import com.zoho.creator.iengine.dto.qntrl.BridgeOrgInfo;
import com.zoho.creator.iengine.module.manager.SystemServiceManager;
import com.zoho.creator.iengine.resource.service.qntrl.OrgAPI;

import java.util.logging.Logger;

public class OrgIntegrator extends QntrlProxy<OrgAPI> implements SystemServiceManager {

  private static final Logger LOG = Logger.getLogger(OrgIntegrator.class.getName());

  /**
   * A new instance per call, each running its own obtainOrgId().
   */
  public static OrgIntegrator getInstance() throws Exception {
    OrgIntegrator orgIntegrator = new OrgIntegrator();
    return orgIntegrator;
  }

  public OrgIntegrator() throws Exception {
    obtainOrgId();
  }

  public BridgeOrgInfo getBridgeOrgDetails() throws Exception {
    BridgeOrgInfo bridgeOrgInfo=null;
    return bridgeOrgInfo;
  }

}
