/*
 * Provides admin-tool helpers for removing a scope's Google Apps association and for building
 * portal email templates. deleteGAppsAssociation clears group rows in the user database first. It
 * then runs a lookup-and-delete of the scope's GApps_Domain rows through MangoBean on "Public",
 * and finally switches off feature 513 if it is on. getEmailTemplateJson loads a stored template
 * file for a portal and template type. updatePortalEmailNotifications rewrites placeholder
 * prefixes in a subject and message, registers them as the reset-password template with IAM, and
 * sets the portal's admin email.
 */
package com.zoho.creator.authz.admintool;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AuthorizationAdminToolUtil {
    
    private static final Logger LOGGER = Logger.getLogger(AuthorizationAdminToolUtil.class.getName());
    public static final String ADMIN_TOOL_FAILURE = "[ADMIN TOOL OPERATIONS] :: Failure :: ";
    public static final String ADMIN_TOOL_SUCCESS = "[ADMIN TOOL OPERATIONS] :: ";
    
    /**
     * Messages handed back to the admin tool caller; getMessage(String) appends with no separator,
     * so GAPPS_DELETION_FAILURE.getMessage(": timeout") gives "Deletion of GApps association
     * failed: timeout".
     */
    public enum ResponseMessages{
        GAPPS_DELETION_SUCCESS("GApps association deleted successfully"),
        GAPPS_DELETION_FAILURE("Deletion of GApps association failed");
        
        private final String message;

        private ResponseMessages(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public String getMessage(String customMessage) {
            return message + customMessage;
        }
    }

    /**
     * Steps run in a fixed order: user-DB groups, then the public domain row, then the feature
     * flag. An exception in any step stops the later ones, and deletes already done are not undone
     * here.
     */
    public static String deleteGAppsAssociation(Long scopeId) throws Exception {
        LOGGER.log(Level.SEVERE, "AdminToolUtil#deleteGAppsAssociation :: Deleting GApps association for scopeId: {0}", scopeId);
        deleteGAppsInUserDB();
        MangoBean
            .newBiter("Public", TransactionType._SUPPORTS)
            .bite(LuckyLambdas.rethrow(AuthorizationAdminToolUtil::deleteGAppsDomain), scopeId);
        disableOffice365Feature();
        LOGGER.log(Level.SEVERE, "AdminToolUtil#deleteGAppsAssociation :: Deleted GApps association for scopeId: {0}", scopeId);
        return ResponseMessages.GAPPS_DELETION_SUCCESS.getMessage();
    }

    // 513 is the Office 365 feature id
    private static void disableOffice365Feature() throws Exception {
        // The plan update is only attempted when isFeatureEnabled reports the feature on, so an
        // already-off feature causes no write.
        if(FeatureUtil.isFeatureEnabled(513)) {
            UpdatePlanImpl.getInstance().enableBetaFeature(513, 0);
        }
    }

    private static void deleteGAppsDomain(Long scopeId) throws DataAccessException {
        // The scope id is matched against Creator_Zids.ZID to find the creator user id that keys
        // GApps_Domain; a lookup failure surfaces as a RuntimeException before anything is deleted
        // here.
        Long spaceIdCreatorUserId = fetchSpaceIdCreatorUserIdFromScopeId(scopeId);
        DeleteQuery deleteQuery = new DeleteQueryImpl("GApps_Domain");
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("GApps_Domain","SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId,0));
        PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().delete(deleteQuery);
        // Invalidation follows the delete so cached ZID details for that creator user id are
        // dropped after the row is gone.
        PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
        LOGGER.log(Level.SEVERE, "AdminToolUtil#deleteGAppsDomain :: Deleted GApps domain for spaceIdCreatorUserId: {0}", spaceIdCreatorUserId);
    }

    private static void deleteGAppsInUserDB() throws DataAccessException {
        deleteGoogleGroups();
        deleteZCGroups();
    }

    private static void deleteZCGroups() throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("ZC_Groups");
        // Only ZC_Groups rows whose TYPE equals 4 are removed; other group types stay.
        deleteQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZC_Groups","TYPE"), 4,0));
        AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
        
    }

    private static void deleteGoogleGroups() throws DataAccessException {
        // No criteria is set, so every Google_Groups row reachable through this persistence is
        // deleted.
        DeleteQuery deleteQuery = new DeleteQueryImpl("Google_Groups");
        AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
    }

    /**
     * Returns the CREATOR_USER_ID of the first matching row, or null when no row matches. Any
     * exception is wrapped in a RuntimeException carrying ADMIN_TOOL_FAILURE.
     */
    private static Long fetchSpaceIdCreatorUserIdFromScopeId(Long scopeId) {
        Long spaceIdCreatorUserId = null;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(Column.getColumn("Creator_Zids","CREATOR_USER_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Creator_Zids","ZID"), scopeId, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                spaceIdCreatorUserId = (Long) zcDataSet.getValue("CREATOR_USER_ID");
            }
        }
        catch (Exception e) {
            throw new RuntimeException(ADMIN_TOOL_FAILURE, e);
        }
        return spaceIdCreatorUserId;
    }

	/**
	 * Only the first row matching portalId and type is read. Its EMAIL_CONTENT is a file id whose
	 * content is parsed as JSON. With no match the result holds only sender and replyto.
	 */
	public static JSONObject getEmailTemplateJson(long portalId, Integer type, String fromEmail) throws Exception {
		
		Long fileId = null;
		JSONObject contentJson = new JSONObject();
		SelectQuery query = new SelectQueryImpl(new Table("Customer_Portal_Templates"));
		query.addJoin(new Join("Customer_Portal_Templates", "Email_Templates", new String[]{"TEMPLATE_ID"}, new String[]{"EMAIL_TEMPLATE_ID"}, 1));
		Criteria criteria = ZCCriteria.get(new Column("Customer_Portal_Templates", "PORTAL_ID"), portalId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Customer_Portal_Templates", "TEMPLATE_TYPE"), type, 0));
		query.setCriteria(criteria);
		query.addSelectColumn(Column.getColumn("Customer_Portal_Templates","TEMPLATE_ID"));
		query.addSelectColumn(Column.getColumn("Email_Templates","EMAIL_TEMPLATE_ID"));
		query.addSelectColumn(Column.getColumn("Email_Templates","EMAIL_CONTENT"));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if (dataSet.next()) {
				fileId = (Long) dataSet.getValue("EMAIL_CONTENT");
			}
		}
		if (fileId != null) {
			TemplatesUtil temp = TemplatesUtil.getInstance();
			String templateContent = temp.getFileContent(fileId);
			contentJson = new JSONObject(templateContent);
		}
		// These puts come after parsing, so fromEmail overrides any sender or replyto stored in
		// the template.
		contentJson.put("sender", fromEmail);
		contentJson.put("replyto", fromEmail);
		return contentJson;
	}
	
	/**
	 * Every exception inside is logged and rethrown, so the caller sees the failure.
	 */
	public static void updatePortalEmailNotifications(String subject, String message, String sharedBy, String fromEmail, Long iamPortalId) throws Exception{
		try {
		
			// subject and message are stored raw here and replaced at the end by their rewritten
			// forms, since put overwrites the same key.
			JSONObject contentJson = new JSONObject();
			contentJson.put("sender", fromEmail);
			contentJson.put("replyto", fromEmail);
			contentJson.put("subject", subject);
			contentJson.put("message", message);
			// Specific rewrites must run before the generic prefix ones. Otherwise
			// "{User.FULL_NAME}" would become "{ztpl.FULL_NAME}" instead of "{ztpl.FIRST_NAME}",
			// and "{Portal.APP_NAME}" would become "{rebrand.APP_NAME}". The escaped brace in each
			// replacement yields a literal "{".
			subject = subject.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.FIRST_NAME}");
			subject = subject.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
			subject = subject.replaceAll("\\{Portal.", "\\{rebrand.");
			subject = subject.replaceAll("\\{Link.", "\\{rebrand.");
        	subject = subject.replaceAll("\\{User.", "\\{ztpl.");
        	subject = subject.replaceAll("\\{OTP.", "\\{ztpl.");
			String resetPasswordUrl = "${rebrand.PORTAL_URL}/reset?digest=${ztpl.DIGEST}";
		
			// Link fields are resolved first, then valueMap supplies the reset URL for the
			// Link.RESET_PASSWORD_URL key through getValueStr. Only after that does the message
			// get the same prefix rewrites as the subject.
			StringBuilder messageBuilder = ClientPortalUtil.replaceLinkFieldValues(new StringBuilder(message));
			HashMap<String, Object> valueMap = new HashMap<>();
        	valueMap.put("Link.RESET_PASSWORD_URL", resetPasswordUrl);
        	message = ClientPortalUtil.getValueStr(valueMap, messageBuilder);
			message = message.replaceAll("\\{User.FULL_NAME}", "\\{ztpl.FIRST_NAME}");
			message = message.replaceAll("\\{Portal.APP_NAME}", "\\{ztpl.sub.ACCOUNT_NAME}");
			message = message.replaceAll("\\{Portal.", "\\{rebrand.");
			message = message.replaceAll("\\{Link.", "\\{rebrand.");
			message = message.replaceAll("\\{User.", "\\{ztpl.");
			message = message.replaceAll("\\{OTP.", "\\{ztpl.");
			contentJson.put("subject", subject);
			contentJson.put("message", message);
			CreatorIAMUtil.addEmailTemplate(iamPortalId, AccountsConstants.ClientPortalTemplate.RESET_PASSWORD_MAIL, contentJson);
			// sharedBy must be a numeric string; a non-numeric value throws NumberFormatException
			// after the template has already been added.
			IAMIntegrator.getInstance().getClientPortal(iamPortalId, Long.parseLong(sharedBy))
					.addClientPortalConfiguration("admin.emailid", fromEmail);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		}
	}

	
}
