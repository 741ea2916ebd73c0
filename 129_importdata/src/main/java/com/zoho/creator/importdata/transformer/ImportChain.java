/*
 * Prepares and runs a form-data import. The constructor loads the target form by the import
 * properties' form ID, builds a LiveUpdateContext from a BaseContext describing the login and
 * admin users, and wraps the CSV reader in a RecordContextTransformer. getImportChain then
 * attaches the transformer's record iterator and the import-specific configuration to that
 * context, and obtains the live-update chain for the form and action. invoke hands the context and
 * that chain to the Api bean, so getImportChain must run before invoke or the chain passed is
 * null.
 */
package com.zoho.creator.importdata.transformer;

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

	private ZCForm zcForm;
	private ImportAssist importAssist;
	private CustomCSVReader csvReader;
	private FormDataUpdate formDataUpdate;
	private LiveUpdateContext chainContext;
	private RecordContextTransformer transformer;
	private static final MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
	private static final Logger LOGGER = Logger.getLogger(ImportChain.class.getName());

	public ImportChain(ImportAssist importAssist, CustomCSVReader csvReader) throws Exception
	{
		this.csvReader=csvReader;
		this.importAssist = importAssist;
		initPrerequisites();
	}

	/**
	 * Runs once from the constructor. The transformer is built after the context because it
	 * receives that context, and the form fetched here is reused later when the chain is built.
	 */
	private void initPrerequisites() throws Exception
	{
		ImportAssist.ImportProperties properties = importAssist.getImportProperties();
		zcForm = (ZCForm) MMB.getForm(properties.getFormID());

		chainContext = new LiveUpdateContext(null, getBaseContext(properties), zcForm, properties.getAction());
		transformer = new RecordContextTransformer(chainContext, importAssist, csvReader);
	}

	/**
	 * Fills the user-related context from the account's user registry. The login user's name and
	 * email come from the login user ID, and the login ZUID is looked up by that name; the admin
	 * entry comes from the account's super-admin ZUID and email. Any failure is logged and
	 * rethrown, so the constructor fails instead of yielding a half-built context.
	 */
	private BaseContext getBaseContext(ImportAssist.ImportProperties properties) throws Exception 
	{
		BaseContext baseContext = new BaseContext();

		try {
			long scopeID = properties.getScopeID();
			ZCAccountUsers users = ZCAccountUsers.getInstance();
			ZCUsers zcuser =PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID);
			long loginUserID = properties.getLoginUserID(); 
			String loginUserName = users.getUserName(loginUserID);
			String loginUserEmail = users.getEmailId(loginUserID);
			long loginUserZUID = users.getZuidForUserName(loginUserName);

			long adminZUID = users.getSuperAdminZuid();
			String adminEmailID = users.getSuperAdminEmail();
			long adminUserID = users.getUserIdFromZuid(adminZUID);
			String adminUserName=users.getUserName(adminUserID);
			baseContext.setAdminUser(baseContext.new ZCUser(scopeID, adminUserName, adminEmailID));
			baseContext.setLoginUser(	baseContext.new ZCUser(loginUserZUID, loginUserName,	loginUserEmail));
			baseContext.setSharedById(scopeID);		
			baseContext.setLoginUserId(loginUserID);

			baseContext.setIsOrg(zcuser.getIsOrg());
			baseContext.setLocale(properties.getLocale());

			baseContext.setIsPortal(properties.isPortal());
			baseContext.setIpAddress(properties.getIPAddress());
			
			return baseContext;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	void getImportChain() throws Exception 
	{
		ImportAssist.ImportProperties importProperties = importAssist.getImportProperties();
		// record type 6 marks records coming from an import
		chainContext.setRecordType(6);
		chainContext.setRecordContextIterator(transformer.getRecordContext());
		// The import turns off the record-limit skip, lookup-option addition and payment
		// validation, and takes skip-on-error from the import properties. These are set before
		// getLiveUpdateChain, which reads the same configuration object.
		chainContext.getConfiguration().setSkipRecordLimit(Boolean.FALSE);
		chainContext.getConfiguration().setAddLookupOptions(Boolean.FALSE);
		chainContext.getConfiguration().setPaymentValidationRequire(Boolean.FALSE);
		chainContext.getConfiguration().setSkipRowOnError(importProperties.getSkipRowOnError());
		formDataUpdate = CommonUtil.getLiveUpdateChain(zcForm, importProperties.getAction(), chainContext.getConfiguration());
	}

	public LiveUpdateContext getMainContext() {
		return chainContext;
	}

	public void invoke() throws Exception
	{
		Api.getInstance().importhiddenbean(getMainContext(),formDataUpdate);
	}
}
