/*
 * Checks a PayPal IPN notification and hands it to ZohoCreatorBean.handlePaymentNotification only
 * if it passes. Unless the rebrand testing-mode flag is "true", isRequestGenuine posts the
 * received properties back to PayPal with cmd=_notify-validate and accepts only a VERIFIED reply.
 * start logs any exception and reports it to PaymentFeatureUtil rather than throwing.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.action.payments.PaypalIPNHandler;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.Closeable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

class PayPalIPNHandshakeImpl
{
	private final static Logger LOGGER = Logger.getLogger(PaypalIPNHandler.class.getName());
	Properties prop=null;
	PayPalIPNHandshakeImpl(Properties prop)
	{
		this.prop=prop;
	}
	public void start()
	{
		try
		{
			String isPaymentTestingMode = BusinessUtil.getRebrandValForKey("isPaymentTestingMode");
			boolean verify=false;
			if(!"true".equals(isPaymentTestingMode))
			{
				// In testing mode the PayPal round trip is skipped and the request is taken as
				// verified.
				verify=isRequestGenuine(prop);
			}
			else
			{
				verify=true;
			}
			if(!verify)
			{
				LOGGER.log(Level.SEVERE,"Not a genuine request:"+prop);
				return;
			}
			// Reached only after verification, so unverified notifications are logged and dropped.
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			zohoBean.handlePaymentNotification(prop);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			PaymentFeatureUtil.logException(e);
		}
	}
	static boolean isRequestGenuine(final Properties prop) throws Exception
	{
		HttpClientResponse response = null;
		boolean isGenuineRequest = false;
		try 
		{
			Map<String, String> paypalParams = new HashMap<String, String>();
			paypalParams.put("cmd", "_notify-validate");
			// Defaults to 1, which selects the sandbox endpoint; only zc_paymentEnv equal to 2
			// selects the live one, and a non-numeric value throws NumberFormatException, which is
			// rethrown.
			Integer environment = 1;
			final Enumeration en = prop.propertyNames();

			while (en.hasMoreElements()) 
			{
				final String paramName = (String) en.nextElement();
				final String paramValue = prop.get(paramName).toString();
				// Every received property, including zc_paymentEnv, is echoed back in the
				// validation request.
				paypalParams.put(paramName, paramValue);
				if(paramName.equals("zc_paymentEnv"))
				{
					environment=Integer.valueOf(paramValue);
				}
			}
			String url="https://www.sandbox.paypal.com/cgi-bin/webscr";
			if(environment.equals(2))
			{
				url="https://www.paypal.com/cgi-bin/webscr"; 
			}
			HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paypalParams);
			response = httpClient.execute();
			if(response != null)
			{
				final String paypalResponse = response.getResponse("UTF-8");
				// A status of 300 or more is logged and leaves the result false.
				if(response.getStatusCode() >= 300)
				{
					LOGGER.log(Level.SEVERE, "Received Error: " + paypalResponse);
				}
				else
				{
					LOGGER.log(Level.INFO, "Response from PayPal is {0}", paypalResponse);
					// Only a body equal to VERIFIED, ignoring case, marks the request genuine.
					if("VERIFIED".equalsIgnoreCase(paypalResponse))
					{
						isGenuineRequest = true;
					}
				}
			}
			else
			{
				LOGGER.severe(" Paypal Handshake response should not be null ");
			}
		}
		catch (final HttpClientException hce)
		{
			// HTTP client failures are logged and yield false, while other exceptions are logged
			// and rethrown to start.
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
		} 
		catch (final Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception while Paypal handshake "+e.getMessage(), e);
			throw e;
		} 
		finally 
		{
			// The response is closed on every path, including when it is null.
			HttpClientFactory.closeResource(new Closeable[]{response});
		}
		return isGenuineRequest;
	}
}
