/*
 * Provisions client data spaces for a developer's service and later hands them over to real users.
 * The add paths (addDataSpace, addEDisoveryDataSpace) fill placeholder identity values, create a
 * workspace, install the developer's package into it and insert linked account rows through the
 * default persistence. The map paths (mapDataspace, mapEDiscoveryDataspace) put the user's
 * identity in place of the placeholders. They check free capacity, rewrite the developer-side
 * account rows, create public user records when missing, update the client space's user tables,
 * register the user in Cassandra and apply pricing. Subclasses supply the space type, user
 * identity, screen-name and space-id generation, and the org-mapping and pricing hooks. Identity
 * and space fields are plain instance state carried from one call to the next, so an add followed
 * by mapDataspace(email) on the same instance reuses the generated clientSpaceId.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMException;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.cassandra.metadata.UserOf;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Account;
import com.zoho.creator.entitymodel.appcreator.Contact;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.pricing.BookingsStore;
import com.zoho.creator.service.pricing.Plan;
import com.zoho.creator.service.pricing.PlatformStoreFactory;
import com.zoho.creator.service.pricing.PlatformStoreInterface;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Timestamp;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public abstract class ServiceSpace {

	private static final ReentrantLock LOCK = new ReentrantLock();
	private static final Logger LOGGER = Logger.getLogger(ServiceSpace.class.getName());
	/**
	 * Length of the random word appended to "zcp_" to form the base for placeholder screen names,
	 * giving a ten-character base such as "zcp_" plus six characters.
	 */
	private static final int WORD_LENGTH = 6;

	protected String name;
	protected String email;
	protected Long zuid;
	/**
	 * String form of the client scope id; several steps pass it through Long.parseLong, so it must
	 * hold a numeric value once set.
	 */
	protected String clientSpaceId;
	protected String screenName;
	protected Long clientAppId;
	/**
	 * Screen name for the public-DB user record and the client space's super admin USER_NAME, kept
	 * apart from screenName, which becomes the account LINK_NAME and the workspace screen name.
	 */
	protected String zuidScreenName;

	/**
	 * Developer scope, used both to look up the developer's beans and as the persistence for
	 * Service_Client and the Account, Contact and Service_Account updates.
	 */
	protected String devSpaceId;
	/**
	 * Super admin zuid of the developer space, read once in the constructor and passed to
	 * generateSpaceId.
	 */
	protected long devZuid;
	protected Long devAppId;

	/**
	 * Passed to the package publish in installApp; stays null unless setIpAddress is called before
	 * an add.
	 */
	protected String ipAddress;
	protected Long reviewVersionId;

	/**
	 * Defaults to false; while false and the service is not a Zoho service, mapping writes the
	 * unconfirmed status to the service client and status 0 to the account contact.
	 */
	protected boolean isConfirmedAccount;

	/**
	 * The developer bean lookup runs here, so a bad developer scope fails before any provisioning
	 * starts; devZuid is cached for later space-id generation.
	 */
	protected ServiceSpace(String devSpaceid, Long devAppId) throws DataAccessException, MissingMetaObjectException, Exception {
		this.devSpaceId = devSpaceid;
		this.devAppId = devAppId;

		ZohoCreatorBean devCreatonBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devSpaceid);
		devZuid = devCreatonBean.getSuperAdminZuid();
	}

	/**
	 * A result of -1 makes workspace creation throw INVALID_ZOHO_SERVICE before any workspace is
	 * processed.
	 */
	abstract int getSpaceType();

	protected abstract String getUserName();

	/**
	 * The result becomes zuid; validation treats null or 0 as no user id, and addServiceAccount
	 * keys the contact status on whether it is 0.
	 */
	protected abstract Long getUserZuid();

	protected abstract String generateScreenName(String baseString) throws IAMException;

	protected abstract String generateZuidScreenName() throws IAMException;

	/**
	 * Called only by the addDataSpace path; the returned id is stored in string form as
	 * clientSpaceId.
	 */
	protected abstract Long generateSpaceId(long devZuid) throws IAMException, Exception;

	/**
	 * Called by mapDataspace right after updateServiceAccount, so clientSpaceId and the rewritten
	 * account rows are already in place.
	 */
	protected abstract void handleMappingOrg() throws NumberFormatException, Exception;

	protected abstract void handlePricing();

	protected abstract void mappingHandler() throws Exception;

	/**
	 * Sets the placeholder identity written into new account rows; "zcp_email" is the value
	 * updateServiceAccount later matches against, and zuid 0 gives the new account contact status
	 * 0. The space id must be generated here because createWorkspace passes it to the workspace
	 * context.
	 */
	private void initAddSpace() throws Exception {
		this.email = "zcp_email";
		this.name = "zcp_name";
		this.zuid = 0L;
		this.screenName = generateScreenName("zcp_" + ServiceCreatorUtils.getRandomWord(WORD_LENGTH));
		this.clientSpaceId = generateSpaceId(devZuid).toString();
		LOGGER.log(Level.SEVERE, "[ZCP] Generated client space id --> {0} for devZuid {1}", new String[] {clientSpaceId, String.valueOf(devZuid) });
	}

	/**
	 * When no target space is given, the scope of a free service account is taken, so
	 * updateServiceAccount later checks it against the placeholder email and does not ask for a
	 * new allotment. Screen names already on the instance are kept and are generated only when
	 * empty.
	 */
	private void initEDiscoveryMapSpace(String email, String tobeMappedClientSpaceId) throws Exception {
		this.email = email;
		this.name = getUserName();
		this.zuid = getUserZuid();

		this.clientSpaceId = tobeMappedClientSpaceId;
		if (clientSpaceId == null) {
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService zcservice = devSCBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
			Service_Account serviceAccount = zcserviceClients.getFreeServiceAccountEntity();
			clientSpaceId = serviceAccount.getAccountIdBean().getScopeZaid().toString();
		}

		this.screenName = StringUtils.isEmpty(screenName) ? generateScreenName(name) : screenName;
		this.zuidScreenName = StringUtils.isEmpty(zuidScreenName) ? generateZuidScreenName() : zuidScreenName;
	}

	/**
	 * The target may be null, in which case updateServiceAccount has an account allotted through
	 * updateAccount and stores the returned scope id. Existing screen names on the instance are
	 * kept, for example those set by an earlier add.
	 */
	private void initMapSpace(String email, String tobeMappedClientSpaceId) throws Exception {
		this.email = email;
		this.name = getUserName();
		this.zuid = getUserZuid();

		this.clientSpaceId = tobeMappedClientSpaceId;
		this.screenName = StringUtils.isEmpty(screenName) ? generateScreenName(name) : screenName;
		this.zuidScreenName = StringUtils.isEmpty(zuidScreenName) ? generateZuidScreenName() : zuidScreenName;
	}

	/**
	 * Order matters: the workspace needs screenName and clientSpaceId, installApp needs the
	 * workspace and sets clientAppId, and addServiceAccount stores that clientAppId in
	 * Service_Account. The flag argument only reaches installApp, where true stops the common app
	 * from being picked.
	 */
	public String addDataSpace(boolean isAddandMapSpace) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATA SPACE - Dataspace creation --> developerSpace :: {0}, started at :: {1}", new String[] {devSpaceId, String.valueOf(startTime)});

		initAddSpace();

		createWorkspace();
		// This local shadows the field, but installApp returns the field's value, so both hold the
		// same id.
		String clientSpaceId = installApp(isAddandMapSpace);
		addServiceAccount();
		try
		{
			// When flag 864 is on and the app is not a stage app, beta feature 863 is enabled for
			// the new space. Any failure is only logged, so a created space is still returned.
			if (FeatureUtil.isFeatureEnabled(864) && !ServiceCreatorUtils.isStageApp(devAppId)) //No I18N
			{
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD DATA SPACE - Enabling commonDeluge property for ScopeID :: {0}, userName :: {1}",new String[]{this.clientSpaceId, screenName});  //No I18N
				UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance(this.clientSpaceId);
				updatePlanImpl.enableBetaFeature(863,1);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"[ZCP] ADD DATASPACES -  ERROR occured while Enabling commonDeluge property for ScopeID :: {0}, userName :: {1}",new String[]{this.clientSpaceId, screenName});  //No I18N
		}
		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Dataspace creation --> developerSpace :: {0}, clientSpace :: {1}, completed at :: {2}", new String[] {devSpaceId, this.clientSpaceId, String.valueOf(endTime)});

		// Install time is recorded only for Zoho services; see updateTimeTakenForInstall for how
		// the stored value is kept.
		if (getZCService().isZohoService()) {
			updateTimeTakenForInstall(endTime - startTime);
		}

		return clientSpaceId;
	}

	/**
	 * Maps onto whatever clientSpaceId this instance already holds, such as one left by
	 * addDataSpace; if none is set, updateServiceAccount has one allotted.
	 */
	public void mapDataspace(String email) throws Exception {
		this.mapDataspace(email, this.clientSpaceId);
	}

	/**
	 * updateServiceAccount runs first because it validates the request and may set clientSpaceId,
	 * which every later step uses. handleCassandra and addEnvironments parse or query that id, so
	 * it must be non-null by then.
	 */
	public void mapDataspace(String email, String tobeMappedClientSpaceId) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, started at :: {1}", new String[] {devSpaceId, String.valueOf(startTime)});

		initMapSpace(email, tobeMappedClientSpaceId);

		updateServiceAccount();
		this.handleMappingOrg();

		this.handlePublicDB();

		this.handleUserDB();

		this.handleCassandra();

		this.handlePricing();

		this.mappingHandler();

		addEnvironments();

		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, completed at :: {1}", new String[] {devSpaceId, String.valueOf(endTime)});
	}

	/**
	 * Unlike mapDataspace, this path renames the space and applies the premium user limit. It
	 * skips handleMappingOrg, handlePricing, mappingHandler and addEnvironments, and returns the
	 * mapped scope id.
	 */
	public String mapEDiscoveryDataspace(String email, String tobeMappedClientSpaceId) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, started at :: {1}", new String[] {devSpaceId, String.valueOf(startTime)});

		initEDiscoveryMapSpace(email, tobeMappedClientSpaceId);

		updateServiceAccount();

		this.handleScreenName();

		this.handlePublicDB();

		this.handleUserDB();

		this.handleCassandra();

		this.handleEDiscoveryPricing();

		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, completed at :: {1}", new String[] {devSpaceId, String.valueOf(endTime)});

		return this.clientSpaceId;
	}

	/**
	 * Resolves the space's creator user and its ZID details from the numeric clientSpaceId, then
	 * renames the client space to this instance's screenName.
	 */
	public void handleScreenName() throws Exception {
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(clientSpaceId));
		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
		zidDetails.getScreenName();
		ZohoCreatorUtil.changeScreenName(clientSpaceId, screenName);
	}

	/**
	 * Unlike addDataSpace, no space id is generated here; the workspace and install receive
	 * whatever clientSpaceId the field already holds. installApp is called with its flag false, so
	 * the common-app choice depends only on flag 864 and the stage-app check.
	 */
	public String addEDisoveryDataSpace() throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATA SPACE - Dataspace creation --> developerSpace :: {0}, started at :: {1}", new String[] {devSpaceId, String.valueOf(startTime)});

		this.email = "zcp_email";
		this.name = "zcp_name";
		this.zuid = 0L;
		this.screenName = generateScreenName("zcp_" + ServiceCreatorUtils.getRandomWord(WORD_LENGTH));

		createEDiscoveryWorkspace();

		String clientSpaceId = installApp();
		addServiceAccount();
		try
		{
			if (FeatureUtil.isFeatureEnabled(864) && !ServiceCreatorUtils.isStageApp(devAppId)) //No I18N
			{
				LOGGER.log(Level.SEVERE,"[ZCP][INFO] ADD DATA SPACE - Enabling commonDeluge property for ScopeID :: {0}, userName :: {1}",new String[]{this.clientSpaceId, screenName});  //No I18N
				UpdatePlanBean updatePlanImpl = UpdatePlanImpl.getInstance(this.clientSpaceId);
				updatePlanImpl.enableBetaFeature(863,1);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"[ZCP] ADD DATASPACES -  ERROR occured while Enabling commonDeluge property for ScopeID :: {0}, userName :: {1}",new String[]{this.clientSpaceId, screenName});  //No I18N
		}
		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Dataspace creation --> developerSpace :: {0}, clientSpace :: {1}, completed at :: {2}", new String[] {devSpaceId, this.clientSpaceId, String.valueOf(endTime)});

		if (getZCService().isZohoService()) {
			updateTimeTakenForInstall(endTime - startTime);
		}

		return clientSpaceId;
	}

	/**
	 * Takes the payment service's store and its Bookings premium plan, reads that plan's default
	 * USERS limit and stores it as the client space's usage property. For a default limit of 10,
	 * the space gets 10. A missing limit entry fails on unboxing before anything is written.
	 */
	private void handleEDiscoveryPricing() throws Exception {
		PlatformStoreInterface platformStore = PlatformStoreFactory.getInstance(getZCService().getPaymentServiceId());
		Plan storePlan = platformStore.getPlan(BookingsStore.getInstance().getPlanId(BookingsStore.BookingsPlan.PREMIUM_PLAN));
		Long userAddonCnt = new Long(((Long) storePlan.getDefaultLimitMap().get(Limit.USERS.getLimitName())).longValue());
		ServiceCreatorBean clientSCbean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
		clientSCbean.addOrUpdateUsageProperties(Long.valueOf(Long.parseLong(clientSpaceId)), userAddonCnt);
	}

	/**
	 * Validation runs before any write, so a rejected mapping leaves every row as it was.
	 */
	private void updateServiceAccount() throws Exception {
		long time = System.currentTimeMillis();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCService zcservice = devSCBean.getService(devAppId);

		validateMapDataSpace();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] VALIDATE ACCOUNT - time taken :: {0}", System.currentTimeMillis() - time);

		// This is the super admin email the target account must still carry. When the caller
		// supplied a space, it must hold the placeholder; when updateAccount allots one, it must
		// carry the user's email. Any other value, or no account, throws SPACE_ALREADY_ALLOTTED.
		String emailId = "zcp_email";
		if (clientSpaceId == null) {
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT", devSpaceId);
			time = System.currentTimeMillis();
			clientSpaceId = serviceCreatorBean.updateAccount(email, screenName, zcservice.getServiceId());
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] UPDATE ACCOUNT-Time taken::{0}", System.currentTimeMillis() - time);
			emailId = email;
		}

		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		Account account = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(clientSpaceId));

		// For example, a space whose account admin is still "zcp_email" passes with a caller-given
		// id, while one already mapped to a user's email is rejected.
		if ((account == null) || (!account.getSuperAdminEmail().equals(emailId))) {
			LOGGER.log(Level.SEVERE, "[ZCP] MAPPING SPACE - ERROR :: scopeID: {0} already allotted for: {1,e}", new String[] {clientSpaceId, account == null ? null : account.getSuperAdminEmail() });
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_ALREADY_ALLOTTED);
		}

		long serviceClientId;
		// An existing service client is updated in place. Otherwise a new Service_Client row is
		// added and its generated key is read back from the row after the add, so later steps can
		// link the Account to it.
		if (account.getServiceClientId() != null) {
			UpdateQuery updateServiceClient = new UpdateQueryImpl("Service_Client");
			updateServiceClient.setCriteria(CDACriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), account.getServiceClientId(), 0));
			updateServiceClient.setUpdateColumn("EMAIL_ID", email);
			updateServiceClient.setUpdateColumn("UPDATED_TIME", Long.valueOf(System.currentTimeMillis()));
			updateServiceClient.setUpdateColumn("ZUID", zuid);
			// The status is unconfirmed only for non-Zoho services whose account is not confirmed;
			// Zoho services are always written as confirmed.
			if ((!getZCService().isZohoService()) && (!this.isConfirmedAccount)) {
				updateServiceClient.setUpdateColumn("STATUS", Integer.valueOf(ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue()));
			} else {
				updateServiceClient.setUpdateColumn("STATUS", Integer.valueOf(ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue()));
			}
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateServiceClient);
			serviceClientId = account.getServiceClientId();
		} else {
			Row serviceClientRow = new Row("Service_Client");
			serviceClientRow.set("SERVICE_ID", zcservice.getServiceId());
			serviceClientRow.set("EMAIL_ID", email);
			serviceClientRow.set("UPDATED_TIME", Long.valueOf(System.currentTimeMillis()));
			if ((!getZCService().isZohoService()) && (!this.isConfirmedAccount)) {
				serviceClientRow.set("STATUS", Integer.valueOf(ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue()));
			} else {
				serviceClientRow.set("STATUS", Integer.valueOf(ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue()));
			}
			serviceClientRow.set("ZUID", zuid);

			DataObject dobj = ZohoCreatorUtil.getPersistence(this.devSpaceId).constructDataObject();
			dobj.addRow(serviceClientRow);
			ZohoCreatorUtil.getPersistence(this.devSpaceId).add(dobj);
			serviceClientId = ((Long) serviceClientRow.get("SERVICE_CLIENT_ID")).longValue();
		}

		// The Account row takes the user's name, email and screenName; screenName replaces the
		// placeholder LINK_NAME set at creation, and the row is linked to the service client
		// resolved above.
		UpdateQuery updateQuery = new UpdateQueryImpl("Account");
		updateQuery.setCriteria(CDACriteria.get(new Column("Account", "ACCOUNT_ID"), account.getAccountId(), 0));
		updateQuery.setUpdateColumn("NAME", name);
		updateQuery.setUpdateColumn("SUPER_ADMIN_EMAIL", email);
		updateQuery.setUpdateColumn("LINK_NAME", screenName);
		updateQuery.setUpdateColumn("SERVICE_CLIENT_ID", Long.valueOf(serviceClientId));
		ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery);

		// The contact is found by the placeholder email that addServiceAccount wrote, then given
		// the user's email.
		Contact contact = zcserviceClients.getContactEntity(account.getAccountId(), "zcp_email");
		LOGGER.log(Level.INFO, "Map Dataspace contact {0}", new Object[] { contact });
		UpdateQuery updateQuery1 = new UpdateQueryImpl("Contact");
		updateQuery1.setCriteria(CDACriteria.get(new Column("Contact", "CONTACT_ID"), contact.getContactId(), 0));
		updateQuery1.setUpdateColumn("EMAIL_ID", email);
		ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery1);

		Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByAccountId(account.getAccountId());
		UpdateQuery updateQuery2 = new UpdateQueryImpl("Service_Account");
		updateQuery2.setCriteria(CDACriteria.get(new Column("Service_Account", "SERVICE_ACCOUNT_ID"), serviceAccount.getServiceAccountId(), 0));
		// The service account's creation date is reset to the moment of mapping.
		updateQuery2.setUpdateColumn("ACCOUNT_CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery2);

		Service_Contact serviceContact = zcserviceClients.getServiceContactEntity(serviceAccount.getServiceAccountId(), contact.getContactId());
		LOGGER.log(Level.INFO, "Map Dataspace serviceContact {0}", new Object[] { serviceContact });
		UpdateQuery updateQuery3 = new UpdateQueryImpl("Service_Account_Contact");
		Criteria criteria3 = CDACriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), serviceAccount.getServiceAccountId(), 0);
		criteria3 = criteria3.and(CDACriteria.get(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"), serviceContact.getServiceContactId(), 0));
		updateQuery3.setCriteria(criteria3);
		updateQuery3.setUpdateColumn("ZUID", zuid);
		// Same confirmation rule as the service client status, written here as raw 0 or 1 on the
		// account contact row.
		if ((!getZCService().isZohoService()) && (!this.isConfirmedAccount)) {
			updateQuery3.setUpdateColumn("STATUS", Integer.valueOf(0));
		} else {
			updateQuery3.setUpdateColumn("STATUS", Integer.valueOf(1));
		}
		ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery3);
	}

	/**
	 * Reads this.email and zuid, so it must run after one of the init methods has set them.
	 */
	public void validateMapDataSpace() throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", this.devSpaceId);
		ZCService zcservice = devSCBean.getService(this.devAppId);
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
		int freeSpace = devSCBean.getFreeServiceAccountCount(zcservice.getServiceId());
		int totalSpace = devSCBean.getTotalServiceAccountCount(zcservice.getServiceId());

		String progressStatus = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), zcservice.getApplicationId(), 1606);
		// An absent property counts as not in progress; any non-zero numeric value counts as in
		// progress, and a non-numeric value throws NumberFormatException.
		boolean isProgress = progressStatus == null ? false : Integer.valueOf(progressStatus) != 0;

		// When either count is zero, an in-progress creation throws CREATION_IN_PROGRESS and both
		// counts at zero throw MOVE_CONFIG_CHANGES. With a total of 5 and a free count of 0,
		// neither case applies and the free-entity check below decides.
		if ((totalSpace == 0) || (freeSpace == 0)) {
			if (isProgress) {
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] VALIDATE MAP DATASPACE - ERROR in Space creation Scope :: {0}", devSpaceId);
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS);
			}
			if ((totalSpace == 0) && (freeSpace == 0)) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.MOVE_CONFIG_CHANGES);
			}
		}

		// With no free service account entity, the request fails as NO_FREE_SPACE.
		if (zcserviceClients.getFreeServiceAccountEntity() == null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NO_FREE_SPACE);
		}
		// An email that is already the super admin of any account of this service is rejected.
		Account account = zcserviceClients.getAccountEntityByAdminEmail(email);
		if ((account != null)) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
		}

		// Since && binds tighter than ||, this rejects when the email has an active account
		// contact, or when a non-zero zuid has a contact in status 1.
		if ((zcserviceClients.getActiveServiceAccountContact(email).isPresent()) || (zuid != null) && (!zuid.equals(0L)) && (zcserviceClients.getServiceAccountContactbyStatus(zuid, 1).isPresent())) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
		}
	}

	/**
	 * Workspace for a new client space from the current screenName and clientSpaceId; the space
	 * type is checked before the processor runs, so an invalid type creates nothing.
	 */
	private void createWorkspace() throws Exception {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATE_SERVICE_CLIENT_WORKSPACE);

		mainContext.setScreenName(screenName);
		mainContext.setSpaceId(clientSpaceId);

		int spaceType = getSpaceType();
		if (spaceType == -1) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
		}
		mainContext.setSpaceType(spaceType);

		WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
		processor.process();
	}

	/**
	 * Builds the same workspace context as createWorkspace; the e-discovery add path uses it with
	 * the clientSpaceId the instance already holds.
	 */
	private void createEDiscoveryWorkspace() throws Exception {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATE_SERVICE_CLIENT_WORKSPACE);

		mainContext.setScreenName(screenName);
		mainContext.setSpaceId(clientSpaceId);

		int spaceType = getSpaceType();
		if (spaceType == -1) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
		}
		mainContext.setSpaceType(spaceType);

		WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
		processor.process();
	}

	/**
	 * Installs without the add-and-map flag, so the common-app choice depends only on flag 864 and
	 * the stage-app check.
	 */
	private String installApp() throws NumberFormatException, DataAccessException, MissingMetaObjectException, Exception {
		return installApp(false);
	}

	private String installApp(boolean isAddandMapSpace) throws NumberFormatException, DataAccessException, MissingMetaObjectException, Exception {
		Installed_Packages installedPackage;
		Long versionId = null;

		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(clientSpaceId);
		// Before the install, the client space's MAX_CX_PORTAL_PROFILE_COUNT limit is set to 5.
		updatePlan.updateZCUsageProMaxlimit(clientSpaceId, "MAX_CX_PORTAL_PROFILE_COUNT", 5L);

		// With flag 864 on, a non-stage app and no add-and-map, the package is taken from the
		// common app named after the developer app's link name. A link name "crm" looks up
		// "crm-commonApp".
		if ((FeatureUtil.isFeatureEnabled(864)) && (!ServiceCreatorUtils.isStageApp(devAppId) && !isAddandMapSpace)) {
			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCApplication zcApplication = devSCBean.getZCApplication(devAppId);
			String commonApplinkName = zcApplication.getApplicationLinkName() + "-commonApp";
			ZCApplication commonApplication = devSCBean.getApplication(commonApplinkName);
			installedPackage = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(commonApplication.getApplicationId());
		} else {
			installedPackage = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(devAppId);
		}
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(installedPackage.getPackageId());
		Package_Versions currentPackageVersion = zcpackage.getPackageVersionEntity(installedPackage.getPackageVersionId());

		// For a PRODUCT_ENV_CONFIG_VERSION, the latest major version from the current version's
		// creation date is installed, except for Bookings stage apps, which keep their current
		// version. If no major version is found, versionId stays null for the publish.
		if (currentPackageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal)) {
			if (getZCService().isZohoBookings()) {
				if (ServiceCreatorUtils.isStageApp(devAppId)) {
					versionId = installedPackage.getPackageVersionId();
				} else {
					Package_Versions packageVersions = zcpackage.getLatestMajorVersion(currentPackageVersion.getCreationDate());
					if (packageVersions != null) {
						versionId = packageVersions.getPackageVersionId();
					}
				}
			} else {
				Package_Versions packageVersions = zcpackage.getLatestMajorVersion(currentPackageVersion.getCreationDate());
				if (packageVersions != null) {
					versionId = packageVersions.getPackageVersionId();
				}
			}
		} else {
			versionId = installedPackage.getPackageVersionId();
		}

		ServiceCreatorBean serviceClientBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);

		Long developerZuid = devSCBean.getSuperAdminZuid();

		LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL APP - App installation starts at :: {0}", System.currentTimeMillis());
		// The new client app id is stored in clientAppId, which addServiceAccount later writes
		// into Service_Account.
		clientAppId = devSCBean.publishMarketPlacePackage(Long.parseLong(clientSpaceId), installedPackage.getPackageId(), versionId, developerZuid,ipAddress,null,true, serviceClientBean.getSuperAdminZuid());
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL APP - App installation ends at :: {0}", System.currentTimeMillis());

		ZCApplication devApp = devSCBean.getZCApplication(devAppId);
		// For stage apps, the installed client app takes the developer app's name and link name.
		if (ServiceCreatorUtils.isStageApp(devAppId)) {
			UpdateQuery appUpdateQuery = new UpdateQueryImpl("WebApplication");
			appUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), clientAppId, 0));

			appUpdateQuery.setUpdateColumn("APPLICATION_NAME", devApp.getApplicationName());
			appUpdateQuery.setUpdateColumn("LINK_NAME", devApp.getApplicationLinkName());

			ZohoCreatorUtil.getPersistence(clientSpaceId).update(appUpdateQuery);
		}

		// Schedules are switched on or off in the client space by the developer app's link name.
		WorkflowUtil.enableDisableScheduleWFs(devApp.getApplicationLinkName(), Long.valueOf(Long.parseLong(clientSpaceId)));
		return clientSpaceId;
	}

	/**
	 * The five rows go into one DataObject, and each child row copies its parent's key column from
	 * the unsaved row, so they must be added together. This uses the default persistence rather
	 * than the developer scope.
	 */
	private void addServiceAccount() throws Exception {
		ZCService zcservice = getZCService();

		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();

		Row accountRow = new Row("Account");
		accountRow.set("NAME", name);
		accountRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		accountRow.set("SUPER_ADMIN_EMAIL", email);
		accountRow.set("SCOPE_ZAID", clientSpaceId);
		// "zcp_link" and the placeholder email are replaced with the user's values when
		// updateServiceAccount maps the space.
		accountRow.set("LINK_NAME", "zcp_link");
		dobj.addRow(accountRow);

		Row serviceAccountRow = new Row("Service_Account");
		serviceAccountRow.set("SERVICE_ID", zcservice.getServiceId());
		serviceAccountRow.set("ACCOUNT_ID", accountRow.get("ACCOUNT_ID"));
		serviceAccountRow.set("CLIENT_APPLICATION_ID", clientAppId);
		dobj.addRow(serviceAccountRow);

		Row contactRow = new Row("Contact");
		contactRow.set("ACCOUNT_ID", accountRow.get("ACCOUNT_ID"));
		contactRow.set("EMAIL_ID", email);
		dobj.addRow(contactRow);

		Row serviceContactRow = new Row("Service_Contact");
		serviceContactRow.set("SERVICE_ID", zcservice.getServiceId());
		serviceContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountRow.get("SERVICE_ACCOUNT_ID"));
		serviceContactRow.set("CONTACT_ID", contactRow.get("CONTACT_ID"));
		dobj.addRow(serviceContactRow);

		Row serviceAccountContactRow = new Row("Service_Account_Contact");
		serviceAccountContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountRow.get("SERVICE_ACCOUNT_ID"));
		serviceAccountContactRow.set("SERVICE_CONTACT_ID", serviceContactRow.get("SERVICE_CONTACT_ID"));
		serviceAccountContactRow.set("ZUID", zuid);
		// zuid must be non-null here; the add paths set it to 0, which gives status 0 until
		// mapping writes the real status.
		serviceAccountContactRow.set("STATUS", Integer.valueOf(this.zuid.equals(0L) ? 0 : 1));
		dobj.addRow(serviceAccountContactRow);

		ZohoCreatorUtil.getPersistence().add(dobj);
	}

	/**
	 * Returns early when the zuid already has a creator user, so existing public records are left
	 * as they are.
	 */
	protected void handlePublicDB() throws Exception {
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

		PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
		Long creatorUserId = publicMeta.getCreatorUserIdByZid(zuid);

		if (creatorUserId != null) {
			return;
		}

		Persistence zuidPers = AppCreatorUtil.getPersistence("Public");

		DataObject zuidDobj = zuidPers.constructDataObject();
		// The screen name, zid and zuid rows are chained through keys copied from the unsaved rows
		// and added in one DataObject to the Public persistence.
		Row creatorScreenNameRow = new Row("Creator_ScreenNames");
		creatorScreenNameRow.set("SCREEN_NAME", zuidScreenName);
		creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
		zuidDobj.addRow(creatorScreenNameRow);

		Row creatorZuidsRow = new Row("Creator_Zids");
		creatorZuidsRow.set("ZID", zuid);
		creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
		creatorZuidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
		zuidDobj.addRow(creatorZuidsRow);

		Row zuidRow = new Row("Zuids");
		zuidRow.set("CREATOR_USER_ID", creatorZuidsRow.get("CREATOR_USER_ID"));
		zuidDobj.addRow(zuidRow);

		zuidPers.add(zuidDobj);

		// Cache entries keyed on the new ids, the zuid and the screen name are invalidated so
		// later lookups see the rows just added.
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZuidsRow.get("SCREEN_NAME_ID"));
		pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(this.zuid);
		pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(this.zuidScreenName);
		pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
		pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
	}

	/**
	 * Every super admin row in the client's MyUsers takes the user's zuid, email and
	 * zuidScreenName. This must happen before the profile update below, which finds the user by
	 * that new email.
	 */
	protected void handleUserDB() throws DataAccessException {
		UpdateQuery myuserUpdateQuery = new UpdateQueryImpl("MyUsers");
		Criteria myuserCriteria = CDACriteria.get(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), 0);
		myuserUpdateQuery.setCriteria(myuserCriteria);
		myuserUpdateQuery.setUpdateColumn("ZUID", this.zuid);
		myuserUpdateQuery.setUpdateColumn("EMAIL_ID", this.email);
		myuserUpdateQuery.setUpdateColumn("USER_NAME", this.zuidScreenName);
		myuserUpdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED");
		ZohoCreatorUtil.getPersistence(this.clientSpaceId).update(myuserUpdateQuery);

		// The default profile's name is read from the developer space through the service settings
		// of devAppId. Profile ids differ between spaces, so the matching client profile is found
		// by name.
		SelectQuery selDefaultProfileQuery = new SelectQueryImpl(new Table("Service_Setting"));
		selDefaultProfileQuery.addJoin(new Join("Service_Setting", "Profiles", new String[]{"DEFAULT_PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2));
		selDefaultProfileQuery.addJoin(new Join("Service_Setting", "Platform_Service", new String[]{"SERVICE_ID"}, new String[]{"SERVICE_ID"}, 2));
		selDefaultProfileQuery.addJoin(new Join("Platform_Service", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
		Criteria appCriteria = CDACriteria.get(new Column("WebApplication","APPLICATION_ID"), this.devAppId, 0);

		selDefaultProfileQuery.setCriteria(appCriteria);
		selDefaultProfileQuery.addSelectColumn(new Column("Service_Setting","DEFAULT_PROFILE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Service_Setting","SERVICE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selDefaultProfileQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Platform_Service","APPLICATION_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Platform_Service","SERVICE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		DataObject dobj = ZohoCreatorUtil.getPersistence(this.devSpaceId).get(selDefaultProfileQuery);
		String defaultProfileName = dobj.getRow("Profiles").get("NAME").toString();

		SelectQuery clientPlanquery = new SelectQueryImpl(new Table("Profiles"));
		clientPlanquery.addSelectColumn(new Column("Profiles", "NAME"));
		clientPlanquery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));

		clientPlanquery.setCriteria(CDACriteria.get(new Column("Profiles","NAME"), defaultProfileName, 0));
		DataObject dobj1 = ZohoCreatorUtil.getPersistence(this.clientSpaceId).get(clientPlanquery);
		Long defaultProfileId = (Long) dobj1.getRow("Profiles").get("PROFILE_ID");

		UpdateQuery profileUpdateQuery = new UpdateQueryImpl("MyAppUsers");
		profileUpdateQuery.addJoin(new Join("MyAppUsers","MyUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},2));
		Criteria criteria = CDACriteria.get(new Column("MyUsers","EMAIL_ID"), this.email, 0);

		profileUpdateQuery.setCriteria(criteria);
		profileUpdateQuery.setUpdateColumn("PROFILE_ID", defaultProfileId);
		ZohoCreatorUtil.getPersistence(this.clientSpaceId).update(profileUpdateQuery);

		// ZC_Account_ZUID rows whose ZOHO_ACCOUNT_ID is still 0 take the user's zuid.
		UpdateQuery zcAccountZuidUpdateQuery = new UpdateQueryImpl("ZC_Account_ZUID");
		Criteria criteria5 = CDACriteria.get(new Column("ZC_Account_ZUID","ZOHO_ACCOUNT_ID"), 0L, 0);
		zcAccountZuidUpdateQuery.setCriteria(criteria5);
		zcAccountZuidUpdateQuery.setUpdateColumn("ZOHO_ACCOUNT_ID", this.zuid);
		ZohoCreatorUtil.getPersistence(this.clientSpaceId).update(zcAccountZuidUpdateQuery);
	}

	/**
	 * Records in Cassandra that zuid is a user of the client space; clientSpaceId must be numeric
	 * here.
	 */
	private void handleCassandra() {
		UserOf userOf = new UserOf(this.zuid);
		userOf.insertUserOfZid(Long.valueOf(Long.parseLong(this.clientSpaceId)), true);
	}

	/**
	 * A client space with no ZC_Account row is skipped. Environments are enabled only when the
	 * space has none, so a space that already has environments is left alone.
	 */
	private void addEnvironments() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
		DataObject zcaDobj = AppCreatorUtil.getPersistence(this.clientSpaceId).get(selectQuery);

		if (zcaDobj == null || (zcaDobj != null && zcaDobj.isEmpty())) {
			return;
		}
		long zcAccountId = (Long) zcaDobj.getFirstRow("ZC_Account").get("ZC_ACCOUNT_ID");

		selectQuery = new SelectQueryImpl(new Table("Environment"));
		selectQuery.addSelectColumn(new Column("Environment","ENVIRONMENT_ID"));
		zcaDobj = AppCreatorUtil.getPersistence(this.clientSpaceId).get(selectQuery);

		if (zcaDobj.getRow("Environment") == null) {
			EnvironmentUtil.enableEnvironmentsOnSignupWithoutProperty(this.clientSpaceId, this.zuid, zcAccountId);
		}
	}

	/**
	 * Keeps the longest install time in app property 1608 of the developer app. The class-level
	 * lock keeps the read, compare and write from interleaving between instances in this JVM. With
	 * 4000 stored, 5200 is written and 3000 leaves it unchanged; a missing value counts as 0.
	 */
	private void updateTimeTakenForInstall(long timeTaken) throws NumberFormatException, Exception {
		synchronized (ServiceSpace.class) {
			long timeforInstall = Optional.ofNullable(ApplicationProperties.getAppProperty(null, this.devAppId, 1608)).map(Long::parseLong).orElse(
					0L);
			if (timeTaken > timeforInstall) {
				ApplicationProperties.addOrUpdateAppProperty(null, this.devAppId, 1608, String.valueOf(timeTaken));
			}
		}
	}

	/**
	 * Uses the app settings' default plan id, or else the first service plan. Optional.orElse
	 * evaluates its argument first, so the first plan is read from the iterator even when a
	 * default id is set.
	 */
	public Service_Plan getDefaultPlan() throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", this.devSpaceId);
		ZCService zcservice = devSCBean.getService(this.devAppId);
		ZCServicePlan zcservicePlan = devSCBean.getZCServicePlan(zcservice.getServiceId());

		Long defaultPlanId = (Long) Optional.ofNullable(zcservice.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId()).orElse(((Service_Plan) zcservicePlan.getServicePlans().next()).getServicePlanId());
		return zcservicePlan.getServicePlan(defaultPlanId);
	}

	/**
	 * Looks the service up through the developer bean on each call; nothing is cached on the
	 * instance.
	 */
	protected ZCService getZCService() throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", this.devSpaceId);
		ZCService zcservice = devSCBean.getService(this.devAppId);
		return zcservice;
	}

	/**
	 * Must be called before an add path to reach the package publish in installApp.
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Only stores the value on the instance.
	 */
	public void setreviewVersionId(Long reviewVersionId) {
		this.reviewVersionId = reviewVersionId;
	}
}
