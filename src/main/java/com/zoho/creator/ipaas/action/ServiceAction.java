package com.zoho.creator.ipaas.action;

import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.util.Util;

import java.io.PrintWriter;
import java.util.logging.Level;

public class ServiceAction extends IntegrationExecutor{

	@Override
	public void create() throws Exception {
		
	}

	@Override
	public void edit() throws Exception {
		
	}

	@Override
	public void fetch() throws Exception {
		
	}

	@Override
	public void fetchAll() throws Exception {
		
	}

	@Override
	public void delete() throws Exception {
		
	}
	
	/**
	 * Writes the states of the country given in the "country" request parameter as JSON.
	 */
	public void getStatesForCountry() {
		try {
			PrintWriter out = response.getWriter();
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			// A missing "country" parameter is passed on as null.
			PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(request.getParameter("country"));
			out.print(paymentSettingInfo.getStates());
		} catch (Exception e) {
			// Errors are logged and reported to the client with an error status.
			logger.log(Level.SEVERE, e.getMessage(), e);
			response.setStatus(500);
		}
	}

}
