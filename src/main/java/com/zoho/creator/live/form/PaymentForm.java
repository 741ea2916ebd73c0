/*
 * Connects a form's payment configuration to the payment flow. notify hands an IPN property set to
 * a handshake object and starts it. callback and poll ask the platform bean to resolve a
 * transaction for a record. getParameterAsProp builds a property set from the request parameters
 * plus the payment config id, login user id, scope id and app id. callback and poll read the scope
 * from thread-bound Variables, and any error only leaves status and errorMsg set to "failure" in
 * the returned JSON, so nothing propagates to the caller.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentForm{

	private static Logger logger = Logger.getLogger(com.zoho.creator.live.form.PaymentForm.class.getName());

	/**
	 * The only state an instance holds; the payment config id is read from this form's event
	 * details on each call.
	 */
	private ZCForm form;

	PaymentForm(ZCForm form){
		this.form = form;
	}
	/**
	 * Method to validate PayPal callback using HandShake
	 * @param paymentProp
	 */
	public void notify(Properties paymentProp){
		try{
			// Only exceptions thrown while constructing or starting the handshake reach this
			// catch; notify returns nothing in either case.
			final PayPalIPNHandshakeImpl paypalThread = new PayPalIPNHandshakeImpl(paymentProp);
			paypalThread.start();
		}
		catch(Exception ex){
			PaymentFeatureUtil.logException(ex);
		}
	}

	/**
	 * The returned map always carries callbackJSON, and keys added before a failure stay in the
	 * map, so a caller can still read formLinkName and the other link names after an error.
	 */
	public HashMap<String, Object> callback(String transactionId, String returnType,Long recLinkId){
		HashMap<String,Object> callBackMap = new HashMap<String, Object>();
		JSONObject responseJSON = new JSONObject();
		try{
			callBackMap.put("formLinkName", form.getFormLinkName());
			callBackMap.put("appLinkName", form.getApplication().getApplicationLinkName());
			callBackMap.put("appDisplayName", form.getApplication().getApplicationName());
			callBackMap.put("scopeName", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
			Long paymentConfigId = form.getFormEventsDetails().getPmtFormConfigEntity().getPmtConfigId();
			callBackMap.put("paymentConfigId", paymentConfigId);
			callBackMap.put("recLinkId", recLinkId);
			callBackMap.put("returnType", returnType);
			// A null transaction id becomes "", so neither the map nor the bean ever receives
			// null.
			transactionId = transactionId == null ? "" : transactionId;
			callBackMap.put("transactionId", transactionId);
			// Only the exact, case-sensitive value "return" resolves the payment. For null or any
			// other value, callbackJSON stays an empty object.
			if((returnType != null) && returnType.equals("return")){
				ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
				String scopeZuid = ((Variables) AuthUtil.variables.get()).getScope().getScopeId()+"";
				responseJSON = zohoBean.handlePaymentCallback(paymentConfigId,recLinkId,transactionId,scopeZuid);
			}
		}
		catch(PaymentFeatureException pex){
			logger.log(Level.SEVERE,pex.getMessage(),pex);
			try{
				responseJSON.put("status", "failure");
				responseJSON.put("errorMsg", "failure");
			}
			catch(JSONException e){
				logger.log(Level.SEVERE,e.getMessage(),e);
			}	
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			try{
				responseJSON.put("status", "failure");
				responseJSON.put("errorMsg", "failure");
			}
			catch(JSONException e){
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		}
		// This runs after both catch blocks, which is why callbackJSON is present on success and
		// on failure alike.
		callBackMap.put("callbackJSON", responseJSON);
		return callBackMap;
	}
	/**
	 * Runs the same resolution as callback's "return" path on every call, without building the
	 * link-name map.
	 */
	public JSONObject poll(Long recLinkId, String transactionId)
	{	
		JSONObject responseJSON = new JSONObject();
		try
		{
			Long paymentConfigId = form.getFormEventsDetails().getPmtFormConfigEntity().getPmtConfigId();
			transactionId = transactionId == null ? "" : transactionId;
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			String scopeZuid = ((Variables) AuthUtil.variables.get()).getScope().getScopeId()+"";
			responseJSON = zohoBean.handlePaymentCallback(paymentConfigId,recLinkId,transactionId,scopeZuid);
		}
		catch(PaymentFeatureException pex){
			logger.log(Level.SEVERE,pex.getMessage(),pex);
			try{
				responseJSON.put("status", "failure");
				responseJSON.put("errorMsg", "failure");
			}
			catch(JSONException e){
				logger.log(Level.SEVERE,e.getMessage(),e);
			}	
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			try{
				responseJSON.put("status", "failure");
				responseJSON.put("errorMsg", "failure");
			}
			catch(JSONException e){
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		}
		return responseJSON;
	}
	public static Properties getParameterAsProp(HttpServletRequest request,Long formID,String loginUser)throws Exception{
		Properties prop = new Properties();
		Enumeration enu = request.getParameterNames();
		while(enu.hasMoreElements()){
			// getParameter keeps only the first value of a repeated parameter.
			String name = (String)enu.nextElement();
			String value = request.getParameter(name);
			prop.put(name, value);
		}
		Row pmtConfigRow = PaymentFeatureUtil.getPaymentConfigRowByFormId(formID);
		Long pmtConfigId = (Long)pmtConfigRow.get("PMT_CONFIG_ID");
		prop.put("zc_pmtConfigId", pmtConfigId);
		// "Public" maps to -100. A portal user is resolved through the account users, and any
		// other user through the screen name.
		if("Public".equals(loginUser)){
			prop.put("zc_loginUser", -100l);
		}
		else{
			// A missing isPortal attribute counts as false.
			boolean isPortal = (request.getAttribute("isPortal") == null)? false : (Boolean)request.getAttribute("isPortal");
			if(isPortal){
				MetaManagerBeanImpl.getInstance().getAccount();
				prop.put("zc_loginUser", ZCAccountUsers.getInstance().getZuidForUserName(loginUser));
			}
			else{
				prop.put("zc_loginUser", AppCreatorUtil.getZuidFromScreenName(loginUser));
			}
		}
		prop.put("zc_sharedBy", ((Variables) AuthUtil.variables.get()).getScope().getScopeId());
		prop.put("zc_appId", ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		prop.put("pst", 1);
		return prop;
	}
	
	/**
	 * Each static call builds a new PaymentForm, so no state carries over between calls.
	 */
	public static void notify(ZCForm form, Properties paymentProp) {
		new PaymentForm(form).notify(paymentProp);
	}
	
	public static HashMap<String, Object> callback(ZCForm form, String transactionId, String returnType, Long recLinkId) {
		return new PaymentForm(form).callback(transactionId, returnType, recLinkId);
	}
	
	public static JSONObject poll(ZCForm form, Long recLinkId, String transactionId)
	{
		return new PaymentForm(form).poll(recLinkId, transactionId);
	}
	

}
