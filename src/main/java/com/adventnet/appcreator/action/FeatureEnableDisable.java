/*
 * Turns a beta feature on or off for the scope held in the sharedBy request attribute. Only
 * features whose showBetaMessage is true are handled, and only when the current user's role string
 * is "1" or "3". In that case the plan bean records the new mode and a stats row is inserted; when
 * feature 57 is enabled, a public connection for the ZOHOCREATOR system service is also created if
 * absent. Parsing and lookup errors are not caught here and propagate from execute, which
 * otherwise returns null without a forward.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.feature.Feature;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cassandra.cql.BetaFeatureStats;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class FeatureEnableDisable extends DispatchAction {

    protected static Logger logger = Logger.getLogger(FeatureEnableDisable.class.getName());
    public FeatureEnableDisable() {
        super();
    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        int featureId  = Integer.parseInt(request.getParameter("featureId"));
        int usageMode = Integer.parseInt(request.getParameter("mode"));
        // scopeId is parsed as a long for the stats row, so it must be numeric.
        String scopeId = (String)request.getAttribute("sharedBy");
        String appLinkName = request.getParameter("appLinkName");
        Feature betaFeature = Feature.getInstance(featureId);
        if(betaFeature.showBetaMessage()) 
        {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", scopeId);
            // The current user's ZUID is mapped to the scope's user ID to fetch the entity whose
            // role gates the change.
            MyUsers myUserEntity = zohoCreatorBean.getMyUserEntity(zohoCreatorBean.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid()));
            String userRole = myUserEntity.getRole().toString();
            if(userRole.equals("1") || userRole.equals("3"))
            {
                UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(scopeId);
                updatePlan.enableBetaFeature(featureId, usageMode);
                BetaFeatureStats betaFeatureStats = new BetaFeatureStats(featureId);
                betaFeatureStats.insertData(Long.parseLong(scopeId), usageMode);
                int newSchedulePDF = 57;
                // Only enabling (mode 1) of feature 57 creates the connection; disabling does not
                // touch any existing connection.
                if( featureId == newSchedulePDF && usageMode == 1)
                {
                    zohoCreatorBean.getApplicationId(appLinkName);
                    ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCREATOR.getServiceLinkName());
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setIntegService(integService);
                    connectionInfo.setSharedBy(scopeId);
                    ConnectionUtil.createIfNotExist(connectionInfo);

                }
                // Mode 0 logs Disabled, and any other mode logs Enabled.
                String status = usageMode==0?"Disabled":"Enabled";
                logger.log(Level.SEVERE,"BETA FEATURE "+featureId+"::: SCOPEID  =>"+scopeId+" ::: STATUS  =>" +status);
            }
        }
        return null;
    }   
}
