/*
 * Turns a beta feature on or off for the account given by the sharedBy request attribute, using
 * the featureId and mode parameters. Nothing happens unless the feature's showBetaMessage is true
 * and the current user's role in that account is "1" or "3". The change goes through the account's
 * plan bean and is then recorded in beta-feature stats. Enabling feature 57 also creates a
 * connection for the creator service if none exists yet. The method always returns null and writes
 * no body.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.feature.Feature;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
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
   
		@Override
		public ActionForward execute(ActionMapping mapping,ActionForm form,
				HttpServletRequest request,HttpServletResponse response) throws Exception {
			
			// parseInt throws on a missing or non-numeric parameter, and the exception propagates
			// because execute declares Exception.
			int featureId=Integer.parseInt((String)request.getParameter("featureId"));
			int usageMode=Integer.parseInt((String)request.getParameter("mode"));
			String sharedBy=(String)request.getAttribute("sharedBy");
			String appLinkName=(String)request.getParameter("appLinkName");
			Feature betaFeature=Feature.getInstance(featureId);
			if(betaFeature.showBetaMessage()){
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",sharedBy);
				// The signed-in user's ZUID is mapped to the account's user id and then to its
				// user entity, whose role gates the change.
				MyUsers myUserEntity = zohoCreatorBean.getMyUserEntity(zohoCreatorBean.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZUID()));
				String userRole =myUserEntity.getRole().toString();
				// Any other role is ignored without a reply, giving the same empty null response
				// as success.
				if(userRole.equals("1")||userRole.equals("3")){
					UpdatePlanBean updatePlan=UpdatePlanImpl.getInstance(sharedBy);
					updatePlan.enableBetaFeature(featureId, usageMode);			
					BetaFeatureStats betaFeatureStats=new BetaFeatureStats(featureId);
                    // sharedBy must parse as a long here, or the stats insert throws after the
                    // plan change has already been made.
                    betaFeatureStats.insertData(Long.parseLong(sharedBy), usageMode);
                    int newSchedulePDF=57;
                    // Only enabling (mode 1) creates the connection; disabling feature 57 leaves
                    // any existing connection in place.
                    if(featureId==newSchedulePDF && usageMode==1) {
						zohoCreatorBean.getApplicationId(appLinkName);
						ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOCREATOR.getServiceLinkName());
						ConnectionInfo connectionInfo = new ConnectionInfo();
						connectionInfo.setIntegService(integService);
						connectionInfo.setSharedBy(sharedBy);
						ConnectionUtil.createIfNotExist(connectionInfo);
					}
                    // Mode 0 is logged as Disabled and every other mode as Enabled.
                    String status=usageMode==0 ? "Disabled" :"Enabled";
                    logger.log(Level.SEVERE,"BETA FEATURE "+featureId+"::: SCOPEID  =>"+sharedBy+" ::: STATUS  =>"+status);
				}
			}
			return null;
		}
 }
