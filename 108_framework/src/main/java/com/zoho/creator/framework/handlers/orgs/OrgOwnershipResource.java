/*
 * Lets an org owner check and carry out handing the org to another user over REST. fetch and
 * update both call authorize first, which admits only a super admin in an org that is not
 * ZOHOONE_BUNDLE. Both then branch on the current org type. A CREATOR_BUNDLE org delegates to
 * OrgOwnerTransferIntegrator with the bundle org id and its child app map. Other orgs use the
 * CREATOR_6 transfer manager in fetch, or a transfer context built from the initiating, existing
 * and proposed owner ids in update. Every response carries a result of success or error plus
 * user_id; only fetch adds error codes.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.context.OrgOwnerTransferContext;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.internal.context.OrgOwnerTransferContextImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.manager.OrgOwnerTransferManager;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.directory.OrgOwnerTransferInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.OrgOwnerTransferIntegrator;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTRepresentation;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgOwnershipResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(OrgOwnershipResource.class.getName());
	
	private static final String USER_ID = "user_id";
	private static final String RESULT = "result";
	private static final String SUCCESS = "success";
	private static final String ERROR = "error";
	private static final String ERRORS = "errors";
	/**
	 * Used to resolve a path user id to its zuid, to read the current super admin's zuid, and to
	 * check super admin rights.
	 */
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	/**
	 * Pinned to CREATOR_6, the same version set on the transfer context in update; only fetch's
	 * validation uses it.
	 */
	private final OrgOwnerTransferManager orgOwnerTransferManager = OrgOwnerTransferManager.getInstance(Workspace.CreatorVersion.CREATOR_6);

	public void authorize(ICRESTUri icrestUri, ICRESTConstants.Method method, ICRESTRepresentation icrestRepresentation)
		throws ICRESTException {

		// Workspace id and org type are read before the try only so that the log lines can name
		// them.
		long workspaceId = AppCreatorUtil.getZohoSpaceId();
		OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();

		try {
			// The owner check runs before the org check, so a non-owner gets code 841 even in a
			// ZOHOONE_BUNDLE org.
			this.validateOrgOwner();
			this.validateCreatorOrg();
		}
		catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE,
				"[OrgOwnershipTransfer] : authorize - exception occurred for workspaceId :: {0}, " +
					"creatorOrgType :: {1}, {2}",
				new Object[] { workspaceId, creatorOrgType, icrestException });
			// ICRESTExceptions pass through unchanged so their custom codes reach the client.
			// Anything else, such as a data access failure in the owner check, becomes a general
			// error.
			throw icrestException;
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE,
				"[OrgOwnershipTransfer] : authorize - exception occurred for workspaceId :: {0}, " +
					"creatorOrgType :: {1}, {2}",
				new Object[] { workspaceId, creatorOrgType, exception });
			ICRESTCustomException.throwGeneralError();
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri icrestUri, String userId) throws ICRESTException {
		// Authorization runs before any user lookup, so an unauthorized caller never reaches the
		// validation below.
		this.authorize(icrestUri, ICRESTConstants.Method.GET, icrestUri.getRESTRepresentation());

		long workspaceId = AppCreatorUtil.getZohoSpaceId();
		OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();
		JSONObject responseJson = new JSONObject();

		try {
			// In a CREATOR_BUNDLE org the path userId goes straight into OrgOwnerTransferInfo,
			// along with the child app ids from ZohoOneAPIUtil; other org types first resolve it
			// to a zuid.
			if (creatorOrgType == OrgConstants.CreatorOrgType.CREATOR_BUNDLE) {
				long bundleOrgId = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId();
				Map<String, String> bundleChildApps = ZohoOneAPIUtil.getZaaids(String.valueOf(bundleOrgId));

				OrgOwnerTransferInfo orgOwnerTransferInfo = new OrgOwnerTransferInfo(bundleOrgId,
					Long.parseLong(userId), bundleChildApps);
				OrgOwnerTransferIntegrator orgOwnerTransferIntegrator
					= OrgOwnerTransferIntegrator.newInstance(orgOwnerTransferInfo);

				if (orgOwnerTransferIntegrator.validateProposedOrgOwner()) {
					responseJson.put(RESULT, SUCCESS);
				}
				else {
					// On failure, the error codes are read from the same info object handed to the
					// integrator and placed under errors as they are.
					responseJson.put(ERRORS, orgOwnerTransferInfo.getErrorCodes());
					responseJson.put(RESULT, ERROR);
				}
			}
			else {
				long proposedOrgOwnerZohoUserId = zcAccountUsers.getMyUserEntity(Long.parseLong(userId)).getZuid();
				JSONArray errorCodes
					= this.orgOwnerTransferManager.getProposedOrgOwnerValidationErrorCodes(proposedOrgOwnerZohoUserId);

				if (errorCodes.isEmpty()) {
					responseJson.put(RESULT, SUCCESS);
				}
				else {
					// Codes from other org types are nested under a creator key, so the client
					// sees errors.creator as an array.
					responseJson.put(ERRORS, new JSONObject().put("creator", errorCodes));
					responseJson.put(RESULT, ERROR);
				}
			}

			// The path value is echoed back whichever branch ran.
			responseJson.put(USER_ID, userId);
		}
		catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE,
				"[OrgOwnershipTransfer] : fetch - exception occurred for workspaceId :: {0}, " +
					"creatorOrgType :: {1}, userId :: {2}, {3}",
				new Object[] { workspaceId, creatorOrgType, userId, icrestException });
			throw icrestException;
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE,
				"[OrgOwnershipTransfer] : fetch - exception occurred for workspaceId :: {0}, " +
					"creatorOrgType :: {1}, userId :: {2}, {3}",
				new Object[] { workspaceId, creatorOrgType, userId, exception });
			ICRESTCustomException.throwGeneralError();
		}
		return new DefaultResourceObject(responseJson);
	}

	public WriteResourceObject update(ICRESTUri icrestUri, String userId, ResourceObject resourceObject)
		throws ICRESTException {

		this.authorize(icrestUri, ICRESTConstants.Method.PUT, icrestUri.getRESTRepresentation());

		long workspaceId = AppCreatorUtil.getZohoSpaceId();
		CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
		OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();
		JSONObject responseJson = new JSONObject();

		try {
			if (creatorOrgType == OrgConstants.CreatorOrgType.CREATOR_BUNDLE) {
				long bundleOrgId = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getBundleOrgId();
				Map<String, String> bundleChildApps = ZohoOneAPIUtil.getZaaids(String.valueOf(bundleOrgId));

				OrgOwnerTransferInfo orgOwnerTransferInfo = new OrgOwnerTransferInfo(bundleOrgId,
					Long.parseLong(userId), bundleChildApps);
				OrgOwnerTransferIntegrator orgOwnerTransferIntegrator
					= OrgOwnerTransferIntegrator.newInstance(orgOwnerTransferInfo);

				// A false return yields only result error, with no error codes, unlike fetch.
				if (orgOwnerTransferIntegrator.transferOrgOwnership()) {
					responseJson.put(RESULT, SUCCESS);
				}
				else {
					responseJson.put(RESULT, ERROR);
				}
			}
			else {
				// The context gets three ids: the caller's zuid as initiator, the account's
				// current super admin as existing owner, and the proposed user's zuid. Bundle type
				// is fixed to STANDALONE because bundles took the other branch.
				long initiatingOrgOwnerZohoUserId = currentCreatorUser.getZuid();
				long existingOrgOwnerZohoUserId = zcAccountUsers.getSuperAdminZuid();
				long proposedOrgOwnerZohoUserId = zcAccountUsers.getMyUserEntity(Long.parseLong(userId)).getZuid();

				OrgOwnerTransferContext orgOwnerTransferContext
					= OrgOwnerTransferContextImpl.newBuilder(workspaceId)
					.withInitiatingOrgOwnerZohoUserId(initiatingOrgOwnerZohoUserId)
					.withExistingOrgOwnerZohoUserId(existingOrgOwnerZohoUserId)
					.withProposedOrgOwnerZohoUserId(proposedOrgOwnerZohoUserId)
					.withCreatorVersion(Workspace.CreatorVersion.CREATOR_6)
					.withBundleOrgType(Workspace.BundleOrgType.STANDALONE)
					.build();

				// Order matters here: the context validates itself, then validateOrg runs under
				// _SUPPORTS, and transferOrgOwnership runs under _REQUIRES only after both checks
				// succeed. A failing check therefore stops before the transfer step begins.
				orgOwnerTransferContext.validate();

				MangoBean validateBean = MangoBean.newBiter(String.valueOf(workspaceId), TransactionType._SUPPORTS);
				validateBean.bite(
					LuckyLambdas.rethrow(AuthManager.getOrgOwnerFnBean()::validateOrg),
					orgOwnerTransferContext);

				MangoBean transferBean = MangoBean.newBiter(String.valueOf(workspaceId), TransactionType._REQUIRES);
				transferBean.bite(
					LuckyLambdas.rethrow(
						AuthManager.getOrgOwnerFnBean()::transferOrgOwnership),
					orgOwnerTransferContext
				);

				responseJson.put(RESULT, SUCCESS);
			}
		}
		catch(ResourceException resourceException) {
			responseJson.put(RESULT, ERROR);

			LOGGER.log(Level.SEVERE,
				"[OrgOwnershipTransfer] : update - exception occurred for workspaceId :: {0}, " +
					"creatorOrgType :: {1}, userId :: {2}, {3}",
				new Object[] { workspaceId, creatorOrgType, userId, resourceException });
		}
		catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE,
				"[OrgOwnershipTransfer] : update - exception occurred for workspaceId :: {0}, " +
					"creatorOrgType :: {1}, userId :: {2}, {3}",
				new Object[] { workspaceId, creatorOrgType, userId, icrestException });
			throw icrestException;
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE,
				"[OrgOwnershipTransfer] : update - exception occurred for workspaceId :: {0}, " +
					"creatorOrgType :: {1}, userId :: {2}, {3}",
				new Object[] { workspaceId, creatorOrgType, userId, exception });

			// A rejected transfer arrives as an exception whose cause is
			// OrgOwnerTransferException; that case becomes result error in the normal response,
			// while any other cause becomes a general error.
			if (exception.getCause() instanceof OrgOwnerTransferException) {
				responseJson.put(RESULT, ERROR);
			}
			else {
				ICRESTCustomException.throwGeneralError();
			}
		}

		responseJson.put(USER_ID, userId);
		// Unlike fetch, the JSON is not the returned object. It is set as the representation's
		// message, and the returned WriteResourceObject carries only the uri and userId.
		icrestUri.getRESTRepresentation().setMessage(responseJson.toString());

		return new WriteResourceObject(icrestUri, userId);
	}

	/**
	 * Checks the caller's zuid. Failing the super admin check throws UNAUTHORIZED with custom code
	 * 841, which authorize passes through unchanged.
	 */
	private void validateOrgOwner() throws DataAccessException, ICRESTException {
		CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();

		if (!zcAccountUsers.isSuperAdmin(currentCreatorUser.getZuid(), true)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			icrestException.setCustomErrorCode("841");
			icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
			throw icrestException;
		}
	}

	/**
	 * Only ZOHOONE_BUNDLE is rejected, with code 603; CREATOR_BUNDLE and every other org type
	 * pass.
	 */
	private void validateCreatorOrg() throws ICRESTException {

		OrgConstants.CreatorOrgType creatorOrgType = ((CreatorOrg) AppScriptUtil.currentOrg.get()).getCreatorOrgType();

		if (creatorOrgType == OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("603");
			icrestException.setCustomErrorMessage("Unsupported operation. Account associated to Zoho One.");

			throw icrestException;
		}
	}
}
