/*
 * Manages an organization's users. It activates, deactivates, deletes and renames users by sending
 * each identifier either to the invitation integrators (email ids) or to the user integrators
 * (all-digit ids). It also turns uploaded spreadsheet, CSV/TSV and vCard files into a list of
 * import beans with duplicate emails removed. Integrator and parsing failures come back to callers
 * as ICRESTException. Activation limits map to custom code 801, and invalid import rows map to
 * 803.
 */
package com.zoho.creator.zohooneapi;

import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationActivateIntegrator;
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
	
	private int totalCount = 0;
	private boolean hasMore = false;
	/**
	 * Anchored at both ends, so the whole name must consist of letters, digits, underscore, dot, @
	 * or hyphen; a name like "Mary Ann" fails because of the space.
	 */
	public static final String NAME_REGEX = "^[A-Za-z0-9_.@-]+$";

	public static final Pattern NAME_REGEX_PATTERN = Pattern.compile(NAME_REGEX);
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public boolean hasMore() {
		return hasMore;
	}
	
	/**
	 * Returns a new object on every call, so the totalCount and hasMore values start at 0 and
	 * false for each caller.
	 */
	public static UsersResourceAPI getInstance(){
		return new UsersResourceAPI();
	}

	public static boolean activateUser(String orgId, String[] identifiers) throws ICRESTException {
		
		boolean success = false;
		try {
			
			// The license check asks for room for every identifier passed in, including ones the
			// loop below later drops as neither numeric nor a valid email; three identifiers with
			// one malformed still request three licenses.
			boolean isLicenseAvailable = ShareSettingsUtil.isC6UserLicenseAvailable(orgId, identifiers.length);
			
			if(isLicenseAvailable == false) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("801");
				icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
				throw icrestException;
			}
			
			List<String> zuidList = new ArrayList<String>();
			List<String> emailIdList = new ArrayList<String>();
			
			// Identifiers made only of digits are treated as zuids of existing users, other valid
			// emails as pending invitations, and anything else is skipped without error.
			for(String identifier : identifiers ) {
				if(StringUtils.isNumeric(identifier)) {
					zuidList.add(identifier);
				}
				else if(IAMUtil.isValidEmailId(identifier)) {
					emailIdList.add(identifier);
				}
			}
			
			if(!emailIdList.isEmpty()) {
				InvitationActivateIntegrator invitationActivateIntegrator = InvitationActivateIntegrator.getInstance();
				
				try {
					// Invitations are activated before users; if this call throws, the zuid list
					// below is never processed.
					success = invitationActivateIntegrator.updateMulti(orgId, emailIdList);
				}
				catch(ResourceException re) {
					
					// A 405 from the integrator is reported with the same 801 limit message as the
					// license pre-check, so callers see one error for both ways of running out of
					// seats.
					if(re.getErrorCode().equals(String.valueOf(405))) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("801");
						icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
						throw icrestException;
					}
					
					ICRESTCustomException.throwGeneralError();
				}
			}
			
			if(!zuidList.isEmpty()) {
				UserActivateIntegrator userActivateIntegrator = UserActivateIntegrator.getInstance();
				
				try {
					// This assignment overwrites the invitation result, so when both lists are
					// non-empty the returned flag reflects only the user activation.
					success = userActivateIntegrator.updateMulti(orgId, zuidList);					
				}
				catch(ResourceException re) {
					if(re.getErrorCode().equals(String.valueOf(405))) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("801");
						icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
						throw icrestException;
					}
					
					ICRESTCustomException.throwGeneralError();
				}
			}
		}
		catch(ICRESTException e) {
			logger.log( Level.SEVERE, "ICRESTException thrown in activate User Call - {0}", new Object[]{e});
			throw e;
		}
		catch(Exception e) {
			logger.log( Level.SEVERE, "Exception in Activate User Call - {0}", new Object[]{e});
			ICRESTCustomException.throwGeneralError();
		}
		// Stays false when no identifier was numeric or a valid email, because neither integrator
		// is called.
		return success;
	}

	/**
	 * Mirrors activateUser without a license check and with deleteMulti instead of updateMulti;
	 * identifiers are split the same way, and the returned flag again comes from the last
	 * integrator that ran.
	 */
	public static boolean deactivateUser(String orgId, String[] identifiers) throws ICRESTException {
		
		boolean success = false;
		try {
			List<String> zuidList = new ArrayList<String>();
			List<String> emailIdList = new ArrayList<String>();
			
			for(String identifier : identifiers ) {
				if(StringUtils.isNumeric(identifier)) {
					zuidList.add(identifier);
				}
				else if(IAMUtil.isValidEmailId(identifier)) {
					emailIdList.add(identifier);
				}
			}
			
			if(!emailIdList.isEmpty()) {
				InvitationActivateIntegrator invitationActivateIntegrator = InvitationActivateIntegrator.getInstance();

				try {
					// Unlike activation, no error code is inspected here; every ResourceException
					// becomes the general error.
					success = invitationActivateIntegrator.deleteMulti(orgId, emailIdList);
				}
				catch(ResourceException re) {
					ICRESTCustomException.throwGeneralError();
				}
			}
			
			if(!zuidList.isEmpty()) {
				UserActivateIntegrator userActivateIntegrator = UserActivateIntegrator.getInstance();
				
				try {
					success = userActivateIntegrator.deleteMulti(orgId, zuidList);
				}
				catch(ResourceException re) {
					ICRESTCustomException.throwGeneralError();
				}
			}
		}
		catch(ICRESTException e) {
			logger.log( Level.SEVERE, "ICRESTException thrown in deactivate user call - {0}", new Object[]{e});
			throw e;
		}
		catch(Exception e) {
			logger.log( Level.SEVERE, "Exception in Deactivate User Call - {0}", new Object[]{e});
			ICRESTCustomException.throwGeneralError();
		}
		return success;
	}
	
	/**
	 * Looks the user up first so the overload below can tell pending invitations from active
	 * users; exceptions from fetch propagate to the caller as is.
	 */
	public static boolean deleteUser(String orgId,String userId) throws Exception {
		AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
		UserBean user = allUserIntegrator.fetch(orgId, userId);
		return deleteUser(orgId, user);
	}

	/**
	 * Pending users exist only as invitations, so they are removed through InvitationIntegrator
	 * keyed by email; all others are removed through UserIntegrator keyed by zuid. In both cases a
	 * new bean carrying only the key is sent, not the fetched bean.
	 */
	public static boolean deleteUser(String orgId, UserBean user) throws ICRESTException {
		try {
			String userType = user.getUserType();

			if (userType.equals("pending")) {

				String emailId = user.getEmailId();
				InvitationBean invitationBean = new InvitationBean();
				invitationBean.setEmailId(emailId);
				InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
				invitationIntegrator.delete(orgId, invitationBean);
				return true;
			}

			String zuid = user.getZuid();
			UserBean userBean = new UserBean();
			userBean.setZuid(zuid);
			UserIntegrator userIntegrator = UserIntegrator.getInstance();
			userIntegrator.delete(orgId, userBean);
		}
		catch(Exception e) {
			logger.log( Level.SEVERE, "Exception while deleting single user - {0}", new Object[]{e});
			ICRESTCustomException.throwGeneralError();
			return false;
		}
		return true;
	}


	/**
	 * Results are keyed by the userId of each fetched bean, so identifiers that fetchMulti does
	 * not return are absent from the JSON rather than marked failed. For example, a result might
	 * read {"u1":"deleted","u2":"failed"}.
	 */
	public static JSONObject deleteBulkUsers(String orgId, String[] identifiers) throws ICRESTException, Exception {

		AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
		List<UserBean> allUserList = allUserIntegrator.fetchMulti(orgId, Arrays.asList(identifiers));
		JSONObject resultJSON = new JSONObject();

		for(UserBean user : allUserList) {
			
			// Each delete is wrapped on its own so that one failing user does not stop the
			// remaining deletions.
			try {
				deleteUser(orgId, user);
				resultJSON.put(user.getUserId(), "deleted");
			}
			catch(Exception e) {
				logger.log( Level.SEVERE, "Exception while deleting a user - {0}", new Object[]{e});
				resultJSON.put(user.getUserId(), "failed");
			}
		}

		return resultJSON;
	}
	
	/**
	 * Uses the same split as activation: an all-digit identifier updates a user by zuid, and a
	 * valid email updates an invitation. An identifier matching neither changes nothing and still
	 * returns true.
	 */
	public static boolean updateUserDetails(String orgId, String identifier,String firstName,String lastName) throws ICRESTException{
		try {
			
			if(StringUtils.isNumeric(identifier)) {
				UserBean userBean = new UserBean();
				// A null first or last name is not copied into the bean, so only the supplied
				// parts are sent to the integrator.
				if(firstName != null) {
					userBean.setFirstName(firstName);
				}
				if(lastName != null) {
					userBean.setLastName(lastName);
				}
				userBean.setZuid(identifier);
				UserIntegrator userIntegrator = UserIntegrator.getInstance();
				userIntegrator.update(orgId, userBean);
			}
			
			else if(IAMUtil.isValidEmailId(identifier)) {
				InvitationBean invitationBean = new InvitationBean();
				if(firstName != null) {
					invitationBean.setFirstName(firstName);
				}
				if(lastName != null) {
					invitationBean.setLastName(lastName);
				}
				invitationBean.setEmailId(identifier);
				InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
				invitationIntegrator.update(orgId, invitationBean);
			}
		}
		catch(Exception e) {
			logger.log( Level.SEVERE, "Exception in Deactivate User Call - {0}", new Object[]{e});
			ICRESTCustomException.throwGeneralError();			
			return false;
		}
		return true;
	}

	/**
	 * WorkbookFactory detects the workbook format from the stream. Every sheet is read, and
	 * columns A, B and C of each row are taken as first name, last name and email.
	 */
	public static List<ImportUserBean> importUsersFromXlsFile(File file, String fileName) throws ICRESTException {
		List<ImportUserBean> importUserList = new ArrayList<ImportUserBean>();
		ArrayList<String> emailIds = new ArrayList<String>();
		try(InputStream inputStream = new FileInputStream(file)){
			Workbook workbook = WorkbookFactory.create(inputStream);
			DataFormatter dataFormatter = new DataFormatter();
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				Sheet sheet = workbook.getSheetAt(i);
				for (Row row : sheet) {
					// DataFormatter renders each cell as the text shown in the sheet, so numeric
					// or date cells arrive as displayed strings, and it also handles a missing
					// cell.
					Cell cell0 = row.getCell(0);
					String firstName = dataFormatter.formatCellValue(cell0).trim();

					Cell cell1 = row.getCell(1);
					String lastName = dataFormatter.formatCellValue(cell1).trim();

					Cell cell2 = row.getCell(2);
					String email = dataFormatter.formatCellValue(cell2).trim();

					// A row whose first cell reads exactly "First Name" is treated as a header and
					// skipped, on any sheet and at any position.
					if (!firstName.equals("First Name")) {
						// The first invalid row aborts the whole import with 803; no partial list
						// is returned.
						if (!NAME_REGEX_PATTERN.matcher(firstName).matches()
								|| !NAME_REGEX_PATTERN.matcher(lastName).matches()
								|| !CommonUtil.isValidEmailAddress(email)) {
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							icrestException.setCustomErrorCode("803");
							icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
							throw icrestException;
						}
						if (!emailIds.contains(email)) {
							ImportUserBean importUser = new ImportUserBean();
							importUser.setFirstName(firstName);
							importUser.setLastName(lastName);
							importUser.setEmailId(email);
							importUser.setConfirmed(false);
							importUserList.add(importUser);
							emailIds.add(email);
						}

					}
				}
			}
		}
		catch(ICRESTException e) {
			throw e;
		}
		catch(Exception e) {
			// Other failures, such as an unreadable workbook, are reported with the same message
			// but, unlike the other import methods, without custom code 803.
			logger.log(Level.SEVERE,e.getMessage(),e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
			throw icrestException;
		}
		return importUserList;
	}

	public static List<ImportUserBean> importUsersFromCsvOrTsvFile(File file, String fileName,String fileType) throws ICRESTException {
		List<ImportUserBean> importUserList = new ArrayList<ImportUserBean>();
		ArrayList<String> emailIds = new ArrayList<String>();
		try (FileReader fileReader = new FileReader(file)) {
			CSVParser csvParser = null;
			// fileType must be exactly "csv" or "tsv". Any other value leaves csvParser null, the
			// next call throws, and the catch below turns that into an 803 error.
			if(fileType.equals("csv")) {
				csvParser = new CSVParser(fileReader, new CSVStrategy(',', '"', CSVStrategy.COMMENTS_DISABLED));
			}
			else if (fileType.equals("tsv")) {
                csvParser = new CSVParser(fileReader, new CSVStrategy('\t', '"', CSVStrategy.COMMENTS_DISABLED));
            }
			
			// Reads the entire file into memory at once. A row with fewer than three fields throws
			// on indexing and is reported as the generic 803 error.
			String[][] fileData = csvParser.getAllValues();
			for (int row = 0; row < fileData.length; ++row) {
				String[] rowData = fileData[row];
				String firstName = rowData[0].trim();
				String lastName = rowData[1].trim();
				String emailId = rowData[2].trim();
				// Applies the same header skip, validation and email de-duplication as the
				// spreadsheet import.
				if (!firstName.equals("First Name")) {
					if (!NAME_REGEX_PATTERN.matcher(firstName).matches()
							|| !NAME_REGEX_PATTERN.matcher(lastName).matches()
							|| !CommonUtil.isValidEmailAddress(emailId)) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("803");
						icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
						throw icrestException;
					}
					if (!emailIds.contains(emailId)) {
						ImportUserBean importUser = new ImportUserBean();
						importUser.setFirstName(firstName);
						importUser.setLastName(lastName);
						importUser.setEmailId(emailId);
						importUser.setConfirmed(false);
						importUserList.add(importUser);
						emailIds.add(emailId);
					}

				}
			}
		}
		catch(ICRESTException e) {
			throw e;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("803");
			icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
			throw icrestException;
		}
		return importUserList;
	}

	public static List<ImportUserBean> importUsersFromVCFFile(File uploadedFile, String fieldName) throws ICRESTException {
	
		List<ImportUserBean> importUserList = new ArrayList<ImportUserBean>();
		ArrayList<String> emailIds = new ArrayList<String>();
		try (InputStream inputStream = new FileInputStream(uploadedFile)){
			
			// Parses every card in the file. No header check is needed here because vCards have no
			// header row.
			List<VCard> vCards = Ezvcard.parse(inputStream).all();
			for(int i=0;i<vCards.size();i++) {
				VCard vCard = vCards.get(i);
				List<Email> emails = vCard.getEmails();
				String email = "";
				// Only addresses typed PREF are considered, and if several carry that type the
				// last one wins. A card with no PREF address keeps its initial value, whatever
				// other emails it has.
				for(Email emailIter : emails) {
					if(emailIter.getTypes().contains(EmailType.PREF)) {
						email = emailIter.getValue();
					}
				}
				
				// A card without a structured name, or without a given name, makes the matcher
				// below throw, which ends up as the 803 error. A missing family name is replaced
				// before matching so it does not throw.
				StructuredName structuredName = vCard.getStructuredName();
				String firstName = structuredName.getGiven();
				String lastName = structuredName.getFamily() == null ? "" : structuredName.getFamily();
				
				if(!NAME_REGEX_PATTERN.matcher(firstName).matches()
						|| !NAME_REGEX_PATTERN.matcher(lastName).matches()
						|| !CommonUtil.isValidEmailAddress(email)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("803");
					icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
					throw icrestException;
				}
				// Cards are de-duplicated by exact email text, keeping the first card seen.
				if (!emailIds.contains(email)) {
					ImportUserBean importUser = new ImportUserBean();
					importUser.setFirstName(firstName);
					importUser.setLastName(lastName);
					importUser.setEmailId(email);
					importUser.setConfirmed(false);
					importUserList.add(importUser);
					emailIds.add(email);
				}
			}
		}
		catch(ICRESTException e) {
			throw e;
		}
		catch(Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("803");
			icrestException.setCustomErrorMessage("Invalid Entries Present in Import File");
			throw icrestException;
		}
		return importUserList;
	
	}
}
