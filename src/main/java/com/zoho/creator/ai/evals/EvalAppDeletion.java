/*
 * Deletes applications in bulk. startAppDeletion reads the link name of each application whose
 * WebApplication STATUS matches the enabled value from the replica data source, then passes the
 * names one at a time to deleteApp. deleteApp runs environment validation or a reference check,
 * refuses work apps under the work-app edition, and only then removes the app. Environment-enabled
 * apps are removed through the sandbox bean and all others through the dashboard API. Any
 * exception propagates and stops the loop, leaving later apps untouched.
 */
package com.zoho.creator.ai.evals;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.framework.handlers.orgs.ValidateApplicationResource;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.CreateEnvAppUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EvalAppDeletion {
    
    private static final Logger LOGGER = Logger.getLogger(EvalAppDeletion.class.getName());
    public EvalAppDeletion(){

    }

    public static void startAppDeletion() throws Exception {
        List<String> apps = new ArrayList<String>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        Criteria crit = ZCCriteria.get(new Column("WebApplication", "STATUS"),DataModelConstants.WebApplicationStatus.ENABLE.getIntValue(),0);
        selectQuery.setCriteria(crit);
        // All names are collected into memory, and try-with-resources closes the data set before
        // any deletion starts, so no deletion runs while the replica cursor is open.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) { 
            while(zcDataSet.next()){
                String appLinkName = zcDataSet.getValue("LINK_NAME").toString(); 
                apps.add(appLinkName);
            }
        }
        catch (ZCLSQLException e) {
            // A query failure is logged and rethrown, so no app is deleted when the read fails.
            LOGGER.log(Level.SEVERE, "App Deletion got failed for some apps.", new Object[]{e});
            throw e;
        }
        for(String appLinkName : apps){
            // The boolean result of deleteApp is discarded here; only exceptions stop the loop.
            deleteApp(appLinkName);
        }
    }

    public static boolean deleteApp(String appLinkName) throws Exception {
        // The scope id is needed both for the work-app check and for the sandbox bean lookup; the
        // current user's ZUID is used only by the dashboard deletion path.
        String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        Long loginUserZuid = CreatorIAMUtil.getCurrentUser().getZuid();

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(appLinkName);
        Long appId = app.getApplicationId();
        boolean isEnvEnabledForApp = EnvironmentUtil.isEnvironmentEnabledForApp(appId);
        if (isEnvEnabledForApp) {
            //To Validate Environment Apps Before Deletion
            CreateEnvAppUtil.validateAppDeletion(appId);
        } else {
            // A non-null reference report aborts the deletion: it is converted into an
            // ICRESTException and thrown.
            JSONObject appRefDep = DashboardApiUtil.getAppReferencesForDeletion(appId);
            if (appRefDep != null) {
                throw ValidateApplicationResource.getICRESTException(appRefDep);
            }
        }

        // Checked after validation and before any deletion; both conditions must hold, so a work
        // app is still deletable outside the work-app edition.
        if (DeveloperUtil.isWorkApp(scopeId, appId) && ZCPlanMeta.getInstance().isWorkAppEdition())
        {
            ICRESTException appValidationExp=new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
            appValidationExp.setCustomErrorCode("549");
            appValidationExp.setCustomErrorMessage("Workapp cant be deleted!");
            throw appValidationExp;
        }

        boolean status;
        // Environment-enabled apps are removed through the sandbox bean looked up for this scope,
        // using the caller's link name; others go through the dashboard API with the app's stored
        // link name and the current HTTP request.
        if (isEnvEnabledForApp) {
			SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBean", scopeId);// No I18N
            status = sandboxBean.deleteEnvApps(appLinkName);
		}
        else {
            status = DashboardApiUtil.deleteApp(String.valueOf(loginUserZuid), scopeId, app.getApplicationLinkName(), true, SecurityUtil.getCurrentRequest());
        }

        return status;
    }

}
