/*
 * Builds and runs the record-update chain that imports CSV rows into a form. The constructor loads
 * the form named by the import properties. It then builds a LiveUpdateContext whose base context
 * describes the login user, the admin and the account scope, and wires a RecordContextTransformer
 * over the CSV reader. getImportChain then configures that context and obtains the update chain,
 * and invoke hands both to the Api import entry point, so getImportChain has to be called before
 * invoke.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.importdata.assist.ImportAssist;
import com.zoho.creator.importdata.assist.ImportAssist.ImportProperties;
import com.zoho.creator.importdata.wrapper.csv.CustomCSVReader;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportChain {

	private ZCForm zcForm;
	private ImportAssist importAssist;
	private CustomCSVReader csvReader;
	private FormDataUpdate formDataUpdate;
	private LiveUpdateContext chainContext;
	private RecordContextTransformer transformer;
	
	/**
	 * Shared by every instance; in this class it is used only to look up the target form by ID.
	 */
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(ImportChain.class.getName());
	
	public ImportChain(ImportAssist importAssist, CustomCSVReader csvReader) throws Exception {
		this.csvReader = csvReader;
		this.importAssist = importAssist;
		initPrerequisites();
	}
	
	/**
	 * Order matters: the form must be loaded before the context is built, and the context before
	 * the transformer, which receives it.
	 */
	private void initPrerequisites() throws Exception {
		ImportProperties properties = importAssist.getImportProperties();
		zcForm = MMB.getForm(properties.getFormID());
		chainContext = new LiveUpdateContext(null, getBaseContext(properties), zcForm, properties.getAction());
		transformer = new RecordContextTransformer(chainContext, importAssist, csvReader);
	}
	
	/**
	 * Any lookup failure is logged at SEVERE and rethrown, so the constructor fails instead of
	 * returning a chain with a half-filled context.
	 */
	private BaseContext getBaseContext(ImportProperties properties) throws Exception {
		
		BaseContext baseContext = new BaseContext();
		
		try {
			long scopeID = properties.getScopeID();
			ZCAccountUsers users = ZCAccountUsers.getInstance();
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeID);
			long loginUserID = properties.getLoginUserID();
			String loginUserName = users.getUserName(loginUserID);
			String loginUserEmail = users.getEmailId(loginUserID);
			// The login user's ZUID is resolved through the user name rather than directly from
			// the login user ID.
			long loginUserZUID = users.getZuidForUserName(loginUserName);
			long adminZUID = users.getSuperAdminZuid();
			String adminEmailID = users.getSuperAdminEmail();
	        long adminUserID = users.getUserIdFromZuid(adminZUID);
	        String adminUserName = users.getUserName(adminUserID);
			
			// The admin user record takes the scope ID as its ID, while the login user record
			// takes the resolved ZUID.
			baseContext.setAdminUser(baseContext.new ZCUser(scopeID, adminUserName, adminEmailID));
			baseContext.setLoginUser(baseContext.new ZCUser(loginUserZUID, loginUserName, loginUserEmail));
			baseContext.setSharedById(scopeID);
			baseContext.setLoginUserId(loginUserID);
			baseContext.setIsOrg(zcuser.getIsOrg());
			baseContext.setLocale(properties.getLocale());
			baseContext.setIsPortal(properties.isPortal());
			baseContext.setIpAddress(properties.getIPAddress());
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		}
		
		return baseContext;
	}
	
	void getImportChain() throws Exception {
		
		ImportProperties importProperties = importAssist.getImportProperties();
		
		// record type used for import data
		chainContext.setRecordType(6);
		// The transformer supplies the records the chain iterates over.
		chainContext.setRecordContextIterator(transformer.getRecordContext());
		// The skip-record-limit, add-lookup-options and payment-validation flags are all switched
		// off for imports.
		chainContext.getConfiguration().setSkipRecordLimit(Boolean.FALSE);
		chainContext.getConfiguration().setAddLookupOptions(Boolean.FALSE);
		chainContext.getConfiguration().setPaymentValidationRequire(Boolean.FALSE);
		
		chainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());
		
		chainContext.getConfiguration().setSkipRowOnError(importProperties.getSkipRowOnError());
		// The chain is chosen from the form, the import action and the configuration as set above,
		// so every configuration change has to come before this call.
		formDataUpdate = CommonUtil.getLiveUpdateChain(zcForm, importProperties.getAction(), chainContext.getConfiguration());
	}
	
	public LiveUpdateContext getMainContext() {
		return chainContext;
	}
	
	/**
	 * formDataUpdate is assigned only in getImportChain; calling invoke before it passes null to
	 * the import entry point.
	 */
	public void invoke() throws Exception {
		Api.getInstance().importhiddenbean(getMainContext(), formDataUpdate);
	}
}
