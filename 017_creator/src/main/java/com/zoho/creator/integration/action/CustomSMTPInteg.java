/*
 * A model-driven Struts action for custom SMTP settings, whose request fields arrive in a
 * CustomSMTPIntegBean. checkSMTPConfig opens and closes a JavaMail SMTP connection with those
 * fields and reports the outcome under "Message". editSMTPConfig writes the fields as JSON into a
 * Connection_Details row. listSMTPConfig hands the view an empty "configs" list.
 */
package com.zoho.creator.integration.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.util.ValueStack;
import com.zoho.creator.home.action.HomePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;

import org.json.JSONObject;

public class CustomSMTPInteg extends HomePage implements ModelDriven<CustomSMTPIntegBean>{

	private static Logger logger = Logger.getLogger(CustomSMTPInteg.class.getName());
	
	/**
	 * Returned by getModel, so the framework fills it from request parameters before an action
	 * method reads it.
	 */
	CustomSMTPIntegBean beanObj = new CustomSMTPIntegBean();
	
	@Override
	public CustomSMTPIntegBean getModel() {
		return beanObj;
	}
	
	
	public String listSMTPConfig(){
		try{
			List configList = new ArrayList();
			ValueStack stack = ActionContext.getContext().getValueStack();
			Map<String,Object> context = new HashMap<String, Object>();
			context.put("configs", configList);
			stack.push(context);
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception",e);
		}
		return "success";
		
	}
	
	
	/**
	 * Sets "ssl" to implicit SSL and "tls" to STARTTLS; any other value connects in plain text.
	 * Authentication is always on, so connect sends the username and password. The connection
	 * closes straight away and no mail is sent.
	 */
	public String checkSMTPConfig(){
		Map<String,Object> context = new HashMap<String, Object>();
		ValueStack stack = ActionContext.getContext().getValueStack();
		try{
			Properties props = new Properties();
			String secureConnectionType = beanObj.getSecureConnection();
			if("ssl".equalsIgnoreCase(secureConnectionType)){
				props.put("mail.smtp.ssl.enable", "true");
		    }else if("tls".equalsIgnoreCase(secureConnectionType)){
		    	props.put("mail.smtp.starttls.enable", "true");		
			}
		   	props.put("mail.smtp.auth", "true");
			Session session = Session.getInstance(props,null);
			Transport t = session.getTransport("smtp");
			// A missing or non-numeric port, such as "abc", throws NumberFormatException. Other
			// unchecked exceptions are not caught, so the push below is then skipped.
			t.connect(beanObj.getSmtpServer() , Integer.parseInt(beanObj.getPort()) , beanObj.getUsername(),beanObj.getPassword());
			t.close();
			context.put("Message", "success");
		}catch(AuthenticationFailedException e){
			logger.log(Level.SEVERE,e.getLocalizedMessage(), e);
			context.put("Message", "Authentication Failed");
		} catch (MessagingException e) {
			logger.log(Level.SEVERE,e.getLocalizedMessage(), e);
			context.put("Message", e.getLocalizedMessage());
		} catch (NumberFormatException e) {
			logger.log(Level.SEVERE,e.getLocalizedMessage(), e);
			context.put("Message", e.getLocalizedMessage());
		}
		// Runs after success and after each caught failure, so the view always finds "Message".
		stack.push(context);
		return "success";
	}
	
	public String addSMTPConfig(){
		return "success";
	}
	
	public String editSMTPConfig(){
		try{
			// Replaces the row's whole CONNECTION_DETAILS column with a six-field JSON object.
			// Failures are only logged and "success" is still returned.
			UpdateQuery updateConfig = new UpdateQueryImpl("Connection_Details");
			updateConfig.setCriteria(new Criteria(new Column("Connection_Details", "CONNECTION_ID"),beanObj.getConfig(),0));
			JSONObject configJSON = new JSONObject();
			configJSON.put("emailId", beanObj.getEmailId());
			configJSON.put("smtpServer", beanObj.getSmtpServer());
			configJSON.put("username", beanObj.getUsername());
			configJSON.put("password", beanObj.getPassword());
			configJSON.put("port", beanObj.getPort());
			configJSON.put("secureConnection", beanObj.getSecureConnection());
			updateConfig.setUpdateColumn("CONNECTION_DETAILS",configJSON);
			AppCreatorUtil.getPersistenceLite().update(updateConfig);
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getLocalizedMessage(), e);
		}
		return "success";
	}
	
	public String deleteSMTpConfig(){
		try{
			Criteria delCri = new Criteria(new Column("Connection_Details", "CONNECTION_ID"),beanObj.getConfigId(),0);
			AppCreatorUtil.getPersistenceLite().delete(delCri);
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getLocalizedMessage(), e);
		}
		// A null result tells Struts to render no result view.
		return null;
	}
	
	public String setAsDefault(){
		return "success";
	}

}
