/*
 * Creates client workspaces ("dataspaces") for a developer's service app and later binds them to
 * real users. The constructor loads the developer app, its service and its plan from the developer
 * space. The add methods create a workspace under placeholder identity, install the developer's
 * package into it, and record linked Account, Service_Account and Contact rows. The map methods
 * then validate the user, swap the placeholders for the real email, zuid and screen names in the
 * developer space, public DB and client space, and run subclass hooks. The fields are mutable
 * state filled step by step, so each public method depends on its fixed call order: clientSpaceId,
 * screenName, zuid and zuidScreenName must be set before later steps read them.
 */
package com.zoho.creator.service.space;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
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
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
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
import com.zoho.resource.ResourceException;

import java.sql.Timestamp;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Each instance carries the state of one add and/or map flow. Reusing an instance keeps screenName
 * and zuidScreenName from an earlier call, because the map init methods only generate them when
 * they are empty.
 */
public abstract class ServiceSpace {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceSpace.class.getName());
	/**
	 * Length of the random word appended to "zcp_" when a placeholder screen name is seeded, for
	 * example "zcp_" plus six random characters.
	 */
	private static final int WORD_LENGTH = 6;
	
	/**
	 * user name
	 */
	protected String name;
	/**
	 * email ID
	 */
	protected String email;
	/**
	 * zuid or 0 in case of edisocvery
	 */
	protected Long zuid;
	/**
	 * clientspace Id
	 */
	protected String clientSpaceId;
	/**
	 * creator screen name
	 */
	protected String screenName;
	/**
	 * client application Id
	 */
	protected Long clientAppId;
	/**
	 * zuid screen name
	 */
	protected String zuidScreenName;
	/**
	 * developer space Id
	 */
	protected String devSpaceId;
	/**
	 * developer's zuid
	 */
	protected long devZuid;
	/**
	 * developer's app Id 
	 */
	protected Long devAppId;
	/**
	 * client's IP address
	 */
	protected String ipAddress;
	/**
	 * version to be used for review
	 */
	protected Long reviewVersionId;
	/**
	 * true if the signup account is confirmed by user
	 */
	protected boolean isConfirmedAccount;
	
	/**
	 * Loaded once by the constructor from the developer space and read by installApp for the
	 * application name and link name.
	 */
	protected ZCApplication zcApplication;
	
	/**
	 * Supplies the service id used in every account, contact and client row written here, and the
	 * isZohoService flag that decides statuses and install-time tracking.
	 */
	protected ZCService zcService;
	
	/**
	 * Read only by getDefaultPlan, as the source of plans when the app settings name no default
	 * plan.
	 */
	protected ZCServicePlan zcServicePlan;
	
	/**
	 * The environment argument is stored as devAppId and used as the developer app id for every
	 * lookup that follows. getZCServicePlan needs zcService, so getService must run before it.
	 */
	protected ServiceSpace(String devSpaceId,Long environment) throws Exception{
		this.devSpaceId=devSpaceId;
		this.devAppId=environment;
		ServiceCreatorBean devSCBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", this.devSpaceId);
		zcApplication = devSCBean.getZCApplication(devAppId);
		zcService = devSCBean.getService(this.devAppId);
		this.devZuid = devSCBean.getSuperAdminZuid();
		zcServicePlan = devSCBean.getZCServicePlan(zcService.getServiceId());
	}

	/**
	 * The service of the developer app, loaded when the space was made.
	 */
	protected ZCService getZCService() {
		return zcService;
	}

	/**
	 * A return value of -1 makes createWorkspace, createEDiscoveryWorkspace and
	 * reserveEDiscoveryDataSpace throw INVALID_ZOHO_SERVICE before any workspace is processed.
	 */
	abstract int getSpaceType();
	
	/**
	 * Called only by the map init methods. Its result becomes the Account NAME and seeds
	 * generateScreenName when no screen name is set yet.
	 */
	protected abstract String getUserName();
	
	/**
	 * Result is stored in zuid. A value of 0 or null skips the zuid check in validateMapDataSpace,
	 * and 0 gives status 0 in addServiceAccount and a null IAM_ZUID in handleUserDB.
	 */
	protected abstract Long getUserZuid();
	
	/**
	 * The add paths pass "zcp_" plus a random word; the map paths pass the user's name.
	 */
	protected abstract String generateScreenName(String screenName) throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException;

	protected abstract String generateZuidScreenName() throws IllegalStateException, DataAccessException, ZCLSQLException, ResourceException;
	
	/**
	 * Called only from initAddSpace. Its string form becomes clientSpaceId, the space every later
	 * add step writes into.
	 */
	protected abstract Long generateSpaceId(long devZuid) throws Exception;
	
	/**
	 * Only mapDataspace calls these hooks. handlePortalInvite and handlePricing run after
	 * updateAccount and before updateServiceAccount. mappingHandler runs after handleCassandra,
	 * and handleMappingOrg runs last. mapEDiscoveryDataspace calls none of them.
	 */
	protected abstract void handlePortalInvite() throws Exception;
	
	protected abstract void handleMappingOrg() throws Exception;
	
	protected abstract void handlePricing() throws Exception;
	
	protected abstract void mappingHandler() throws Exception;

	/**
	 * Sets the placeholder identity for a space that has no user yet. The literal "zcp_email" is
	 * relied on later: updateAccount treats it as the expected super admin email of a pre-created
	 * space, and updateServiceAccount finds the Contact by it. Changing the literal here would
	 * break mapping.
	 */
	private void initAddSpace() throws Exception {
		//set a temporary value which gets updated during mapDataSpace.
		//Add space getting called if there is no account and hence the below default values.
		this.email = "zcp_email";
		this.name = "zcp_name";
		this.zuid = 0L;
		this.screenName = generateScreenName("zcp_"+ServiceCreatorUtils.getRandomWord(WORD_LENGTH));
		// Set before any workspace is created, so the catch in addDataSpace can mark this space
		// deleted if a later step fails.
		this.clientSpaceId = generateSpaceId(devZuid).toString();
		LOGGER.log(Level.SEVERE, "[ZCP] Generated client space id --> {0} for devZuid {1}", new String[] {this.clientSpaceId, String.valueOf(devZuid)});
	}
	
	/**
	 * Unlike initMapSpace, a null space id is resolved here by taking a free Service_Account of
	 * the service and using its account's scope zaid. clientSpaceId is then non-null, so
	 * updateAccount skips allocation and returns "zcp_email". updateServiceAccount then accepts
	 * the space only if its Account still carries that placeholder email.
	 */
	private void initEDiscoveryMapSpace(String email, String tobeMappedClientSpaceId) throws Exception {
		this.email = email;//signup
		this.name = getUserName();//signup
		this.zuid = getUserZuid();//signup
		this.clientSpaceId=tobeMappedClientSpaceId;
		if(this.clientSpaceId==null) {
			ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
			Service_Account serviceAccount = zcserviceClients.getFreeServiceAccountEntity();
			this.clientSpaceId = serviceAccount.getAccountIdBean().getScopeZaid().toString();
		}
		// A screen name already set on the instance (by a subclass or an earlier call) is kept;
		// otherwise one is generated from the user's name.
		this.screenName = StringUtils.isEmpty(this.screenName)?generateScreenName(this.name):this.screenName;//signup
		this.zuidScreenName = StringUtils.isEmpty(this.zuidScreenName)?generateZuidScreenName():this.zuidScreenName;//signup
	}
	
	
	/**
	 * init the common parameters for map space<br>
	 * zid screen name a required param for public db update hence it should be passed on signup directly.
	 * @param email
	 * @param tobeMappedClientSpaceId
	 * @throws Exception
	 */
	private void initMapSpace(String email, String tobeMappedClientSpaceId) throws Exception {
		this.email = email;//signup
		this.name = getUserName();//signup
		this.zuid = getUserZuid();//signup
		this.clientSpaceId=tobeMappedClientSpaceId;//signup
		this.screenName = StringUtils.isEmpty(this.screenName)?generateScreenName(this.name):this.screenName;//signup
		this.zuidScreenName = StringUtils.isEmpty(this.zuidScreenName)?generateZuidScreenName():this.zuidScreenName;//signup
	}
	
	/**
	 * add a dataspace to developer account
	 * @param isAddandMapSpace -- when true map dataspace method should be called next , else value should be false<br>
	 * @return clientspaceId
	 * @throws Exception
	 */
	public String addDataSpace(boolean isAddandMapSpace) throws Exception {
		try{
			long startTime = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATA SPACE - Dataspace creation --> developerSpace :: {0}, started at :: {1}", new String[] {this.devSpaceId, String.valueOf(startTime)});
			initAddSpace();
			createWorkspace();
			// The id returned is this.clientSpaceId, the value produced by generateSpaceId in
			// initAddSpace.
			String clientSpaceId = installApp(isAddandMapSpace,false);
			addServiceAccount();
			long endTime = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Dataspace creation --> developerSpace :: {0}, clientSpace :: {1}, completed at :: {2}", new String[] {this.devSpaceId, this.clientSpaceId, String.valueOf(endTime)});
			// Install time is recorded only when isZohoService() is true.
			if(zcService.isZohoService()){
				updateTimeTakenForInstall((endTime - startTime));//only for zoho apps - no need for client
			}
            return clientSpaceId;
		}catch(Exception e){
			// clientSpaceId is non-null once initAddSpace has passed generateSpaceId, or when an
			// earlier call on this instance set it. In either case the space is flagged instead of
			// left half-built.
			if(this.clientSpaceId!=null){
				PublicUserMetaManagerBean publicMeta=PublicUserMetaManagerBeanImpl.getInstance();
				// The client space id is used as a zid to find its creator user id. Every Spaceids
				// row for that user is then flagged IS_MARKED_FOR_DELETED, with ACCESS_STATUS 5
				// and the current time, through the public DB no-transaction write persistence.
				Long spaceIdCreatorUserId=publicMeta.getCreatorUserIdByZid(Long.parseLong(this.clientSpaceId));
				UpdateQuery updQuery=new UpdateQueryImpl("Spaceids");
				Criteria cr=ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), spaceIdCreatorUserId,0);
				updQuery.setCriteria(cr);
				updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
				updQuery.setUpdateColumn("ACCESS_STATUS", 5);
				updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				PublicUserMetaManagerBeanImpl.getPublicDBNoTransactionWritePersistence().update(updQuery);
			}
			// Checked exceptions are wrapped, so callers catching Exception still see the failure,
			// now as a RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * map a dataspace to the current objects clientSpaceId.<br>
	 * @param email --> user's email
	 * @return
	 * @throws Exception
	 */
	public String mapDataspace(String email) throws Exception {
		return mapDataspace(email,this.clientSpaceId);
	}

	/**
	 * map a dataspace to an user with user's email.<br>
	 * @param email - email
	 * @param tobeMappedClientSpaceId - client space id that should be mapped to the user
	 * @return
	 * @throws Exception
	 */
	public String mapDataspace(String email,String tobeMappedClientSpaceId) throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, started at :: {1}", new String[] {this.devSpaceId, String.valueOf(startTime)});
		initMapSpace(email, tobeMappedClientSpaceId);//signup			
		String emailId = updateAccount();
		handlePortalInvite();
		handlePricing();
		updateServiceAccount(emailId);
		handlePublicDB();
		handleUserDB();
		handleCassandra();
		mappingHandler();//abstract method for any hooks while mapping dataspace
		addEnvironments();
		handleMappingOrg();
		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, completed at :: {1}", new String[] {this.devSpaceId, String.valueOf(endTime)});
		return clientSpaceId;
	}
	
	/**
	 * Same core steps as mapDataspace, but without portal invite, pricing, mappingHandler,
	 * environments or org mapping. It also renames the client workspace through handleScreenName
	 * after the account rows are updated.
	 */
	public String mapEDiscoveryDataspace(String email, String tobeMappedClientSpaceId) throws Exception{
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, started at :: {1}", new String[] {this.devSpaceId, String.valueOf(startTime)});
		initEDiscoveryMapSpace(email, tobeMappedClientSpaceId);//signup			
		String emailId = updateAccount();
		updateServiceAccount(emailId);
		handleScreenName();
		handlePublicDB();
		handleUserDB();
		handleCassandra();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] MAP DATA SPACE - Mapping dataspace --> developerSpace :: {0}, completed at :: {1}", new String[] {this.devSpaceId});
		return clientSpaceId;
	}

	/**
	 * Uses the current clientSpaceId and screenName, so it must run after the init step that fills
	 * them.
	 */
	public void handleScreenName() throws Exception{
		//change the screen name in the client's workspace
		ZohoCreatorUtil.changeScreenName(clientSpaceId, screenName);
	}

	/**
	 * add e discovery dataspace to developer account
	 * @return clientspaceId
	 * @throws Exception
	 */
	public String addEDisoveryDataSpace() throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATA SPACE - Dataspace creation --> developerSpace :: {0}, started at :: {1}", new String[] {this.devSpaceId, String.valueOf(startTime)});
		//set a temporary value which gets updated during mapDataSpace.
		//Add space getting called if there is no account and hence the below default values.
		this.email = "zcp_email";
		this.name = "zcp_name";
		this.zuid = 0L;
		this.screenName = generateScreenName("zcp_"+ServiceCreatorUtils.getRandomWord(WORD_LENGTH));
		createEDiscoveryWorkspace();
		String clientSpaceId = installApp(false,false);
		addServiceAccount();
		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Dataspace creation --> developerSpace :: {0}, clientSpace :: {1}, completed at :: {2}", new String[] {this.devSpaceId, this.clientSpaceId, String.valueOf(endTime)});
		if(zcService.isZohoService()){
			updateTimeTakenForInstall((endTime - startTime));//only for zoho apps - no need for client
		}
        return clientSpaceId;
	}

	/**
	 * add e discovery dataspace to developer account
	 * @return clientspaceId
	 * @throws Exception
	 */
	public String addEDiscoveryDataSpaceV2() throws Exception {
		long startTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATA SPACE - Dataspace creation --> developerSpace :: {0}, started at :: {1}", new String[] {this.devSpaceId, String.valueOf(startTime)});
		//set a temporary value which gets updated during mapDataSpace.
		//Add space getting called if there is no account and hence the below default values.
		this.email = "zcp_email";
		this.name = "zcp_name";
		this.zuid = 0L;
		this.screenName = generateScreenName("zcp_" + ServiceCreatorUtils.getRandomWord(WORD_LENGTH));
		String clientSpaceId = installApp(false,true);
		addServiceAccount();
		long endTime = System.currentTimeMillis();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] ADD DATASPACES -  Dataspace creation --> developerSpace :: {0}, clientSpace :: {1}, completed at :: {2}", new String[] {this.devSpaceId, this.clientSpaceId, String.valueOf(endTime)});
		if(zcService.isZohoService()){
			updateTimeTakenForInstall((endTime - startTime));//only for zoho apps - no need for client
		}
        return clientSpaceId;
	}
	
	/**
	 * Recreates the workspace for the existing clientSpaceId under a placeholder screen name. It
	 * then sets the role-1 MyUsers rows in that space to the IAM user for zuid. Email and name are
	 * reset to placeholders here but zuid is not, so zuid must already hold the real user's zuid.
	 */
	public void reserveEDiscoveryDataSpace() throws Exception {
		//set a temporary value which gets updated during mapDataSpace.
		//Add space getting called if there is no account and hence the below default values.
		this.email = "zcp_email";
		this.name = "zcp_name";
		this.screenName = generateScreenName("zcp_"+ServiceCreatorUtils.getRandomWord(WORD_LENGTH));
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATE_SERVICE_CLIENT_WORKSPACE);
		mainContext.setScreenName(this.screenName);
		mainContext.setSpaceId(this.clientSpaceId);
		int spaceType = getSpaceType();
		if(spaceType == -1){
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
		}
		mainContext.setSpaceType(spaceType);
		ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT");
		serviceCreatorBean.processWorkspace(mainContext);
		// zuid is not assigned in this method, so this lookup uses whatever zuid an earlier step
		// stored.
		CreatorUser user = CreatorIAMUtil.getUserByZuid(this.zuid);
		UpdateQuery superAdminUpdateQuery = new UpdateQueryImpl("MyUsers");
		Criteria superAdminRoleCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 1, 0);
		superAdminUpdateQuery.setCriteria(superAdminRoleCriteria);
		superAdminUpdateQuery.setUpdateColumn("ZUID", user.getZuid());
		superAdminUpdateQuery.setUpdateColumn("IAM_ZUID", user.getZuid());
		superAdminUpdateQuery.setUpdateColumn("EMAIL_ID", user.getPrimaryEmail());
		superAdminUpdateQuery.setUpdateColumn("USER_NAME", user.getDisplayName());
		superAdminUpdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED");
		superAdminUpdateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
		superAdminUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		AppCreatorUtil.getPersistence(this.clientSpaceId).update(superAdminUpdateQuery);
	}
	
	/**
	 * Inserts a Service_Client row in the developer space and copies its generated
	 * SERVICE_CLIENT_ID into the Account. The placeholder Contact, the Service_Account creation
	 * date and the Service_Account_Contact link are then updated to the real user. All of this
	 * runs only when the space's Account has emailId as its super admin email.
	 */
	private void updateServiceAccount(String emailId) throws Exception {
		ZCServiceClients zcserviceClients = MetaManagerBeanImpl.getInstance().getZCServiceClients(zcService.getServiceId());
		Account account = zcserviceClients.getAccountEntityByScopeZaid(Long.parseLong(this.clientSpaceId));
		if(account != null && account.getSuperAdminEmail().equals(emailId)) {
			Row serviceClientRow = new Row("Service_Client");
			serviceClientRow.set("SERVICE_ID", zcService.getServiceId());
			serviceClientRow.set("EMAIL_ID", this.email);
			serviceClientRow.set("UPDATED_TIME", System.currentTimeMillis());
			// Zoho services, and accounts flagged isConfirmedAccount, become CONFIRMED at once;
			// all others stay UNCONFIRMED.
			if(zcService.isZohoService() || isConfirmedAccount) {
				serviceClientRow.set("STATUS", ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue());
			}
			else {
				serviceClientRow.set("STATUS", ServiceConstants.CreatorPlatformClientStatus.UNCONFIRMED.getIntValue());
			}
			serviceClientRow.set("ZUID", this.zuid);
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(serviceClientRow);
			ZohoCreatorUtil.getPersistence(this.devSpaceId).add(dobj);
			// The key is read from the row after add, so it must come after the insert above.
			long serviceClientId = (Long) serviceClientRow.get("SERVICE_CLIENT_ID");
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Account");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Account", "ACCOUNT_ID"), account.getAccountId(), 0));
			updateQuery.setUpdateColumn("NAME", this.name);
			updateQuery.setUpdateColumn("SUPER_ADMIN_EMAIL", this.email);
			updateQuery.setUpdateColumn("LINK_NAME", this.screenName);
			updateQuery.setUpdateColumn("SERVICE_CLIENT_ID", serviceClientId);
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery);
			
			// The Contact is found by the placeholder email written in addServiceAccount. After
			// one successful mapping, that Contact no longer carries the placeholder.
			Contact contact = zcserviceClients.getContactEntity(account.getAccountId(), "zcp_email");
			LOGGER.log(Level.INFO, "Map Dataspace contact {0}", contact);
			UpdateQuery updateQuery1 = new UpdateQueryImpl("Contact");
			updateQuery1.setCriteria(ZCCriteria.get(new Column("Contact", "CONTACT_ID"), contact.getContactId(), 0));
			updateQuery1.setUpdateColumn("EMAIL_ID", this.email);
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery1);
			
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntityByAccountId(account.getAccountId());
			UpdateQuery updateQuery2 = new UpdateQueryImpl("Service_Account");
			updateQuery2.setCriteria(ZCCriteria.get(new Column("Service_Account", "SERVICE_ACCOUNT_ID"), serviceAccount.getServiceAccountId(), 0));
			updateQuery2.setUpdateColumn("ACCOUNT_CREATION_DATE", new Timestamp(System.currentTimeMillis()));
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery2);
			
			Service_Contact serviceContact = zcserviceClients.getServiceContactEntity(serviceAccount.getServiceAccountId(), contact.getContactId());
			LOGGER.log(Level.INFO, "Map Dataspace serviceContact {0}", serviceContact);
			UpdateQuery updateQuery3 = new UpdateQueryImpl("Service_Account_Contact");
			Criteria criteria3 = ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_ACCOUNT_ID"), serviceAccount.getServiceAccountId(), 0);
			criteria3 = criteria3.and(ZCCriteria.get(new Column("Service_Account_Contact", "SERVICE_CONTACT_ID"), serviceContact.getServiceContactId(), 0));
			updateQuery3.setCriteria(criteria3);
			updateQuery3.setUpdateColumn("ZUID", this.zuid);
			// Mirrors the Service_Client status choice, as 1 or 0 on the link row.
			if(zcService.isZohoService() || isConfirmedAccount) {
				updateQuery3.setUpdateColumn("STATUS", 1);
			}
			else {
				updateQuery3.setUpdateColumn("STATUS", 0);
			}
			ZohoCreatorUtil.getPersistence(this.devSpaceId).update(updateQuery3);
		}
		else {
			// Reached when no Account exists for the space, or when its super admin email differs
			// from the expected value, meaning the space already belongs to someone.
			LOGGER.log(Level.SEVERE, "[ZCP] MAPPING SPACE - ERROR :: scopeID: {0} already allotted for: {1,e}", new String[] {this.clientSpaceId,account != null ? account.getSuperAdminEmail() : null});
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.SPACE_ALREADY_ALLOTTED);
		}
	}
	/**
	 * Always validates first. Returns the email the space's Account must already have: the user's
	 * email when a space is allocated here, otherwise the "zcp_email" placeholder.
	 */
	private String updateAccount() throws Exception {
		long time=System.currentTimeMillis();
		validateMapDataSpace();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] VALIDATE ACCOUNT - time taken :: {0}", (System.currentTimeMillis()-time));
		String emailId = "zcp_email";//should be updated only if its not a add space operation
		if(this.clientSpaceId == null) {//if AddSpace not called
			ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT",devSpaceId);
			time=System.currentTimeMillis();
			// The bean returns the space id chosen for this email and screen name, and later steps
			// use it as clientSpaceId.
			this.clientSpaceId = serviceCreatorBean.updateAccount(this.email,this.screenName,zcService.getServiceId());
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] UPDATE ACCOUNT-Time taken::{0}", (System.currentTimeMillis()-time));
			emailId=this.email;
		}
		return emailId;
	}
	
	/**
	 * Checks run in this order: free-space count with the in-progress property, an existing
	 * Account for the email, then active Service_Account_Contact rows by email and by zuid. It
	 * runs even when a space id is given, so at least one free space is still required. Example:
	 * zero free spaces with property value "1" gives CREATION_IN_PROGRESS; zero free spaces with
	 * null or "0" gives NO_FREE_SPACE.
	 */
	public void validateMapDataSpace() throws Exception {
		long time = System.currentTimeMillis();
		ServiceCreatorBean devSCBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcService.getServiceId());
		int freeSpace = devSCBean.getFreeServiceAccountCount(zcService.getServiceId());
		long time2 = System.currentTimeMillis(); long freespaceTime = time2-time;
		String progressStatus = ApplicationProperties.getAppProperty(Long.parseLong(devSpaceId), zcService.getApplicationId(), 1606);
		// A null property counts as not in progress; any non-zero integer counts as in progress,
		// and a non-numeric value throws NumberFormatException.
		boolean isProgress = progressStatus==null?false:(Integer.valueOf(progressStatus)!=0);
		if((freeSpace==0) && isProgress) {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] VALIDATE MAP DATASPACE - ERROR in Space creation Scope :: {0}", devSpaceId);
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.CREATION_IN_PROGRESS);
		}else if(freeSpace==0 && !isProgress) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.NO_FREE_SPACE);
		}
		time2 = System.currentTimeMillis();
		Account account = zcserviceClients.getAccountEntityByAdminEmail(this.email);
		if(account != null) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREADY_EXISTS);
		}
		time = System.currentTimeMillis(); long AccountByEmailTime = time-time2;
		boolean isActiveSACPresentForEmail = zcserviceClients.getAllServiceAccountContactbyStatus(this.email,1).size()>0;
		time2 = System.currentTimeMillis(); long allActiveSACTimeByEmail = time2-time;
		// Skipped for a null zuid or a zuid of 0, so placeholder users are checked only by email.
		boolean isActiveSACPresentForZuid = this.zuid != null && !this.zuid.equals(0L) && zcserviceClients.getServiceAccountContactbyStatus(this.zuid, 1).isPresent(); 
		long activeSACTimeByZuid = System.currentTimeMillis() - time2;
		long contactTime = allActiveSACTimeByEmail+activeSACTimeByZuid;
		if(isActiveSACPresentForEmail || isActiveSACPresentForZuid) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.USER_ALREDY_IN_OTHERORG);
		}
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] VALIDATE ACCOUNT - time taken ::freespaceTime:{0}::AccountByEmailTime:{1}::allActiveSACTimeByEmail::{2}::activeSACTimeByZuid::{3}::contacttime:{4}", new Object[]{freespaceTime,AccountByEmailTime,allActiveSACTimeByEmail,activeSACTimeByZuid,contactTime});
	}
	
	/**
	 * A failure to read the platform portal id is logged and ignored, and the workspace is still
	 * created without one.
	 */
	private void createWorkspace() throws Exception {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATE_SERVICE_CLIENT_WORKSPACE);
		mainContext.setScreenName(this.screenName);
		mainContext.setSpaceId(this.clientSpaceId);
		try {
			LOGGER.log(Level.SEVERE, "[ZCP][INFO] platform portalId :: {0}", new Object[] {zcService.getPlatformServiceEntity().getZaid().toString()});
			mainContext.setPortalId(zcService.getPlatformServiceEntity().getZaid().toString());
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[ZCP] ERROR WHILE FETCHING PLATFORM PORTAL ID :: ", e);
		}
		int spaceType = getSpaceType();
		if(spaceType == -1) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
		}
		mainContext.setSpaceType(spaceType);
		ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT");
		serviceCreatorBean.processWorkspace(mainContext);
	}
	
	private void createEDiscoveryWorkspace() throws Exception {
		WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATE_SERVICE_CLIENT_WORKSPACE);
		mainContext.setScreenName(this.screenName);
		mainContext.setSpaceId(this.clientSpaceId);
		int spaceType = getSpaceType();
		if(spaceType == -1) {
			throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.INVALID_ZOHO_SERVICE);
		}
		mainContext.setSpaceType(spaceType);
		ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreator-NT");
		serviceCreatorBean.processWorkspace(mainContext);
	}

	/**
	 * Picks the package version, raises the client's portal profile limit to 5, installs the
	 * developer's package into the client space, renames stage apps, then applies the schedule
	 * workflow setting. The version rule: for PRODUCT_ENV_CONFIG_VERSION packages (except Bookings
	 * stage apps) it uses the latest major version relative to the current version's creation
	 * date, which may be null; otherwise it uses the installed version.
	 */
	private String installApp(boolean isAddandMapSpace,boolean isRestoreApp) throws NumberFormatException, DataAccessException, MissingMetaObjectException, Exception{
		//call install
		Long versionId = null;
		UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(this.clientSpaceId);
		updatePlan.updateZCUsageProMaxlimit("MAX_CX_PORTAL_PROFILE_COUNT", 5L);//Customizing profile count to 5
		// The package and version come from the Installed_Packages entry for devAppId in the
		// account returned by the meta manager.
		Installed_Packages installedPackage = MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(devAppId);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(installedPackage.getPackageId());
		Package_Versions currentPackageVersion = zcpackage.getPackageVersionEntity(installedPackage.getPackageVersionId());
		if(currentPackageVersion.getVersionType().equals(PackageVersionsConstants.PackageVersionsType.PRODUCT_ENV_CONFIG_VERSION.typeVal) && !(zcService.isZohoBookings() && ServiceCreatorUtils.isStageApp(devAppId))) {
			Package_Versions packageVersions = zcpackage.getLatestMajorVersion(currentPackageVersion.getCreationDate());
			if(packageVersions != null) {
				versionId = packageVersions.getPackageVersionId();
			}
		}
		else {
			versionId = installedPackage.getPackageVersionId();
		}
		ServiceCreatorBean serviceClientBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",this.clientSpaceId);
		Long developerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL APP - App installation starts at :: {0}", System.currentTimeMillis());
		// The installed app's id is kept in clientAppId, which addServiceAccount stores as
		// CLIENT_APPLICATION_ID.
		clientAppId = ServiceCreatorUtils.install(Long.parseLong(this.clientSpaceId),installedPackage.getPackageId(),versionId, developerZuid, "", this.ipAddress,null,true, serviceClientBean.getSuperAdminZuid(),isRestoreApp);
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] INSTALL APP - App installation ends at :: {0}", System.currentTimeMillis());
		// For stage developer apps, the client copy takes the developer app's name and link name.
		if(ServiceCreatorUtils.isStageApp(this.devAppId)) {
			UpdateQuery appUpdateQuery = new UpdateQueryImpl("WebApplication");
			appUpdateQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"),this.clientAppId, 0));
			appUpdateQuery.setUpdateColumn("APPLICATION_NAME", zcApplication.getApplicationName());
			appUpdateQuery.setUpdateColumn("LINK_NAME", zcApplication.getApplicationLinkName());
			ZohoCreatorUtil.getPersistence(this.clientSpaceId).update(appUpdateQuery);
		}
		WorkflowUtil.enableDisableScheduleWFs(zcApplication.getApplicationLinkName(), Long.valueOf(this.clientSpaceId));
		return this.clientSpaceId;
	}
	
	/**
	 * Builds the whole chain in one DataObject: Account, then Service_Account, Contact,
	 * Service_Contact and Service_Account_Contact. Each child copies its parent's key from the
	 * unsaved parent row, so all five rows go in with a single add. The name and email are the
	 * placeholders here; updateServiceAccount replaces them later.
	 */
	private void addServiceAccount() throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		
		Row accountRow = new Row("Account");
		accountRow.set("NAME", this.name);
		accountRow.set("CREATION_DATE", new Timestamp(System.currentTimeMillis()));
		accountRow.set("SUPER_ADMIN_EMAIL", this.email);
		accountRow.set("SCOPE_ZAID", this.clientSpaceId);
		// Placeholder link name, replaced with screenName in updateServiceAccount.
		accountRow.set("LINK_NAME", "zcp_link");
		accountRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
		dobj.addRow(accountRow);
		
		Row serviceAccountRow = new Row("Service_Account");
		serviceAccountRow.set("SERVICE_ID", zcService.getServiceId());
		serviceAccountRow.set("ACCOUNT_ID", accountRow.get("ACCOUNT_ID"));
		serviceAccountRow.set("CLIENT_APPLICATION_ID", this.clientAppId);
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
		serviceAccountContactRow.set("ZUID", this.zuid);
		// The link row is active only for a real user. During addDataSpace zuid is 0, so it starts
		// at 0.
		serviceAccountContactRow.set("STATUS", this.zuid.equals(0L)?0:1);
		dobj.addRow(serviceAccountContactRow);
		
		ZohoCreatorUtil.getPersistence().add(dobj);
		
	}

	/**
	 * Returns early when the zuid already has a creator user id. Otherwise it inserts
	 * Creator_ScreenNames, Creator_Zids and Zuids rows linked by their generated keys, then
	 * invalidates the cached lookups by zid, screen name and creator user id so later reads see
	 * the new rows.
	 */
	protected void handlePublicDB() throws Exception {
		Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		PublicUserMetaManagerBean publicMeta=PublicUserMetaManagerBeanImpl.getInstance();
		Long creatorUserId = publicMeta.getCreatorUserIdByZid(this.zuid);
		if(creatorUserId != null) {
			return;//user already present in public DB
		}
		DataObject zuidDobj=DataAccess.constructDataObject();
		
		Row creatorScreenNameRow=new Row("Creator_ScreenNames");
		creatorScreenNameRow.set("SCREEN_NAME", this.zuidScreenName);
		creatorScreenNameRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
		zuidDobj.addRow(creatorScreenNameRow);
		
		Row creatorZuidsRow=new Row("Creator_Zids");
		creatorZuidsRow.set("ZID",this.zuid);
		creatorZuidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
		creatorZuidsRow.set("ZC_ACCOUNT_ID",zcaidSurrogateKey);
		zuidDobj.addRow(creatorZuidsRow);
		
		Row zuidRow=new Row("Zuids");
		zuidRow.set("CREATOR_USER_ID",creatorZuidsRow.get("CREATOR_USER_ID"));
		zuidDobj.addRow(zuidRow);
		
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(zuidDobj);
		PublicUserMetaManagerBean pMmbi=PublicUserMetaManagerBeanImpl.getInstance();
		pMmbi.invalidateCreatorUserIdForZid(this.zuid);
		pMmbi.invalidateCreatorUserIdForScreenName(this.zuidScreenName);
		pMmbi.invalidateZCUserForCreatorUserId((Long)creatorZuidsRow.get("CREATOR_USER_ID"));
		pMmbi.invalidateZidDetailsForCreatorUserId((Long)creatorZuidsRow.get("CREATOR_USER_ID"));
	}

	/**
	 * Points the client's super admin MyUsers row at the real user, with IAM_ZUID null when zuid
	 * is 0. It then looks up the developer app's default profile name through the Service_Setting
	 * joins, finds the profile with that name in the client space, and assigns it to MyAppUsers
	 * rows whose user has this email. The client space must contain a profile with the same name.
	 */
	protected void handleUserDB() throws DataAccessException {
//User
		UpdateQuery myuserUpdateQuery = new UpdateQueryImpl("MyUsers");
		Criteria myuserCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), 0);
		myuserUpdateQuery.setCriteria(myuserCriteria);
		myuserUpdateQuery.setUpdateColumn("ZUID", this.zuid);
		myuserUpdateQuery.setUpdateColumn("IAM_ZUID", this.zuid.longValue()!=0?this.zuid:null);
		myuserUpdateQuery.setUpdateColumn("EMAIL_ID", this.email);
		myuserUpdateQuery.setUpdateColumn("USER_NAME", this.zuidScreenName);
		myuserUpdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED");
		myuserUpdateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
		myuserUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		// Must run before the profile update below, which matches MyUsers by the EMAIL_ID written
		// here.
		ZohoCreatorUtil.getPersistence(this.clientSpaceId).update(myuserUpdateQuery);
//Default
		SelectQuery selDefaultProfileQuery = new SelectQueryImpl(new Table("Service_Setting"));
		selDefaultProfileQuery.addJoin(new Join("Service_Setting", "Profiles", new String[] { "DEFAULT_PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2));
		selDefaultProfileQuery.addJoin(new Join("Service_Setting", "Platform_Service", new String[] { "SERVICE_ID" }, new String[] { "SERVICE_ID" }, 2));
		selDefaultProfileQuery.addJoin(new Join("Platform_Service", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
		Criteria appCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), this.devAppId, 0);
		selDefaultProfileQuery.setCriteria(appCriteria);
		selDefaultProfileQuery.addSelectColumn(new Column("Service_Setting", "DEFAULT_PROFILE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Service_Setting", "SERVICE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Profiles", "NAME"));
		selDefaultProfileQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Platform_Service", "APPLICATION_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("Platform_Service", "SERVICE_ID"));
		selDefaultProfileQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		DataObject dobj = ZohoCreatorUtil.getPersistence(this.devSpaceId).get(selDefaultProfileQuery);
		String defaultProfileName = dobj.getRow("Profiles").get("NAME").toString();
//Client
		SelectQuery clientPlanquery = new SelectQueryImpl(new Table("Profiles"));
		clientPlanquery.addSelectColumn(new Column("Profiles", "NAME"));
		clientPlanquery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
		clientPlanquery.setCriteria(ZCCriteria.get(new Column("Profiles", "NAME"), defaultProfileName, 0));
		DataObject dobj1 = ZohoCreatorUtil.getPersistence(this.clientSpaceId).get(clientPlanquery);
		Long defaultProfileId = (Long) dobj1.getRow("Profiles").get("PROFILE_ID");
		UpdateQuery profileUpdateQuery = new UpdateQueryImpl("MyAppUsers");
		profileUpdateQuery.addJoin(new Join("MyAppUsers", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), this.email, 0);
		profileUpdateQuery.setCriteria(criteria);
		profileUpdateQuery.setUpdateColumn("PROFILE_ID", defaultProfileId);
		ZohoCreatorUtil.getPersistence(this.clientSpaceId).update(profileUpdateQuery);

	}

	/**
	 * Records the zuid-to-space link in the shared workspace store and marks the client space
	 * active.
	 */
	private void handleCassandra() throws Exception {
//Cassandra CRT
		SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
		sharedWorkSpacesFnBean.insertUserWorkspace(this.zuid, Long.parseLong(this.clientSpaceId));
		ServiceCreatorUtils.markActiveinCassandra(this.clientSpaceId);
	}

	/**
	 * Enables environments only when the client space has a ZC_Account row and no Environment rows
	 * at all; otherwise it does nothing.
	 */
	private void addEnvironments() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcaDobj = AppCreatorUtil.getPersistence(this.clientSpaceId).get(selectQuery);
		if (zcaDobj != null && !zcaDobj.isEmpty()) {
			long zcAccountId = (Long) zcaDobj.getFirstRow("ZC_Account").get("ZC_ACCOUNT_ID");
			selectQuery = new SelectQueryImpl(new Table("Environment"));
			selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
			zcaDobj = AppCreatorUtil.getPersistence(this.clientSpaceId).get(selectQuery);
			if (zcaDobj.getRow("Environment") == null) {
				EnvironmentUtil.enableEnvironmentsOnSignupWithoutProperty(this.clientSpaceId, this.zuid, zcAccountId);
			}
		}

	}

	/**
	 * Keeps the largest install duration seen for devAppId in property 1608; a missing property
	 * counts as 0. Example: stored 4000 and timeTaken 5200 writes "5200"; timeTaken 3000 writes
	 * nothing. The class-level lock stops concurrent calls in one JVM from interleaving the read,
	 * compare and write.
	 */
	private void updateTimeTakenForInstall(long timeTaken) throws NumberFormatException, Exception{
		synchronized (ServiceSpace.class) {
			long timeforInstall = Optional.ofNullable(ApplicationProperties.getAppProperty(null,this.devAppId,1608))
				.map(Long::parseLong)
				.orElse(0L);
			if(timeTaken>timeforInstall){
				ApplicationProperties.addOrUpdateAppProperty(null,this.devAppId,1608,String.valueOf(timeTaken));
			}
		}
	}
	
	/**
	 * Uses the app setting's default plan id when present, else the id of the first plan returned
	 * by the service plan iterator.
	 */
	public Service_Plan getDefaultPlan() throws Exception {
		Long defaultPlanId = Optional.ofNullable(zcService.getZCServiceSettings().getAppSettingEntity().getDefaultPlanId())
				.orElse(((Service_Plan) zcServicePlan.getServicePlans().next()).getServicePlanId());
		return zcServicePlan.getServicePlan(defaultPlanId);
	}
	
	/**
	 * Must be set before an add method runs, because installApp passes this address to the install
	 * call.
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setreviewVersionId(Long reviewVersionId) {
		this.reviewVersionId = reviewVersionId;
	}

	/**
	 * Holds a value only after an add or map step has set it; on a fresh instance it is null.
	 */
	public String getClientSpaceId(){
		return clientSpaceId;
	}

}
