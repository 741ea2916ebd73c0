/*
 * Imports a batch of organization users through the admin API's import handler and reports the
 * outcome as a single write resource. A partial success carries the status and each failing user's
 * email with its error code. Two known user errors become unsupported-operation REST errors with a
 * custom code, and every other failure becomes a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.authz.adminapi.AdminApi;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.adminapi.resources.ImportUsersResourceHandler;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImportUsersResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(UsersResource.class.getName());

	/**
	 * The whole input list goes to one importUsers call, so a normal return always holds exactly
	 * one WriteResourceObject, however many resource objects were sent.
	 */
	public List<WriteResourceObject> createAll(ICRESTUri restURI, List<ResourceObject> resourceObjects) throws ICRESTException{

		List<WriteResourceObject> result = new ArrayList<WriteResourceObject>();
		try {
			WriteResourceObject writeResourceObject = new WriteResourceObject(restURI);
			ImportUsersResourceHandler usersResourceHandler = AdminApi.getInstance().getImportUserResourceHandler();
			OrgUserFnBResponse orgFnBResponse = usersResourceHandler.importUsers(resourceObjects);

			// A status other than PARTIAL_SUCCESS or SUCCESS adds no STATUS property, but the bare
			// object is still returned.
			FnBResponse.Status status = orgFnBResponse.getStatus();
			if(status.equals( FnBResponse.Status.PARTIAL_SUCCESS)) {

				writeResourceObject.addCustomProperty("STATUS" , FnBResponse.Status.PARTIAL_SUCCESS.toString());
				JSONArray userArray = new JSONArray();

				Map<User, ErrorCode> errorCodeMap = orgFnBResponse.getUserErrorCodeMap();
				// Each failed user becomes its own one-key object keyed by email, so two failures
				// yield [{email1: code1}, {email2: code2}] rather than one merged map.
				for(User user : errorCodeMap.keySet()) {
					ErrorCode errorCode = errorCodeMap.get(user);
					JSONObject userObj = new JSONObject();

					userObj.put(user.getEmailId(), errorCode.toString());
					userArray.put(userObj);
				}

				writeResourceObject.addCustomProperty("USER_ERROR_CODE_LIST" , userArray);
			}
			else if(status.equals( FnBResponse.Status.SUCCESS)) {

				writeResourceObject.addCustomProperty("STATUS" , FnBResponse.Status.SUCCESS.toString());
			}
			result.add(writeResourceObject);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, " Error Occured in Import Users ", e);
			// Only these two user error codes keep their identity for the caller, carried as the
			// custom error code. Any other UserException, and every other exception, falls through
			// to the general error.
			if(e instanceof UserException) {
				UserException userException = (UserException)e;
				LOGGER.log(Level.SEVERE, " Import User Exception Error Code :: {0}", userException.getErrorCode());
				if(userException.getErrorCode() == GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode(GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER.toString());
					throw icrestException;
				}
				else if(userException.getErrorCode() == OrgUserErrorCode.USER_LIMIT_REACHED) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode(OrgUserErrorCode.USER_LIMIT_REACHED.toString());
					throw icrestException;
				}
			}
			ICRESTCustomException.throwGeneralError();
		}
		return result;
	}
}
