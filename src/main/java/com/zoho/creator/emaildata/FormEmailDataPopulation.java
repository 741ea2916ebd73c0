/*
 * Adds the parsed email as one record to its form through the live update ADD chain.
 * getBaseContext builds the login and admin users from the shared FormEmailDataContext.
 * persistEmailData passes the context's value table through an ApiRequestDataParser of type
 * "emaildata" and wraps the first parsed row in a single FormRecordContext. It then sets the chain
 * configuration, runs the chain and checks the record's result. A success is written to the app
 * logs here, while failures are thrown to the caller.
 */
package com.zoho.creator.emaildata;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.emaildata.FormEmailException.FormEmailErrorCodes;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zcapi.parser.ApiRequestDataParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FormEmailDataPopulation {

	private static final Logger LOGGER = Logger.getLogger(FormEmailDataPopulation.class.getName());
	private final FormEmailDataContext emailContext;

	public static FormEmailDataPopulation getInstance(FormEmailDataContext emailDataContext) {
		return new FormEmailDataPopulation(emailDataContext);
	}

	public FormEmailDataPopulation(FormEmailDataContext emailDataContext) {
		this.emailContext = emailDataContext;
	}

	/**
	 * Its only return value is true; a failed record result or any other error reaches the caller
	 * as an exception instead.
	 */
	public boolean persistEmailData() throws Exception {

		ZCForm form = emailContext.getForm();
		ZCApplication zcApp = form.getApplication();

		try {
			BaseContext baseContext = getBaseContext();
			String currentAppLinkName = zcApp.getApplicationLinkName();

			// Skipped when the application has no link name, since the same value is also passed
			// to the parser below.
			if(currentAppLinkName != null) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
			}

			ApiRequestDataParser parser = ApiRequestDataParser.getInstance(baseContext, null, currentAppLinkName, form.getFormLinkName(), "emaildata");
			parser.setEmailDataItr(emailContext.getValTable());
			Iterator<Map<String, Object>> dataItr = parser.getDataItr();
			List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
			
			LiveUpdateContext mainContext = new LiveUpdateContext(null, baseContext, form, FormRecordContext.Action.ADD);
			// next() is called once, so only the first parsed row is used and each email gives
			// exactly one record; an empty iterator throws NoSuchElementException, which the
			// generic catch logs and rethrows.
			Map<String, Object> htablesMap = dataItr.next();
			FormRecordContext recordContext = new FormRecordContext(mainContext, null);
			Hashtable valueTable = (Hashtable) htablesMap.get("htbl");
			// These keys are put into the same table the record context receives, so Hashtable.put
			// overwrites any parsed field that has the same name.
			valueTable.put("locale", mainContext.getLocale());
			valueTable.put("timeZone", mainContext.getTimeZone());
			valueTable.put("dateFormat", mainContext.getDateFormat());
			LOGGER.log(Level.SEVERE,"HashTable ::: {0}",valueTable.toString());
			recordContext.setValueTable(valueTable);
			recordContext.setMultiValueTable((Hashtable)htablesMap.get("mulhtbl"));
			recordContext.setErrorValueTable((Hashtable)htablesMap.get("errortbl"));

			formRecordContexts.add(recordContext);
			// The iterator over this one-element list is what the chain walks, so exactly this
			// record is processed.
			mainContext.setRecordContextIterator(formRecordContexts.iterator());

			mainContext.getConfiguration().setAddLookupOptions(true);
			mainContext.getConfiguration().setSkipOnCommit(false);
			mainContext.getConfiguration().setSkipOnSubmit(false);
			mainContext.getConfiguration().setSkipOnUpdate(true);
			mainContext.getConfiguration().setBulkRecordUpdate(false);
			mainContext.getConfiguration().setFileUpload(true);

			if(emailContext.isPublicEmailData()) {
				mainContext.getConfiguration().setPublicEmailData(true);
			}

			mainContext.getConfiguration().setIsNewPopulation(true);
			mainContext.setRecordType(3);

			FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
			mainChain.execute(mainContext);
			StringBuilder resultString = new StringBuilder();
			// Reads the record context after the chain has run and fills resultString; on false
			// that text becomes the exception message, while the send-mail flag still comes from
			// GENERAL_ERROR.
			boolean status = EmailDataUtil.emailDataResponseFromRecordContext(recordContext, resultString);
			if(!status) {
				throw new FormEmailException(FormEmailErrorCodes.GENERAL_ERROR,resultString.toString());
			}
			
			AppLogsUtil.emailDataLog(zcApp.getApplicationId(), form.getFormId(), emailContext.getLoginEmailId(), "Success", null, null);
			
		}catch(FormEmailException fee) {
			// Rethrown unchanged so it skips the generic logging below; the caller logs the
			// failure.
			throw fee;
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE,"Exception Occurred while adding the records ::: Message ::: {0} ::: Exception :::{1,e}",new Object[] { ex.getMessage(),ex });
			throw ex;
		}
		return true;
	}

	private BaseContext getBaseContext() {

		BaseContext baseContext = new BaseContext();
		// The login user comes from the context's zuid, display name and email, while the admin
		// user's id is AppCreatorUtil.getZohoSpaceId() and not a value taken from the context.
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(emailContext.getLoginUserZuid(),emailContext.getLoginDisplayName(), emailContext.getLoginEmailId());
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(AppCreatorUtil.getZohoSpaceId(), emailContext.getAdminDisplayName(), emailContext.getAdminEmailId());

		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);
		baseContext.setIpAddress("");
		baseContext.setIsOrg(true);
		baseContext.setLoginUserId(emailContext.getLoginUserId());
		
		LOGGER.log(Level.SEVERE,"::: LOGIN_USER_INFO ::: ZUID :::{0} ::: DISPLAY_NAME ::: {1} ::: EMAIL_ID ::: {2} :::",new Object[] {emailContext.getLoginUserZuid(),emailContext.getLoginDisplayName(),emailContext.getLoginEmailId()});
		LOGGER.log(Level.SEVERE,"::: ADMIN_USER_INFO ::: ZUID :::{0} ::: DISPLAY_NAME ::: {1} ::: EMAIL_ID ::: {2} :::",new Object[] {AppCreatorUtil.getZohoSpaceId(),emailContext.getAdminDisplayName(),emailContext.getAdminEmailId()});
		
		return baseContext;
	}
}
