/*
 * Creates and assigns client data spaces for a service defined in a developer space. The
 * constructor loads the developer application, service, super admin zuid and service plan.
 * addDataSpace and addEDisoveryDataSpace build a space for a placeholder user (name "zcp_name",
 * email "zcp_email", zuid 0): they create a workspace, install the developer's package into it and
 * write the account rows. mapDataspace and mapEDiscoveryDataspace later give such a space to a
 * real user by rewriting those rows and the user, profile and workspace records. Subclasses supply
 * the space type, user identity, name and id generation, and the pricing and mapping hooks; the
 * protected fields carry state from one step to the next, so each flow runs its steps in a fixed
 * order.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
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
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.service.exception.ServiceCreatorException;
import com.zoho.creator.service.util.ServiceConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.sql.Timestamp;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Template for the add and map flows; the abstract members are the only parts a subclass must
 * supply.
 */
public abstract class ServiceSpace {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceSpace.class.getName());
	/**
	 * Length passed to getRandomWord when building the seed for the placeholder screen name, so
	 * the seed is "zcp_" followed by that random word.
	 */
	private static final int WORD_LENGTH = 6;
	/**
	 * name, email and zuid describe the user the space belongs to; during creation they hold the
	 * placeholders, and during mapping they come from the subclass.
	 */
	protected String name;
	protected String email;
	protected Long zuid;
	/**
	 * Client space id kept as a string but parsed with Long.parseLong in several steps, so it must
	 * be numeric once set; it comes from generateSpaceId, from the caller, from a free service
	 * account or from updateAccount.
	 */
	protected String clientSpaceId;
	protected String screenName;
	/**
	 * Set by installApp and read afterwards by the WebApplication rename and by the
	 * Service_Account row in addServiceAccount.
	 */
	protected Long clientAppId;
	/**
	 * Screen name used for the public Creator_ScreenNames row and as USER_NAME of the super admin;
	 * generated only when still empty.
	 */
	protected String zuidScreenName;
	/**
	 * devSpaceId, devZuid and devAppId identify the developer side and are fixed by the
	 * constructor.
	 */
	protected String devSpaceId;
	protected long devZuid;
	protected Long devAppId;
	/**
	 * Passed to the package install; set through setIpAddress before addDataSpace runs.
	 */
	protected String ipAddress;
	protected Long reviewVersionId;
	/**
	 * Read only when isZohoService() is false: false gives UNCONFIRMED client status and 0 contact
	 * status, true gives CONFIRMED and 1.
	 */
	protected boolean isConfirmedAccount;
	/**
	 * Loaded once in the constructor and shared by every later step.
	 */
	protected ZCApplication zcApplication;
	protected ZCService zcService;
	protected ZCServicePlan zcServicePlan;

	/**
	 * The environment argument is stored as devAppId. The service plan is fetched with the service
	 * id, so getService must run before getZCServicePlan; any lookup failure propagates out of the
	 * constructor.
	 */
	protected ServiceSpace(String devSpaceId, Long environment) throws Exception {
		this.devSpaceId = devSpaceId;
		this.devAppId = environment;
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", this.devSpaceId);
		zcApplication = devSCBean.getZCApplication(devAppId);
		zcService = devSCBean.getService(devAppId);
		this.devZuid = devSCBean.getSuperAdminZuid();
		zcServicePlan = devSCBean.getZCServicePlan(zcService.getServiceId());
	}
	
	/**
	 * createWorkspace treats -1 as an unsupported service and throws INVALID_ZOHO_SERVICE.
	 */
	abstract int getSpaceType();

	/**
	 * getUserName and getUserZuid fill name and zuid when a space is mapped.
	 */
	abstract protected String getUserName();

	abstract protected Long getUserZuid();

	/**
	 * Called with a "zcp_" random seed during creation, or with the user's name during mapping
	 * when no screen name is set yet.
	 */
	abstract protected String generateScreenName(String email) throws IAMException;

	abstract protected String generateZuidScreenName() throws IAMException;

	/**
	 * Receives the developer zuid; the result is stored as a string in clientSpaceId.
	 */
	abstract protected Long generateSpaceId(long devZuid) throws Exception;

	/**
	 * mapDataspace calls handlePricing right after the account update, mappingHandler after the
	 * data stores are updated, and handleMappingOrg last.
	 */
	abstract protected void handleMappingOrg() throws Exception;

	abstract protected void handlePricing() throws Exception;

	abstract protected void mappingHandler() throws Exception;

	/**
	 * Sets the placeholder identity for a new space. The space id must be generated here, before
	 * createWorkspace and installApp read it.
	 */
	private void initAddSpace() throws Exception {
		this.email = "zcp_email";
		this.name = "zcp_name";
		this.zuid = 0L;
		this.screenName = generateScreenName("zcp_" + ServiceCreatorUtils.getRandomWord(WORD_LENGTH));
		this.clientSpaceId = generateSpaceId(devZuid).toString();
		LOGGER.log(Level.SEVERE, "[ZCP] Generated client space id --> {0} for devZuid {1}",
				new String[] { clientSpaceId, String.valueOf(devZuid) });
	}

	/**
	 * Same as initMapSpace, except that a null target id is replaced by the scope zaid of the
	 * account behind a free service account of this service. Because of that, updateAccount never
	 * takes its assignment branch on this path.
	 */
	private void initEDiscoveryMapSpace(String email, String tobeMappedClientSpaceId) throws Exception {
		this.email = email;
		this.name = getUserName();
		this.zuid = getUserZuid();
		this.clientSpaceId = tobeMappedClientSpaceId;
		if (clientSpaceId == null) {
			ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance()
					.getZCServiceClients(zcService.getServiceId());
			Service_Account serviceAccount = zcserviceClients.getFreeServiceAccountEntity();
			clientSpaceId = serviceAccount.getAccountIdBean().getScopeZaid().toString();
		}
		// An existing screen name, for example one left by an earlier addDataSpace on this
		// instance, is kept; otherwise one is generated from the user's name.
		this.screenName = StringUtils.isEmpty(screenName) ? generateScreenName(name) : screenName;
		this.zuidScreenName = StringUtils.isEmpty(zuidScreenName) ? generateZuidScreenName() : zuidScreenName;
	}
	/**
	 * A null tobeMappedClientSpaceId is allowed; updateAccount then asks the bean to assign a
	 * space and stores its id.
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
	 * Order matters: initAddSpace fills the identity and space id, createWorkspace needs both,
	 * installApp sets clientAppId, and addServiceAccount needs clientAppId. The returned value is
	 * the id installApp hands back, which is this.clientSpaceId.
	 */
	public String addDataSpace(boolean isAddandMapSpace) throws Exception {


		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] ADD DATA SPACE - Dataspace creation --> developerSpace :: {0}, started at :: {1}",
				new String[] { devSpaceId, String.valueOf(startTime) });
		this.initAddSpace();
		createWorkspace();
		String clientSpaceId = installApp(isAddandMapSpace);
		addServiceAccount();
		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] ADD DATASPACES -  Dataspace creation --> developerSpace :: {0}, clientSpace :: {1}, completed at :: {2}",
				new String[] { devSpaceId, this.clientSpaceId, String.valueOf(endTime) });
		// Install timing is recorded only for services where isZohoService() is true;
		// updateTimeTakenForInstall keeps only the largest value.
		if (zcService.isZohoService()) {
			updateTimeTakenForInstall(endTime - startTime);
		}
		return clientSpaceId;
	}

	/**
	 * Maps the space this instance already holds, for example one created by addDataSpace; if none
	 * was set, the null id lets updateAccount assign a space.
	 */
	public String mapDataspace(String email) throws Exception {
		return mapDataspace(email, this.clientSpaceId);
	}

	/**
	 * updateAccount validates and may fill clientSpaceId, so it must run first. Its returned email
	 * tells updateServiceAccount which super admin email to expect. handlePublicDB creates the
	 * public user records before handleUserDB and the workspace registration use the zuid.
	 */
	public String mapDataspace(String email, String tobeMappedClientSpaceId) throws Exception {
 		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, started at :: {1}",
				new String[] { devSpaceId, String.valueOf(startTime) });
		initMapSpace(email, tobeMappedClientSpaceId);
		String emailId = updateAccount();
		handlePricing();
		updateServiceAccount(emailId);
		handlePublicDB();
		handleUserDB();
		handleCassandra();
		mappingHandler();
		addEnvironments();
		handleMappingOrg();
		long endTime = System.currentTimeMillis();
 		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, completed at :: {1}",
				new String[] { devSpaceId, String.valueOf(endTime) });
 		return clientSpaceId;
 	}
	
	/**
	 * A smaller variant of mapDataspace: it skips pricing, mappingHandler, environments and org
	 * mapping, and renames the client space with handleScreenName. Because initEDiscoveryMapSpace
	 * always resolves a space id, emailId stays "zcp_email" here.
	 */
	public String mapEDiscoveryDataspace(String email,String tobeMappedClientSpaceId) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, started at :: {1}",
				new String[] { devSpaceId, String.valueOf(startTime) });
		initEDiscoveryMapSpace(email, tobeMappedClientSpaceId);
		String emailId = updateAccount();
		updateServiceAccount(emailId);
		handleScreenName();
		handlePublicDB();
		handleUserDB();
		handleCassandra();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, completed at :: {1}",
				new String[] { devSpaceId });
		return clientSpaceId;
	}

	/**
	 * Parses clientSpaceId as a zid, looks up its creator user and ZIDDetails, then changes the
	 * space's screen name to this.screenName.
	 */
	public void handleScreenName() throws Exception {
		Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance()
				.getCreatorUserIdByZid(Long.parseLong(this.clientSpaceId));
		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance()
				.getZIDDetailsByCreatorUserID(spaceIdCreatorUserId);
		zidDetails.getScreenName();
		ZohoCreatorUtil.changeScreenName(this.clientSpaceId, this.screenName);
		
	}

	/**
	 * Follows addDataSpace, but it sets the placeholder identity inline and does not call
	 * generateSpaceId. The workspace, install and account rows therefore use whatever
	 * clientSpaceId the instance already holds.
	 */
	public String addEDisoveryDataSpace() throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] ADD DATA SPACE - Dataspace creation --> developerSpace :: {0}, started at :: {1}",
				new String[] { devSpaceId, String.valueOf(startTime) });
		this.email = "zcp_email";
		this.name = "zcp_name";
		this.zuid = 0L;
		this.screenName = generateScreenName("zcp_" + ServiceCreatorUtils.getRandomWord(WORD_LENGTH));

		createEDiscoveryWorkspace();
		// installApp() is installApp(false).
		String clientSpaceId = installApp();
		addServiceAccount();
		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE,
				"[ZCP][INFO] ADD DATASPACES -  Dataspace creation --> developerSpace :: {0}, clientSpace :: {1}, completed at :: {2}",
				new String[] { devSpaceId, this.clientSpaceId, String.valueOf(endTime) });
		if (zcService.isZohoService()) {
			updateTimeTakenForInstall(endTime - startTime);
		}
		return clientSpaceId;
	}

	/*
	 * Assigns the placeholder service account of the client space to the mapped user and updates the
	 * related service client, account, contact and service account contact rows.
	 */
	private void updateServiceAccount(String emailId) throws Exception {
		// Finds the Account whose scope zaid is the client space. It goes on only if that
		// account's super admin email equals emailId: "zcp_email" for a pre-created placeholder,
		// or the user's email when updateAccount assigned the space. A missing account or any
		// other email ends in SPACE_ALREADY_ALLOTTED.
		ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
		Account account = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(this.clientSpaceId));
		Criteria criteria = null;
		Criteria criteria2 = null;
		if (account != null && account.getSuperAdminEmail().equals(emailId)) {
			long serviceClientId;
			// If the account already points to a Service_Client row, that row is updated in place;
			// otherwise a new row is inserted and its id is used. In both branches the status is
			// UNCONFIRMED only when isZohoService() is false and isConfirmedAccount is false;
			// every other case gives CONFIRMED.
			if (account.getServiceClientId() != null) {
				UpdateQuery updateServiceClient = new UpdateQueryImpl("Service_Client");
				updateServiceClient
						.setCriteria(ZCCriteria.get(
								new Column("Service_Client", "SERVICE_CLIENT_ID"), account
										.getServiceClientId(),
								0));
				updateServiceClient.setUpdateColumn("EMAIL_ID", this.email);
				updateServiceClient.setUpdateColumn("UPDATED_TIME", System.currentTimeMillis());
				updateServiceClient.setUpdateColumn("ZUID", this.zuid);
				if (!zcService.isZohoService() && !isConfirmedAccount) {
					updateServiceClient.setUpdateColumn("STATUS",
							ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue());
				} else {
					updateServiceClient.setUpdateColumn("STATUS",
							ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue());
				}
				ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateServiceClient);
				serviceClientId = account.getServiceClientId();
			} else {
				Row serviceClientRow = new Row("Service_Client");
				serviceClientRow.set("SERVICE_ID", zcService.getServiceId());
				serviceClientRow.set("EMAIL_ID", this.email);
				serviceClientRow.set("UPDATED_TIME", System.currentTimeMillis());
				if (!zcService.isZohoService() && !isConfirmedAccount) {
					serviceClientRow.set("STATUS",
							ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue());
				} else {
					serviceClientRow.set("STATUS",
							ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue());
				}
				serviceClientRow.set("ZUID", zuid);
				DataObject dobj = DataAccess.constructDataObject();
				dobj.addRow(serviceClientRow);
				ZohoCreatorUtil.getPersistence(this.devSpaceId).add(dobj);
				// The id is read back from the inserted row and linked to the account in the next
				// update.
				serviceClientId = (Long) serviceClientRow.get("SERVICE_CLIENT_ID");
			}
			// Replaces the placeholder account name, email and "zcp_link" link name with the
			// user's values, and stores the service client link.
			UpdateQuery updateQuery = new UpdateQueryImpl("Account");
			criteria = ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), account.getAccountId(), 0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("NAME", this.name);
			updateQuery.setUpdateColumn("SUPER_ADMIN_EMAIL", this.email);
			updateQuery.setUpdateColumn("LINK_NAME", this.screenName);
			updateQuery.setUpdateColumn("SERVICE_CLIENT_ID", serviceClientId);
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery);

			// The contact is looked up by the placeholder address that addServiceAccount wrote,
			// whatever emailId is, and then gets the user's email.
			Contact contact = zcserviceClients.getContactEntity(account.getAccountId(), "zcp_email");
			LOGGER.log(Level.INFO, "Map Dataspace contact {0}", contact);
			UpdateQuery updateQuery1 = new UpdateQueryImpl("Contact");
			criteria2 = ZCCriteria.get(new Column("Contact", "CONTACT_ID"), contact.getContactId(), 0);
			updateQuery1.setCriteria(criteria2);
			updateQuery1.setUpdateColumn("EMAIL_ID", this.email);
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery1);

			// The account creation date of the service account is reset to the mapping time.
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByAccountId(account.getAccountId());
			UpdateQuery updateQuery2 = new UpdateQueryImpl("Service_Account");
			criteria = ZCCriteria.get(new Column("Service_Account", "SERVICE_ACCOUNT_ID"), serviceAccount.getServiceAccountId(),
					0);
			updateQuery2.setCriteria(criteria);
			updateQuery2.setUpdateColumn("ACCOUNT_CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery2);

			Service_Contact serviceContact = zcserviceClients.getServiceContactEntity(serviceAccount.getServiceAccountId(), contact.getContactId());
			LOGGER.log(Level.INFO, "Map Dataspace serviceContact {0}", serviceContact);
			// The row linking the service account and the contact gets the user's zuid. Its status
			// follows the same rule as above: 0 for an unconfirmed non-isZohoService account,
			// otherwise 1.
			UpdateQuery updateQuery3 = new UpdateQueryImpl("Service_Account_Contact");
			criteria = ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"),
					serviceAccount.getServiceAccountId(), 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"),
					serviceContact.getServiceContactId(), 0));
			updateQuery3.setCriteria(criteria);
			updateQuery3.setUpdateColumn("ZUID", this.zuid);
			if (!zcService.isZohoService() && !isConfirmedAccount) {
				updateQuery3.setUpdateColumn("STATUS", 0);
			} else {
				updateQuery3.setUpdateColumn("STATUS", 1);
			}
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery3);
		} else {
			LOGGER.log(Level.SEVERE, "[ZCP] MAPPING SPACE - ERROR :: scopeID: {0} already allotted for: {1,e}",
					new String[] { this.clientSpaceId, account != null ? account.getSuperAdminEmail() : null });
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_ALREADY_ALLOTTED);
		}
	}

	/**
	 * Runs validateMapDataSpace first, so every map request is checked even when a space id was
	 * given. Only when no space id is set does the "ServiceCreator-NT" bean assign one, and the
	 * user's email is then returned in place of "zcp_email".
	 */
	private String updateAccount() throws Exception {
		long time = System.currentTimeMillis();
		validateMapDataSpace();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] VALIDATE ACCOUNT - time taken :: {0}", System.currentTimeMillis() - time);
		ServiceCreatorBean serviceCreatorBean;
		String emailId = "zcp_email";
		if (clientSpaceId == null) {
			serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT", devSpaceId);
			time = System.currentTimeMillis();
			clientSpaceId = serviceCreatorBean.updateAccount(email, screenName, zcService.getServiceId());
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] UPDATE ACCOUNT-Time taken::{0}", System.currentTimeMillis() - time);
			emailId = email;
		}
		return emailId;
	}

	/**
	 * Rejects a mapping in this order: no free service account (CREATION_IN_PROGRESS or
	 * NO_FREE_SPACE), an account whose super admin already has this email (USER_ALREADY_EXISTS),
	 * then an active (status 1) service account contact for the email or zuid
	 * (USER_ALREDY_IN_OTHERORG). The timing values are only logged.
	 */
	public void validateMapDataSpace() throws Exception {
		long time = System.currentTimeMillis();
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
		int freeSpace = devSCBean.getFreeServiceAccountCount(zcService.getServiceId());
		long time2 = System.currentTimeMillis();
		long freespaceTime = time2 - time;
		String progressStatus = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), zcService.getApplicationId(), 1606);
		// A missing property counts as not in progress, "0" as not in progress and any other
		// integer as in progress; a non-numeric value throws NumberFormatException.
		boolean isProgress = progressStatus == null ? false : Integer.valueOf(progressStatus) != 0;
		if (freeSpace == 0 && isProgress) {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] VALIDATE MAP DATASPACE - ERROR in Space creation Scope :: {0}", devSpaceId);
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS);
		} else if (freeSpace == 0 && !isProgress) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NO_FREE_SPACE);
		} 
		time2 = System.currentTimeMillis();
		Account account = zcserviceClients.getAccountEntityByAdminEmail(email);
		if (account != null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
		}
		time = System.currentTimeMillis();
		long accountByEmailTime=time-time2;
		boolean isActiveSACPresentForEmail = zcserviceClients.getAllServiceAccountContactbyStatus(email, 1).size() > 0;
		time2 = System.currentTimeMillis();
		long allActiveSACTimeByEmail=time2-time;
		// A null or 0 zuid, the placeholder value, skips the zuid check.
		boolean isActiveSACPresentForZuid = zuid != null && !zuid.equals(0L)
				&& zcserviceClients.getServiceAccountContactbyStatus(zuid, 1).isPresent() ;
		long activeSACTimeByZuid=System.currentTimeMillis()-time2;
		long contactTime=allActiveSACTimeByEmail+activeSACTimeByZuid;
		if (isActiveSACPresentForEmail || isActiveSACPresentForZuid) {

			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
		} else {
			LOGGER.log(Level.SEVERE,
					"[ZCP][INFO] VALIDATE ACCOUNT - time taken ::freespaceTime:{0}::AccountByEmailTime:{1}::allActiveSACTimeByEmail::{2}::activeSACTimeByZuid::{3}::contacttime:{4}",
					new Object[] { freespaceTime, accountByEmailTime, allActiveSACTimeByEmail, activeSACTimeByZuid, contactTime});
		}
	}

	/**
	 * Passes the screen name, client space id and subclass space type to a WorkspaceProcessor; a
	 * -1 type stops before any processing.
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
	 * Same steps as createWorkspace, run for the addEDisoveryDataSpace flow.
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

	private String installApp() throws NumberFormatException, DataAccessException, MissingMetaObjectException, Exception {
		return installApp(false);
	}

	/**
	 * Raises MAX_CX_PORTAL_PROFILE_COUNT to 5 in the client plan. It then finds the package
	 * installed for devAppId and chooses which version to install into the client space as
	 * clientAppId.
	 */
	private String installApp(boolean isAddandMapSpace) throws NumberFormatException, DataAccessException, MissingMetaObjectException, Exception {
		Long versionId = null;

		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(clientSpaceId);
		updatePlan.updateZCUsageProMaxlimit("MAX_CX_PORTAL_PROFILE_COUNT", 5L);
		Installed_Packages installedPackage = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(devAppId);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(installedPackage.getPackageId());
		Package_Versions currentPackageVersion = zcpackage.getPackageVersionEntity(installedPackage.getPackageVersionId());

		// For a PRODUCT_ENV_CONFIG_VERSION install, the latest major version before the current
		// version's creation date is chosen, unless the service is bookings and the app is a stage
		// app; that one case uses the installed version as is. If no major version is found,
		// versionId stays null.
		if (currentPackageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal) && (!zcService.isZohoBookings() || !ServiceCreatorUtils.isStageApp(devAppId))) {
			Package_Versions packageVersions = zcpackage.getLatestMajorVersion(currentPackageVersion.getCreationDate());
			if (packageVersions != null) {
				versionId = packageVersions.getPackageVersionId();
			}
		} else {
			versionId = installedPackage.getPackageVersionId();
		}

		ServiceCreatorBean serviceClientBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientSpaceId);
		Long developerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL APP - App installation starts at :: {0}", System.currentTimeMillis());
		// Installs with the developer super admin as installer and the client space's super admin
		// zuid as the last argument; the returned application id is kept for the later rows.
		clientAppId = ServiceCreatorUtils.install(Long.parseLong(clientSpaceId), installedPackage.getPackageId(), versionId, developerZuid, "", ipAddress, null, true,
				serviceClientBean.getSuperAdminZuid());
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL APP - App installation ends at :: {0}", System.currentTimeMillis());
		/*
		 * To retain application name same as in META, for stage apps
		 */

		if (ServiceCreatorUtils.isStageApp(devAppId)) {
			UpdateQuery appUpdateQuery = new UpdateQueryImpl("WebApplication");
			appUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), clientAppId, 0));
			appUpdateQuery.setUpdateColumn("APPLICATION_NAME", zcApplication.getApplicationName());
			appUpdateQuery.setUpdateColumn("LINK_NAME", zcApplication.getApplicationLinkName());
			ZohoCreatorUtil.getPersistence(clientSpaceId).update(appUpdateQuery);
		}
		// Switches the scheduled workflows of the installed app, found by the developer app's link
		// name, for the client space.
		WorkflowUtil.enableDisableScheduleWFs(zcApplication.getApplicationLinkName(), Long.valueOf(clientSpaceId));
		return clientSpaceId;
	}

	/**
	 * Writes five linked rows (Account, Service_Account, Contact, Service_Contact,
	 * Service_Account_Contact) in one add. Each later row takes its key values from an earlier
	 * row, so the rows must stay in one DataObject. A zuid of 0 gives status 0 and any other zuid
	 * gives 1; a null zuid would fail at equals.
	 */
	private void addServiceAccount() throws Exception {

		DataObject dobj = DataAccess.constructDataObject();
		Row accountRow = new Row("Account");
		accountRow.set("NAME", this.name);
		accountRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		accountRow.set("SUPER_ADMIN_EMAIL", this.email);
		accountRow.set("SCOPE_ZAID", this.clientSpaceId);
		accountRow.set("LINK_NAME", "zcp_link");
		accountRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		dobj.addRow(accountRow);

		Row serviceAccountRow = new Row("Service_Account");
		serviceAccountRow.set("SERVICE_ID", zcService.getServiceId());
		serviceAccountRow.set("ACCOUNT_ID", accountRow.get("ACCOUNT_ID"));
		serviceAccountRow.set("CLIENT_APPLICATION_ID", clientAppId);
		dobj.addRow(serviceAccountRow);

		Row contactRow = new Row("Contact");
		contactRow.set("ACCOUNT_ID", accountRow.get("ACCOUNT_ID"));
		contactRow.set("EMAIL_ID", this.email);
		dobj.addRow(contactRow);

		Row serviceContactRow = new Row("Service_Contact");
		serviceContactRow.set("SERVICE_ID", zcService.getServiceId());
		serviceContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountRow.get("SERVICE_ACCOUNT_ID"));
		serviceContactRow.set("CONTACT_ID", contactRow.get("CONTACT_ID"));
		dobj.addRow(serviceContactRow);

		Row serviceAccountContactRow = new Row("Service_Account_Contact");
		serviceAccountContactRow.set("SERVICE_ACCOUNT_ID", serviceAccountRow.get("SERVICE_ACCOUNT_ID"));
		serviceAccountContactRow.set("SERVICE_CONTACT_ID", serviceContactRow.get("SERVICE_CONTACT_ID"));
		serviceAccountContactRow.set("ZUID", zuid);
		serviceAccountContactRow.set("STATUS", Integer.valueOf(zuid.equals(Long.valueOf(0L)) ? 0 : 1));
		dobj.addRow(serviceAccountContactRow);
		ZohoCreatorUtil.getPersistence().add(dobj);
	}

	/**
	 * Does nothing if the zuid already has a creator user. Otherwise it adds linked screen name,
	 * zid and Zuids rows to the public persistence.
	 */
	protected void handlePublicDB() throws Exception {

			Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
			PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId = publicMeta.getCreatorUserIdByZid(zuid);
			if (creatorUserId != null) {
				return;
			}
			Persistence zuidPers = AppCreatorUtil.getPersistence("Public");
			DataObject zuidDobj = DataAccess.constructDataObject();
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
			// Invalidates the lookups keyed by the new ids, the zuid and the screen name after the
			// add, so later reads such as handleUserDB or a later handlePublicDB call see the new
			// records.
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			pMmbi.invalidate_CreatorUserId_attr_ScreenNameId_Cache((Long) creatorZuidsRow.get("SCREEN_NAME_ID"));
			pMmbi.invalidate_CreatorUserId_attr_Zid_Cache(zuid);
			pMmbi.invalidate_ScreenNameId_attr_ScreenName_Cache(zuidScreenName);
			pMmbi.invalidate_ZCUser_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
			pMmbi.invalidate_ZidDetails_attr_CreatorUserId_Cache((Long) creatorZuidsRow.get("CREATOR_USER_ID"));
		
	}

	/**
	 * Points the client space's super admin user at the mapped user. It then gives users with this
	 * email the client profile whose name matches the service's default profile in the developer
	 * space; profiles are matched by name because ids differ between spaces.
	 */
	protected void handleUserDB() throws DataAccessException {
		UpdateQuery myuserUpdateQuery = new UpdateQueryImpl("MyUsers");
		Criteria myuserCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), 0);
		myuserUpdateQuery.setCriteria(myuserCriteria);
		myuserUpdateQuery.setUpdateColumn("ZUID", zuid);
		myuserUpdateQuery.setUpdateColumn("EMAIL_ID", this.email);
		myuserUpdateQuery.setUpdateColumn("USER_NAME", zuidScreenName);
		myuserUpdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED");

		// This update must come before the profile update, which selects users by MyUsers.EMAIL_ID
		// equal to this.email.
		ZohoCreatorUtil.getPersistence(clientSpaceId).update(myuserUpdateQuery);

		// Querying the default profile
		SelectQuery selDefaultProfileQuery = new SelectQueryImpl(new Table("Service_Setting"));
		selDefaultProfileQuery.addJoin(new Join(
				"Service_Setting", "Profiles",
				new String[] { "DEFAULT_PROFILE_ID" }, new String[] { "PROFILE_ID" }, Join.INNER_JOIN));
		selDefaultProfileQuery.addJoin(
				new Join("Service_Setting", "Platform_Service",
						new String[] { "SERVICE_ID" }, new String[] { "SERVICE_ID" },
						Join.INNER_JOIN));
		selDefaultProfileQuery.addJoin(
				new Join("Platform_Service", "WebApplication",
						new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" },
						Join.INNER_JOIN));
		Criteria appCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), this.devAppId, 0);
		selDefaultProfileQuery.setCriteria(appCriteria);
		selDefaultProfileQuery.addSelectColumn(new Column("Service_Setting", "DEFAULT_PROFILE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Service_Setting", "SERVICE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selDefaultProfileQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Platform_Service", "APPLICATION_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		DataObject dobj = ZohoCreatorUtil.getPersistence(devSpaceId).get(selDefaultProfileQuery);
		// If either profile query returns no Profiles row, getRow gives null and the method fails
		// here or at the client lookup.
		String defaultProfileName = dobj.getRow("Profiles").get("NAME").toString();

		// Querying the profile with the same name in the client space
		SelectQuery clientPlanquery = new SelectQueryImpl(new Table("Profiles"));
		clientPlanquery.addSelectColumn(new Column("Profiles", "NAME"));
		clientPlanquery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		clientPlanquery.setCriteria(ZCCriteria.get(new Column("Profiles", "NAME"), defaultProfileName, 0));
		DataObject dobj1 = ZohoCreatorUtil.getPersistence(clientSpaceId).get(clientPlanquery);
		Long defaultProfileId = (Long) dobj1.getRow("Profiles").get("PROFILE_ID");

		UpdateQuery profileUpdateQuery = new UpdateQueryImpl("MyAppUsers");
		profileUpdateQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" },
				new String[] { "USER_ID" }, Join.INNER_JOIN));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), this.email, 0);
		profileUpdateQuery.setCriteria(criteria);
		profileUpdateQuery.setUpdateColumn("PROFILE_ID", defaultProfileId);

		ZohoCreatorUtil.getPersistence(clientSpaceId).update(profileUpdateQuery);

	}

	/**
	 * Registers the client space as a shared workspace of the mapped zuid, then marks the space
	 * active through ServiceCreatorUtils.
	 */
	private void handleCassandra() throws Exception {
		SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
		sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, Long.parseLong(this.clientSpaceId));
		ServiceCreatorUtils.markActiveinCassandra(this.clientSpaceId);
	}

	/**
	 * Runs only when the client space has a ZC_Account row, and enables environments only when no
	 * Environment row exists yet, so a repeated call adds none.
	 */
	private void addEnvironments() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcaDobj = AppCreatorUtil.getPersistence(clientSpaceId).get(selectQuery);
		if (zcaDobj != null && !zcaDobj.isEmpty()) {
			long zcAccountId = (Long) zcaDobj.getFirstRow("ZC_Account").get("ZC_ACCOUNT_ID");
			selectQuery = new SelectQueryImpl(new Table("Environment"));
			selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
			zcaDobj = AppCreatorUtil.getPersistence(clientSpaceId).get(selectQuery);
			if (zcaDobj.getRow("Environment") == null) {
				EnvironmentUtil.enableEnvironmentsOnSignupWithoutProperty(clientSpaceId, zuid, zcAccountId);
			}
		}
	}

	/**
	 * Keeps the largest install time under application property 1608 of devAppId; a missing value
	 * counts as 0. For example, stored 4000 and new 3500 leaves 4000, while new 5200 writes
	 * "5200". Locking on the class makes the read, compare and write one step for callers in this
	 * JVM.
	 */
	@SuppressWarnings("deprecation")
	private void updateTimeTakenForInstall(long timeTaken) throws NumberFormatException, Exception {
		synchronized (ServiceSpace.class) {
			long timeforInstall = Optional.ofNullable(ApplicationProperties.getAppProperty(null, devAppId, 1608))
					.map(Long::parseLong).orElse(0L);
			if (timeTaken > timeforInstall) {
				ApplicationProperties.addOrUpdateAppProperty(null, devAppId, 1608, String.valueOf(timeTaken));
			}
		}
	}

	/**
	 * Uses the default plan id from the service's app settings, or else the id of the first plan
	 * from getServicePlans(). Because the orElse argument is evaluated first, the iterator's first
	 * plan is read even when a default id exists.
	 */
	public Service_Plan getDefaultPlan() throws Exception {
		Long defaultPlanId;
		defaultPlanId = Optional.ofNullable(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId())
				.orElse(((Service_Plan) zcServicePlan.getServicePlans().next()).getServicePlanId());
		return zcServicePlan.getServicePlan(defaultPlanId);
	}

	/**
	 * Must be set before addDataSpace, because installApp passes it to the install.
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setreviewVersionId(Long reviewVersionId) {
		this.reviewVersionId = reviewVersionId;
	}

	/**
	 * After addDataSpace this is the generated id; after a map call it is the id that was resolved
	 * or assigned.
	 */
	public String getClientSpaceId() {
		return clientSpaceId;
	}
}
