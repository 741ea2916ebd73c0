/*
 * Reads and updates the Customer_Portals table, where each row is keyed by APPLICATION_ID. It
 * covers which user is told about portal signups, the portal status, the administrator and the
 * reset-password email template. The class is one eagerly built shared instance, and the
 * collaborators it holds are fetched once when that instance is built. Renaming a portal client
 * starts from an email and app link name, resolves the portal user and the portal's IAM ID, then
 * updates the local user record and the IAM portal user inside one MangoBean transaction.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.processor.CustomerPortalProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Customer_Portals;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class CustomerPortalProcessorImpl implements CustomerPortalProcessor {

	private static final CustomerPortalProcessor INSTANCE = new CustomerPortalProcessorImpl();
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final IAMProxy iamProxy = IAMProxy.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	/**
	 * Field initialisers run in declaration order, so this depends on iamProxy being assigned on
	 * the line above; moving it higher would read a null iamProxy.
	 */
	private final ServiceOrgAPI serviceOrgAPI = iamProxy.getServiceOrgAPI();

	private CustomerPortalProcessorImpl() {
		// Prevent external instantiation
	}

	public static CustomerPortalProcessor getInstance() {
		return INSTANCE;
	}

	@Override
	public Set<Long> getPortalAppsAsSignupNotifier(Long userId){
		Set<Long> portalApps = new HashSet<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Customer_Portals"));
		selectQuery.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals","NOTIFY_SIGNUP_TO"),userId,Criteria.EQUAL));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
		while(zcDataSet.next()) {
			portalApps.add((Long)zcDataSet.getValue(1));
		}
		} catch (ZCLSQLException e) {
			// The SQL failure is rethrown unchecked, so callers of this method never see a checked
			// exception.
			throw new RuntimeException(e);
		}
		return portalApps;
	}
	
	@Override
	public void updatePortalAppsSignupNotifier(Long applicationId, Long userId) throws DataAccessException {
		UpdateQuery updateQuery=new UpdateQueryImpl("Customer_Portals");
		updateQuery.setUpdateColumn("NOTIFY_SIGNUP_TO",userId);
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals","APPLICATION_ID"),applicationId,Criteria.EQUAL));
		AppCreatorUtil.getPersistence().update(updateQuery);
	}
	@Override
	public void updatePortalAppsSignupNotifier(Map<Long,Long> signupNotifiers) throws DataAccessException {
		// Runs one update per entry in map iteration order and opens no transaction itself, so a
		// failure midway leaves earlier entries already written.
		for(Map.Entry<Long, Long> entry : signupNotifiers.entrySet()) {
			updatePortalAppsSignupNotifier(entry.getKey(),entry.getValue());
		}
	}
	@Override
	public void updatePortalStatus(Long applicationId, PortalConstants.PortalStatus portalStatus) throws MetaException, DataAccessException {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		Preconditions.checkNotNull(app);
		Customer_Portals customerPortals = app.getCustomerPortalEntity();
		Preconditions.checkNotNull(customerPortals);
		UpdateQuery updateQuery = new UpdateQueryImpl("Customer_Portals");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), applicationId, Criteria.EQUAL));
		updateQuery.setUpdateColumn("STATUS", portalStatus.getStatus());
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	@Override
	public void updateAllPortalsAdministrator(Long userId, List<Long> appList) throws DataAccessException {
		UpdateQuery updateQuery=new UpdateQueryImpl("Customer_Portals");
		updateQuery.setUpdateColumn("ADMINISTRATOR",userId);
		// A single statement sets ADMINISTRATOR on every portal whose application is in appList.
		updateQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals","APPLICATION_ID"),appList.toArray(),Criteria.IN));
		AppCreatorUtil.getPersistence().update(updateQuery);
	}
	@Override
	public void updatePortalResetPasswordEmailConfiguration(List<Long> appList) throws ZCLSQLException {
		List<String> appLinkNameList = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Customer_Portals"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		// Joins to WebApplication on APPLICATION_ID only to read LINK_NAME, which the template
		// calls below need.
		selectQuery.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"},new String[] {"APPLICATION_ID"}, 2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "FROM_EMAIL"), null, Criteria.EQUAL)
				.and(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), appList.toArray(), Criteria.IN)));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				appLinkNameList.add((String)zcDataSet.getValue("LINK_NAME"));
			}
		}
		Integer type = ClientPortalUtil.TEMPLATE_RESET_PASS;
		// The first failure aborts the loop, so applications earlier in the list keep their
		// updated template while later ones are left untouched.
		appLinkNameList.forEach(appLinkName -> {
			try {
			JSONObject contentJson = ClientPortalUtil.getEmailTemplateJson(appLinkName, type, SecurityUtil.getCurrentRequest());
			ClientPortalUtil.updatePortalEmailNotifications(appLinkName, type, (String)contentJson.get("subject"), (String)contentJson.get("message"),AppCreatorUtil.getZohoSpaceId().toString(),CreatorIAMUtil.getCurrentZuid().toString());
			}catch(Exception e) {
				throw new AuthorizationRuntimeException("An error occurred while modifying the reset password template configuration.", e);
			}
		});
	}

	@Override
	public void updatePortalClientName(String emailId, String name, String appLinkName) {
		try{
			ZCApplication app = metaManagerBean.getApplication(appLinkName);
			Long userId = ClientPortalUtil.getPortalUserId(app.getApplicationId(), emailId);
			Customer_Portals customerPortals = app.getCustomerPortalEntity();
			Preconditions.checkNotNull(app);
			Preconditions.checkNotNull(userId);
			Preconditions.checkNotNull(customerPortals);
			updatePortalClientName(userId, name, customerPortals.getIamPortalId());
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}
	@Override
	public void updatePortalClientName(Long userId, String name, long zaaid) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		Preconditions.checkNotNull(zaaid);
		Preconditions.checkNotNull(name);
		Preconditions.checkNotNull(userId);
		Preconditions.checkNotNull(spaceId);
		// The bean carries only the new name.
		MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
		userBean.setName(name);
		MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString(), TransactionType._REQUIRES).bite(LuckyLambdas
				.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
					myUsersProcessor.update(userId , userBean);
					long zuid = zcAccountUsers.getMyUserEntity(userId).getZuid();
					IAMIntegratorImpl.getInstance().getClientPortal(zaaid, spaceId).updatePortalUserName(zuid, name);
		}));
	}


}
