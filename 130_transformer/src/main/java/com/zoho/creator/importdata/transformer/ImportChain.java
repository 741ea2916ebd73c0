/*
 * Prepares and runs a live-update chain that imports CSV rows into one form. The constructor looks
 * up the form from the import properties, builds a context holding the login user, admin and
 * request details, and wraps the CSV reader in a RecordContextTransformer over that context.
 * getImportChain then attaches the transformer's record iterator, sets the import flags and builds
 * the FormDataUpdate chain, which invoke hands to the API together with the same context.
 * getImportChain must run before invoke, because it is the only place formDataUpdate is assigned.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.importdata.assist.ImportAssist;
import com.zoho.creator.importdata.wrapper.csv.CustomCSVReader;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportChain {
	
	/**
	 * The context and transformer below are created once per instance and shared by every later
	 * call.
	 */
	private ZCForm zcForm;
	private ImportAssist importAssist;
	private CustomCSVReader csvReader;
	private FormDataUpdate formDataUpdate;
	private LiveUpdateContext chainContext;
	private RecordContextTransformer transformer;
	
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	
	private static final Logger LOGGER = Logger.getLogger(ImportChain.class.getName());
	
	public ImportChain(ImportAssist importAssist, CustomCSVReader csvReader) throws Exception {
		this.csvReader = csvReader;
		this.importAssist = importAssist;
		initPrerequisites();
	}
	
	private void initPrerequisites() throws Exception {
		ImportAssist.ImportProperties properties = importAssist.getImportProperties();
		// The cast passes through Object so the value returned by getForm can be treated as a
		// ZCForm.
		zcForm = (ZCForm)(Object)MMB.getForm(properties.getFormID());
		// The form and action given here must match those passed to getLiveUpdateChain in
		// getImportChain.
		chainContext = new LiveUpdateContext(null, getBaseContext(properties), zcForm, properties.getAction());
		transformer = new RecordContextTransformer(chainContext, importAssist, csvReader);
	}
	
	/**
	 * Any lookup failure is logged and rethrown, so construction fails rather than leaving a
	 * half-filled context.
	 */
	private BaseContext getBaseContext(ImportAssist.ImportProperties properties) throws Exception{
		BaseContext baseContext = new BaseContext();
		try {
			long scopeID = properties.getScopeID();
			ZCAccountUsers users = ZCAccountUsers.getInstance();
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(scopeID);
			long loginUserID = properties.getLoginUserID();
			String loginUserName = users.getUserName(loginUserID);
			String loginUserEmail = users.getEmailId(loginUserID);
			// The login ZUID is resolved from the user name read above, so it depends on that
			// earlier lookup.
			long loginUserZUID = users.getZuidForUserName(loginUserName);
			long adminZUID = users.getSuperAdminZuid();
			String adminEmailID = users.getSuperAdminEmail();
			long adminUserID = users.getUserIdFromZuid(adminZUID);
			String adminUserName = users.getUserName(adminUserID);
			// The admin entry is keyed by scopeID, while adminZUID is used only to resolve the
			// admin user name.
			baseContext.setAdminUser(baseContext.new ZCUser(scopeID, adminUserName, adminEmailID));
			baseContext.setLoginUser(baseContext.new ZCUser(loginUserZUID, loginUserName, loginUserEmail));
			baseContext.setSharedById(scopeID);
			baseContext.setLoginUserId(loginUserID);
			baseContext.setIsOrg(zcuser.getIsOrg());
			baseContext.setLocale(properties.getLocale());
			baseContext.setIsPortal(properties.isPortal());
			baseContext.setIpAddress(properties.getIPAddress());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
		return baseContext;
	}
	
	/**
	 * The configuration flags are set before the chain is built, because getLiveUpdateChain
	 * receives that same configuration object.
	 */
	void getImportChain() throws Exception {
		ImportAssist.ImportProperties importProperties = importAssist.getImportProperties();
		chainContext.setRecordType(6);
		chainContext.setRecordContextIterator(transformer.getRecordContext());
		chainContext.getConfiguration().setSkipRecordLimit(Boolean.FALSE);
		chainContext.getConfiguration().setAddLookupOptions(Boolean.FALSE);
		chainContext.getConfiguration().setPaymentValidationRequire(Boolean.FALSE);
		chainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());
		chainContext.getConfiguration().setSkipRowOnError(importProperties.getSkipRowOnError());
		formDataUpdate = CommonUtil.getLiveUpdateChain(zcForm, importProperties.getAction(), chainContext.getConfiguration());
	}
	
	public LiveUpdateContext getMainContext() {
		return chainContext;
	}
	
	/**
	 * The chain is executed against the context whose record iterator reads the CSV rows.
	 */
	public void invoke() throws Exception {
		Api.getInstance().importhiddenbean(getMainContext(), this.formDataUpdate);
	}
}
