package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/*
 * Customer portal helpers that check user email domains, build customer restriction
 * responses, load portal templates and records, and configure a client portal subdomain.
 */
public class ClientPortalUtil {
    private static final Logger LOGGER = Logger.getLogger(ClientPortalUtil.class.getName());

    public static boolean isUserDomainExists(String domain) throws Exception {
        boolean isExists = false;
        domain = "@" + domain;
        Connection c = null;
        DataSet ds = null;
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), "Deleted", 1));
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), DataModelConstants.ZC_EMAIL_IDS.toArray(), 9));
        // emails ending with the given domain
        criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), domain, 11));
        SelectQuery usersQry = new SelectQueryImpl(new Table("MyUsers"));
        usersQry.setCriteria(criteria);
        // The query returns one aggregate row; only the alias COUNT is read back below.
        Column col = new Column("MyUsers", "USER_ID").count();
        col.setColumnAlias("COUNT");
        usersQry.addSelectColumn(col);
        try {
            RelationalAPI relapi = RelationalAPI.getInstance();
            c = relapi.getConnection();
            ds = relapi.executeQuery(usersQry, c);
            if (ds.next()) {
                Integer count = (Integer) ds.getValue("COUNT");
                // Any matching user makes the domain count as existing; zero leaves the result
                // false.
                if (count != 0) {
                    isExists = true;
                }
            }
        } finally {
            // The data set is closed before the connection it was read from. Close failures are
            // only logged, so they never replace the query's own exception or the result.
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
        return isExists;
    }

    /**
     * The response stays "success" when no address breaks the domain rule. The branches compare
     * against the caller's emailCount, not emailIds.length, so the two must agree. For example,
     * with emailCount 5 and 2 faults, isMultiple is true, validEmails joins the other 3 addresses,
     * and the message receives "2" and "5".
     */
    public static JSONObject customerRestriction(String[] emailIds, int emailCount) throws Exception {
        String response  = "success";
        List<String> domainRestrictedEmails = null;
        JSONObject resultObject = new JSONObject();
        resultObject.put("response", response);
        resultObject.put("restriction", "#CustomerRestriction#");
        resultObject.put("isMultiple", false);
        List<String> userDomains = ClientPortalUtil.getUserEmailDomainsList();
        domainRestrictedEmails = ClientPortalUtil.getDomainViolationEmails(emailIds, userDomains);
        Integer faultCount = domainRestrictedEmails.size();
        resultObject.put("faultCount", faultCount);
        resultObject.put("emailCount", emailCount);
        List<String> newEmailList = new ArrayList<>();
        for (String mail : emailIds) {
            // Every copy of a restricted address is dropped, so duplicates in emailIds are
            // filtered together.
            if (!(domainRestrictedEmails.contains(mail))) {
                newEmailList.add(mail);
            }
        }
        Locale locale = AppCreatorUtil.getLocale(SecurityUtil.getCurrentRequest());
        if (faultCount != 0) {
            // A single address that fails gets its own message; this check must stay before the
            // all-failed branch, which a 1-of-1 case would also match.
            if (emailCount == 1 && faultCount == 1) {
                response = AppCreatorUtil.getMessage(locale, "zc.settings.builder.customerportal.customerrestriction.singleuser");
            } else if (emailCount == faultCount) {
                response = AppCreatorUtil.getMessage(locale, "zc.settings.builder.customerportal.customerrestriction.allusers");
            } else {
                // Only the partial case sets validEmails; callers see it only when isMultiple is
                // true.
                resultObject.put("isMultiple", true);
                resultObject.put("validEmails", String.join(",", newEmailList));
                response = AppCreatorUtil.getMessage(locale, "zc.settings.builder.customerportal.customerrestriction.multipleusers", new String[]{faultCount.toString(), (Integer.valueOf(emailCount)).toString()});
            }
            resultObject.put("response", response);
        }
        return resultObject;
    }

    /**
     * 
     * @param type <ul><li>3 - login template</li><li>4 - signup template</li><li>any other - reset template</li></ul>
     */
    public static String getTemplates(int type) {
        // Types 3, 4 and everything else line up with TEMPLATE_TYPE 3, 4 and 5 in
        // getCustomTemplateDobj. Any number other than 3 or 4 yields the reset layout.
        String urlLink;
        if (type == 3) {
            urlLink = "${zc_cpLoginUrl}";
        } else if (type == 4) {
            urlLink = "${zc_cpSignupUrl}";
        } else {
            urlLink = "${zc_cpResetUrl}";
        }
        // The placeholder is left unresolved here. The layout uses single quotes, so it is not
        // strict JSON.
        return "{'layout':'1', 'resize':'default', 'isHeaderEnabled':true, 'isFooterEnabled':false, 'templateStyle':'margin:0px auto;text-align: left; width:100%;', 'mainLayout':[{'id':'1','elements':[{'element':{'content':'<div style=\"\"><p>" + urlLink + "</p></div>','fields':[],'id':'elem_14376197655'},'type':'text'}]}, {'id':'2','elements':[]},{'id':'3','elements':[]}]}";
    }

    /**
     * The ${zcp_...} placeholders inside each template are returned as-is. An unknown or null type
     * returns the empty string.
     */
    public static String getTemplates(String type) {
        if ("login".equals(type)) {
            return "<div style='text-align: left; margin: 0 auto; padding: 0px;' config='{}' class='zpcontent-wrapper' id='zppages'><div style='overflow: hidden;' class='recordSummarybuilder' id='elementsContainer'><div class='Layout elemContainment'><div class='zpelement-wrapper zpcol-layout' id='elem_1544cfc8244' elem-name='columnElem_c58f1bg79g' style='border-color: transparent; overflow: hidden;'><div class='zc-builder-container-fluid'><div class='zc-pb-row'><div class='zc-pb-col-md-4 zpwrapper col-space Layout zc-customer-portal-content'><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511'style='border-color: transparent; overflow: hidden;'><div><h2>Login</h2></div></div><div class='zpelement-wrapper embbed' eltype='' gptype='html' id='elem_1544dea85e9'><div class='zpAlignPos' config='{\"html\":\"<iframe height=290px width=100% frameborder=0 allowTransparency=true src=${zcp_signinframe}></iframe>\",\"type\":\"embed\"}'><div id='zc-pb-embedelem-placeholder' class='zc-pb-embed-placeholder'><img src='/appbuilder/edit/templates/images/zcpbembedplaceholder.png' size='NONE' class='zpImage'><div class='zc-pb-embed-placeholder-content'><span>Content will be loaded in Live</span></div></div></div></div><div class='zpelement-wrapper divider' eltype='divider' gptype='zcobject' id='' elem-name='dividerElem_c58ec2ga2d'style='border-color: transparent; overflow: hidden;'><div class='zpAlignPos'><div class='zcpage-divider-spaceElem'></div><hr class='zcpage-dividerElem'><div class='zcpage-divider-spaceElem'></div></div></div><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511'style='border-color: transparent; overflow: hidden;'><div class='zc-pb-txt-left zc-pb-t-mrg-1x'><a href='${zcp_reseturl}' class='zc-portal-link'>Forgot Password</a></div></div><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511' style='border-color: transparent; overflow: hidden;'><div class='zc-pb-txt-left zc-pb-t-mrg-1x'><a href='${zcp_signupurl}' class='zc-portal-link'>Sign Up</a></div></div></div></div></div></div></div></div></div>";
        }
        if ("signup".equals(type)) {
            return "<div style='text-align: left; margin: 0 auto; padding: 0px;' config='{}' class='zpcontent-wrapper' id='zppages'><div style='overflow: hidden;' class='recordSummarybuilder' id='elementsContainer'><div class='Layout elemContainment'><div class='zpelement-wrapper zpcol-layout' id='elem_1544cfc8244' elem-name='columnElem_c58f1bg79g' style='border-color: transparent; overflow: hidden;'><div class='zc-builder-container-fluid'><div class='zc-pb-row'><div class='zc-pb-col-md-4 zpwrapper col-space Layout'><div class='zpelement-wrapper embbed' eltype='' gptype='html' id='elem_1544dea85e9'><div class='zpAlignPos' config='{\"html\":\"<iframe height=560px width=100% frameborder=0 allowTransparency=true src=${zcp_signupframe}></iframe>\",\"type\":\"embed\"}'><div id='zc-pb-embedelem-placeholder' class='zc-pb-embed-placeholder'><img src='/appbuilder/edit/templates/images/zcpbembedplaceholder.png' size='NONE' class='zpImage'><div class='zc-pb-embed-placeholder-content'><span>Content will be loaded in Live</span></div></div></div></div></div></div></div></div></div></div></div>";
        }
        if ("reset".equals(type)) {
            return "<div style='text-align: left; margin: 0 auto; padding: 0px;' config='{}' class='zpcontent-wrapper' id='zppages'><div style='overflow: hidden;' class='recordSummarybuilder' id='elementsContainer'><div class='Layout elemContainment'><div class='zpelement-wrapper zpcol-layout' id='elem_1544cfc8244' elem-name='columnElem_c58f1bg79g' style='border-color: transparent; overflow: hidden;'><div class='zc-builder-container-fluid'><div class='zc-pb-row'><div class='zc-pb-col-md-4 zpwrapper col-space Layout zc-customer-portal-content'><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511'style='border-color: transparent; overflow: hidden;'><div><h2>Password Reset</h2></div></div><div class='zpelement-wrapper embbed' eltype='' gptype='html' id='elem_1544dea85e9'><div class='zpAlignPos' config='{\"html\":\"<iframe height=360px width=100% frameborder=0 allowTransparency=true src=${zcp_resetframe}></iframe>\",\"type\":\"embed\"}'><div id='zc-pb-embedelem-placeholder' class='zc-pb-embed-placeholder'><img src='/appbuilder/edit/templates/images/zcpbembedplaceholder.png' size='NONE' class='zpImage'><div class='zc-pb-embed-placeholder-content'><span>Content will be loaded in Live</span></div></div></div></div><div class='zpelement-wrapper divider' eltype='divider' gptype='zcobject' id='' elem-name='dividerElem_c58ec2ga2d'style='border-color: transparent; overflow: hidden;'><div class='zpAlignPos'><div class='zcpage-divider-spaceElem'></div><hr class='zcpage-dividerElem'><div class='zcpage-divider-spaceElem'></div></div></div><div class='zpelement-wrapper text' eltype='h1' gptype='html' id='' elem-name='textElem_c58eaa7511' style='border-color: transparent; overflow: hidden;'><div class='zc-pb-txt-left zc-pb-t-mrg-1x'><a href='${zcp_signinurl}' class='zc-portal-link'>Back to login page</a></div></div></div></div></div></div></div></div></div>";
        }
        return "";
    }

    public static DataObject getUserDobj(String zuid) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column(null, "*"));
        // zuid must be numeric, otherwise parseLong throws NumberFormatException. With no match,
        // an empty DataObject is returned.
        Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), Long.parseLong(zuid), 0);
        criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), "6", 0).and(criteria);
        criteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), "Active", 0).and(criteria);
        query.setCriteria(criteria);
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    public static DataObject getCustomerPortalDobj(String appLinkName, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.addJoin(new Join("Customer_Portals", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        query.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));
        // A non-null sharedBy reads from that sharer's persistence; null falls back to the current
        // one. The other lookups here follow the same rule.
        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        }
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    public static DataObject getCustomTemplateDobj(String appLinkName, String sharedBy, String action) {
        try {
            DataObject portalDOb = ClientPortalUtil.getCustomerPortalDobj(appLinkName, sharedBy);
            // Null means either that no portal exists for the link name or that a lookup failed,
            // because every exception is swallowed below.
            if (portalDOb.size("Customer_Portals") <= 0) {
                return null;
            }
            // Only the first portal row is used if the join returns several.
            Long portalId = (Long) portalDOb.getRow("Customer_Portals").get("PORTAL_ID");
            SelectQuery query = new SelectQueryImpl(new Table("Portal_Templates"));
            query.addSelectColumn(new Column(null, "*"));
            Join join = new Join("Portal_Templates", "ZCTemplates", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 1);
            query.addJoin(join);
            Criteria crit = new Criteria(new Column("Portal_Templates", "PORTAL_ID"), portalId, 0);
            // An action other than login, signup or reset adds no type filter, so every template
            // of the portal is returned. A null action throws here and ends in null.
            if (action.equals("login")) {
                crit = crit.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), 3, 0));
            } else if (action.equals("signup")) {
                crit = crit.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), 4, 0));
            } else if (action.equals("reset")) {
                crit = crit.and(new Criteria(new Column("Portal_Templates", "TEMPLATE_TYPE"), 5, 0));
            }
            query.setCriteria(crit);
            if (sharedBy != null) {
                return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
            }
            return ZohoCreatorUtil.getPersistence().get(query);
        } catch (Exception e) {
            return null;
        }
    }
    public static DataObject getCustomerPortalDobj(Long appId, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        }
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    /**
     * This returns the portals of all listed link names in one query.
     */
    public static DataObject getCustomerPortalDobj(String[] appLinkNames, String sharedBy) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
        query.addSelectColumn(new Column(null, "*"));
        query.addJoin(new Join("Customer_Portals", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        query.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkNames, 8));
        if (sharedBy != null) {
            return ZohoCreatorUtil.getPersistence(sharedBy).get(query);
        }
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    /**
     * The outcome is reported as a status string rather than an exception; callers must compare
     * against these exact texts.
     */
    public static String configureClientPortal(String subdomain, String sharedBy, String sharedByDisp) throws Exception {
        String accountName = subdomain;
        // The length rule counts trimmed characters, so " abcde " is rejected.
        if (accountName.trim().length() < 6) {
            return "less than 6 letters";
        }
        // The name is lowercased before both the clash lookup and the writes, so stored subdomains
        // and screen names are compared in one case.
        accountName = accountName.toLowerCase();
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        SelectQuery selQuery = new SelectQueryImpl(new Table("Creator_Zids"));
        selQuery.addSelectColumn(new Column(null, "*"));
        Join join = new Join("Creator_Zids", "Creator_ScreenNames", new String[]{"SCREEN_NAME_ID"}, new String[]{"SCREEN_NAME_ID"}, 2);
        Join join2 = new Join("Creator_Zids", "Account_Properties", new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2);
        selQuery.addJoin(join);
        selQuery.addJoin(join2);
        // A clash is either a screen name or a subdomain equal to the name within this account.
        // The last clause also ties the row to this account and to sharedBy.
        Criteria cc = ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), accountName, 0));
        cc = cc.or(ZCCriteria.get(new Column("Account_Properties", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Account_Properties", "SUBDOMAIN"), accountName, 0)));
        cc = cc.and(ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), sharedBy, 1)));
        selQuery.setCriteria(cc);
        DataObject domainDobj = AppCreatorUtil.getReadPersistence("Public").get(selQuery);
        // "public" is reserved even when no row matches.
        if (!(domainDobj.isEmpty()) || accountName.equalsIgnoreCase("public")) {
            return "subdomain already exists";
        }
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Account_Info"));
        selectQuery.addSelectColumn(new Column("Account_Info", "*"));
        DataObject accountInfoDO = ZohoCreatorUtil.getPersistence().get(selectQuery);
        // Account_Info is treated as a single row: it is created on first use and updated
        // otherwise. Self-registration is switched off in both paths.
        Row infoRow = accountInfoDO.getRow("Account_Info");
        if (infoRow == null) {
            MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
            ZCAccount account = mmbi.getAccount();
            infoRow = new Row("Account_Info");
            infoRow.set("ACCOUNT_ID", account.getAccountId());
            // sharedBy must be numeric here and again below.
            infoRow.set("SAS_LOGIN_ID", Long.parseLong(sharedBy));
            infoRow.set("SUBDOMAIN", accountName);
            infoRow.set("SELF_REGISTRATION", false);
            accountInfoDO.addRow(infoRow);
        } else {
            infoRow.set("SUBDOMAIN", accountName);
            infoRow.set("SELF_REGISTRATION", false);
            accountInfoDO.updateRow(infoRow);
        }
        // Account_Info is written before Account_Properties, and the two writes go to different
        // persistences.
        ZohoCreatorUtil.getPersistenceLite().update(accountInfoDO);
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(sharedBy));
        // Without a creator user id, Account_Properties is left unchanged, yet "success" is still
        // returned.
        if (userId != null) {
            UpdateQuery query2 = new UpdateQueryImpl("Account_Properties");
            query2.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
            query2.setUpdateColumn("SUBDOMAIN", accountName);
            ZohoCreatorUtil.getPersistence("Public").update(query2);
            // Both caches keyed by the creator user id are cleared only after the update. Clearing
            // them earlier could let a reader cache the old subdomain again.
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(userId);
            PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(userId);
        }
        return "success";
    }
}
