/*
 * Manages an organization's users through directory integrators, and turns uploaded spreadsheet,
 * delimited-text and vCard files into lists of users to import. Activation and deactivation pass
 * batches of ids to the activation integrator, and activation first checks licence capacity.
 * Deletion and name updates branch on whether a user is still a pending invitation or a registered
 * account, acting on the invitation by email or on the account by zuid. The three import methods
 * share one validation path: a row is skipped if its first-name column reads "First Name", any
 * invalid row aborts the whole import with error 803, and each email is kept once. Secondary
 * emails are logged and dropped, and every imported user starts unconfirmed.
 */
package com.zoho.creator.zohooneapi;

import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authorization.util.UsersResourceUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserActivateIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserIntegrator;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.EmailType;
import ezvcard.property.Email;
import ezvcard.property.StructuredName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVStrategy;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.json.JSONObject;

public class UsersResourceAPI {
	
	private static Logger logger = Logger.getLogger(UsersResourceAPI.class.getName());
	
	/**
	 * Each getInstance call builds a new object, so these paging values belong to that instance
	 * and are not shared between callers.
	 */
	private int totalCount = 0;
	private boolean hasMore = false;
	
	/**
	 * Names must be one or more letters, digits, underscores, dots, at signs or hyphens, so "Mary
	 * Ann" (space), "O'Brien" (apostrophe) and an empty string all fail.
	 */
	public static final String NAME_REGEX = "^[A-Za-z0-9_.@-]+$";
	public static final Pattern NAME_REGEX_PATTERN = Pattern.compile(NAME_REGEX);

	public int getTotalCount() {
		return totalCount;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public static UsersResourceAPI getInstance() {
		return new UsersResourceAPI();
	}

	/**
	 * Throws the licence error (801) before touching any user if the organization has no room for
	 * userIds.length more licensed users, so an empty array still runs the licence check.
	 */
	public static boolean activateUser(String orgId, String[] userIds) throws ICRESTException {
		
		boolean success = false;
		try {
			if (!ShareSettingsUtil.isC6UserLicenseAvailable(orgId, userIds.length)) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("801");
				icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
				throw icrestException;
			}
			// With an empty array nothing is sent and the method returns false.
			if (userIds.length > 0) {
				UserActivateIntegrator userActivateIntegrator = UserActivateIntegrator.getInstance();
				try {
					success = userActivateIntegrator.updateMulti(orgId, userIds);
				} catch (ResourceException re) {
					// The integrator's 405 code is reported as the same "Maximum Users Limit
					// Reached" 801 error as the licence check.
					if (re.getErrorCode().equals(String.valueOf(405))) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("801");
						icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
						throw icrestException;
					} else {
						ICRESTCustomException.throwGeneralError();
					}
				}
			}
		} catch(ICRESTException e) {
			logger.log(Level.SEVERE, "ICRESTException thrown in activate User Call - ", e);
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in Activate User Call - ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return success;
	}
	
	/**
	 * Unlike activation, no licence check is made, and any ResourceException from the batch delete
	 * becomes a general error without looking at its code.
	 */
	public static boolean deactivateUser(String orgId, String[] userIds) throws ICRESTException {
		boolean success = false;
		try {
			if (userIds.length > 0) {
				UserActivateIntegrator userActivateIntegrator = UserActivateIntegrator.getInstance();
				try {
					success = userActivateIntegrator.deleteMulti(orgId, userIds);
				} catch (ResourceException re) {
					ICRESTCustomException.throwGeneralError();
				}
			}
		} catch(ICRESTException e) {
			logger.log(Level.SEVERE, "ICRESTException thrown in deactivate user call - ", e);
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in Deactivate User Call - ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return success;
	}
	/**
	 * Looks the user up first so that the overload below can tell whether to delete an invitation
	 * or an account.
	 */
	public static boolean deleteUser(String orgId, String userId) throws Exception {
		AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
		UserBean user = allUserIntegrator.fetch(orgId, userId);
		return deleteUser(orgId, user);
	}
	
	/**
	 * A "pending" user exists only as an invitation, so it is removed by email; any other type is
	 * removed as an account by zuid. Each integrator gets a fresh bean holding only that key.
	 */
	public static boolean deleteUser(String orgId, UserBean user) throws ICRESTException {
		try {
			String userType = user.getUserType();

			// A null user type throws here and ends as a general error.
			if (userType.equals("pending")) {
				String emailId = user.getEmailId();
				InvitationBean invitationBean = new InvitationBean();
				invitationBean.setEmailId(emailId);
				InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
				invitationIntegrator.delete(orgId, invitationBean);
			} else {
				String zuid = user.getZuid();
				UserBean userBean = new UserBean();
				userBean.setZuid(zuid);
				UserIntegrator userIntegrator = UserIntegrator.getInstance();
				userIntegrator.delete(orgId, userBean);
			}
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while deleting single user - ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return false;
	}
	
	/**
	 * Deletes each user returned by fetchMulti on its own, so one failure does not stop the rest;
	 * the result maps each user id to "deleted" or "failed".
	 */
	public static JSONObject deleteBulkUsers(String orgId, String[] identifiers) throws ICRESTException, Exception {

		AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
		List<UserBean> allUserList = allUserIntegrator.fetchMulti(orgId, Arrays.asList(identifiers));
		JSONObject resultJSON = new JSONObject();

		// Only users that fetchMulti returns get an entry, so the result has one key per fetched
		// user, not per identifier passed in.
		for (UserBean user : allUserList) {
			try {
				deleteUser(orgId, user);
				resultJSON.put(user.getUserId(), "deleted");
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while deleting a user - ", e);
				resultJSON.put(user.getUserId(), "failed");
			}
		}
		return resultJSON;
	}
	
	public static boolean updateUserDetails(String orgId, String identifier, String firstName, String lastName) throws ICRESTException {
		try {
			if (StringUtils.isNumeric(identifier)) {
				UserBean userBean = new UserBean();
				// A null name leaves that bean field unset, so one name can be changed on its own.
				if (firstName != null) {
					userBean.setFirstName(firstName);
				}
				if (lastName != null) {
					userBean.setLastName(lastName);
				}
				userBean.setZuid(identifier);
				UserIntegrator userIntegrator = UserIntegrator.getInstance();
				userIntegrator.update(orgId, userBean);
			} else if (IAMUtil.isValidEmailId(identifier)) {
				InvitationBean invitationBean = new InvitationBean();
				if (firstName != null) {
					invitationBean.setFirstName(firstName);
				}
				if (lastName != null) {
					invitationBean.setLastName(lastName);
				}	
				invitationBean.setEmailId(identifier);
				InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
				invitationIntegrator.update(orgId, invitationBean);
			}
			return true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in Deactivate User Call - ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return false;
	}
	
	/**
	 * Reads every sheet of the workbook in order, taking first name, last name and email from the
	 * first three columns of each row.
	 */
	public static List<ImportUserBean> importUsersFromXlsFile(File file, String fileName) throws ICRESTException {
		List<ImportUserBean> importUserList = new ArrayList<ImportUserBean>();
		ArrayList<String> emailIds = new ArrayList<String>();
		
		try {
			try (InputStream inp = new FileInputStream(file)) {
				Workbook workbook = WorkbookFactory.create(inp);
				// DataFormatter returns each cell's text as it is shown, so a missing cell becomes
				// an empty string, which then fails validation.
				DataFormatter dataFormatter = new DataFormatter();
				for (int i=0; i<workbook.getNumberOfSheets();i++){
					Sheet sheet = workbook.getSheetAt(i);
					Iterator<Row> rows = sheet.iterator();
					while (rows.hasNext()) { 
						Row row = rows.next();
						Cell cell0 = row.getCell(0);
						String firstName = dataFormatter.formatCellValue(cell0).trim();
						Cell cell1 = row.getCell(1);
						String lastName = dataFormatter.formatCellValue(cell1).trim();
						Cell cell2 = row.getCell(2);
						String email = dataFormatter.formatCellValue(cell2).trim();
						
						// Any row whose first column reads "First Name" is skipped, so a header
						// may appear on each sheet.
						if(firstName.equals("First Name")) {
							continue;
						}
						// One bad row rejects the whole file with 803, even if earlier rows were
						// valid.
						if(!(NAME_REGEX_PATTERN.matcher(firstName).matches() && NAME_REGEX_PATTERN.matcher(lastName).matches() && CommonUtil.isValidEmailAddress(email))) {
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							icrestException.setCustomErrorCode("803");
							icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
							throw icrestException;
						}
						if(!emailIds.contains(email) ) {
							if(UsersResourceUtil.isPrimaryEmail(email)) {
								ImportUserBean importUser = new ImportUserBean();
								importUser.setFirstName(firstName);
								importUser.setLastName(lastName);
								importUser.setEmailId(email);
								importUser.setConfirmed(false);
								importUserList.add(importUser);
								emailIds.add(email);
							} else {
								logger.log(Level.SEVERE, "Secondary User Addition is Restricted :: Email Id : {0}", new Object[] {email});
							}
						}
					}
				}
			}
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
			throw icrestException;
		}
		return importUserList;
	}
	
	/**
	 * fileType "csv" splits on commas and "tsv" on tabs; both treat double quotes as the quote
	 * character and turn comment lines off.
	 */
	public static List<ImportUserBean> importUsersFromCsvOrTsvFile(File file, String fileName, String fileType) throws ICRESTException {
		List<ImportUserBean> importUserList = new ArrayList<ImportUserBean>();
		ArrayList<String> emailIds = new ArrayList<String>();	
		try {
			CSVParser csvParser = null;
			String fileData[][];
			try (FileReader fileReader = new FileReader(file)) {
				if (fileType.equals("csv")) {
					csvParser = new CSVParser(fileReader, new CSVStrategy(',','"',CSVStrategy.COMMENTS_DISABLED));
				} else if(fileType.equals("tsv")){
					csvParser=new CSVParser(fileReader,new CSVStrategy('\t','"',CSVStrategy.COMMENTS_DISABLED));
				}
				// All values are read into memory inside the try-with-resources block, so the
				// reader is closed before any row is checked.
				fileData = csvParser.getAllValues();
			}
			for (int row=0;row<fileData.length; row++) {
				String[] rowData=fileData[row];
				// A row with fewer than three values throws an index error here, which the catch
				// below turns into error 803.
				String firstName = rowData[0].trim();
				String lastName = rowData[1].trim();
				String emailId = rowData[2].trim();

				if (firstName.equals("First Name")) {
					continue;
				} else {
					if(!(NAME_REGEX_PATTERN.matcher(firstName).matches() && NAME_REGEX_PATTERN.matcher(lastName).matches() && CommonUtil.isValidEmailAddress(emailId))) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("803");
						icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
						throw icrestException;
					}
					if((!emailIds.contains(emailId))){
						if(UsersResourceUtil.isPrimaryEmail(emailId)) {
							ImportUserBean importUser = new ImportUserBean();
							importUser.setFirstName(firstName);
							importUser.setLastName(lastName);
							importUser.setEmailId(emailId);
							importUser.setConfirmed(false);
							importUserList.add(importUser);
							emailIds.add(emailId);	
						} else {
							logger.log(Level.SEVERE, "Secondary User Addition is Restricted :: Email Id : {0}", new Object[] {emailId});
						}
					}
				} 
			}
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("803");
			icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
			throw icrestException;
		}
		return importUserList;
	}
	
	/**
	 * The email used for a card is its last address typed PREF; a card with no preferred address
	 * keeps the empty string and fails validation.
	 */
	public static List<ImportUserBean> importUsersFromVCFFile(File uploadedFile, String fieldName) throws ICRESTException {
		List<ImportUserBean> importUserList = new ArrayList<ImportUserBean>();
		ArrayList<String> emailIds = new ArrayList<String>();
		
		try {
			try (InputStream inp = new FileInputStream(uploadedFile)) {
				List<VCard> vCards = Ezvcard.parse(inp).all();
				for (int i = 0; i < vCards.size(); i++) {
					VCard vCard = vCards.get(i);
					List<Email> emails = vCard.getEmails();
					String email = "";
					for (Email emailIter : emails) {
						if (emailIter.getTypes().contains(EmailType.PREF)) {
							email = emailIter.getValue();
						}
					}

					// A card without a structured name or a given name throws a
					// NullPointerException, which the catch below turns into error 803.
					StructuredName structuredName = vCard.getStructuredName();
					String firstName = structuredName.getGiven();
					// A missing family name becomes an empty string, which still fails the name
					// pattern, so that card is rejected with 803.
					String lastName = structuredName.getFamily() == null ? "" : structuredName.getFamily();

					if (!(NAME_REGEX_PATTERN.matcher(firstName).matches() && NAME_REGEX_PATTERN.matcher(lastName).matches() && CommonUtil.isValidEmailAddress(email))) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("803");
						icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
						throw icrestException;
					} 
					// As in the other imports, only the first card with a given email is added,
					// and secondary emails are logged and dropped.
					if (!emailIds.contains(email)) {
						if (UsersResourceUtil.isPrimaryEmail(email)) {
							ImportUserBean importUser = new ImportUserBean();
							importUser.setFirstName(firstName);
							importUser.setLastName(lastName);
							importUser.setEmailId(email);
							importUser.setConfirmed(false);
							importUserList.add(importUser);
							emailIds.add(email);
						} else {
							logger.log(Level.SEVERE, "Secondary User Addition is Restricted :: Email Id : {0}", new Object[] {email});
						}
					}
				}
			}
		} catch (ICRESTException e) {
			throw e;
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("803");
			icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
			throw icrestException;
		}
		
		return importUserList;
	}
}
