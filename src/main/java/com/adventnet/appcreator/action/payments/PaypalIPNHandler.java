/*
 * Accepts a payment notification post and copies every request parameter into a Properties object.
 * It adds derived zc_ values: the payment config id, the login user's zuid, sharedBy, appID and
 * the request URI. It passes this object to a PayPalIPNHandshakeImpl and calls start(). execute
 * returns null with no forward; if building the properties or starting fails, the error is logged
 * and status 500 is set.
 */
package com.adventnet.appcreator.action.payments;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class PaypalIPNHandler extends DispatchAction{
    
    private static final Logger LOGGER = Logger.getLogger(PaypalIPNHandler.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{

        try{
            Properties properties = getParameterAsProp(request);
            PayPalIPNHandshakeImpl paypalThread = new PayPalIPNHandshakeImpl(properties);
            paypalThread.start();
        }
        catch(Exception ex){
            PaymentFeatureUtil.logException(ex);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        return null;
    }
    
    /**
     * Properties is a Hashtable, so a null value from any attribute put here throws
     * NullPointerException, which execute reports as 500. The config id and user values are Longs,
     * so readers must use get, because getProperty returns null for non-String values.
     */
    private static Properties getParameterAsProp(HttpServletRequest request) throws Exception{
        Properties prop = new Properties();
        Enumeration enu = request.getParameterNames();
        while (enu.hasMoreElements()) {
            String name = (String) enu.nextElement();
            String value = request.getParameter(name);
            prop.put(name, value);
        }
        
        // The payment config is found through the formID request attribute, not through any posted
        // parameter.
        Long formID = (Long) request.getAttribute("formID");
        Row pmtConfigRow = PaymentFeatureUtil.getPaymentConfigRowByFormId(formID);
        Long pmtConfigId = (Long) pmtConfigRow.get("PMT_CONFIG_ID");
        prop.put("zc_pmtConfigId",pmtConfigId);

        String loginUser = request.getParameter("loginUser");
        // The literal loginUser Public maps to the fixed value -100L instead of a zuid lookup.
        if ("Public".equals(loginUser)) {
            prop.put("zc_loginUser", -100L);
        } else {
            // An absent isPortal attribute counts as false; portal users are resolved by user name
            // through ZCAccountUsers, others by screen name.
            boolean isPortal = (request.getAttribute("isPortal")==null)?false:(Boolean) request.getAttribute("isPortal");
            if (isPortal) {
                MetaManagerBeanImpl.getInstance().getAccount();
                ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
                Long loginZuid = zcAccountUsers.getZuidForUserName(loginUser);
                prop.put("zc_loginUser", loginZuid);
                LOGGER.log(Level.SEVERE, " loginUser: "+loginUser+"userId: "+zcAccountUsers.getUserIdFromUserName(loginUser)+"zuid: "+loginZuid);
            } else {
                prop.put("zc_loginUser", AppCreatorUtil.getZuidFromScreenName(loginUser));
            }
        }
        prop.put("zc_sharedBy", request.getAttribute("sharedBy"));
        prop.put("zc_appId", request.getAttribute("appID"));
        prop.put("requestURI", request.getRequestURI());
        return prop; 
    }
}
