/*
 * Declares the contract for an application API: adding records to a form, checking whether apps,
 * forms and views exist or are public, fetching form, view, user and sharing details as DataObject
 * results, listing apps page by page as ActualData, and sharing to users. Only signatures appear
 * here, so callers rely on parameter order and on the declared exceptions. Two methods take the
 * servlet request, which ties them to a web call.
 */
package com.adventnet.appcreator.api.bean;

import com.adventnet.appcreator.util.ActualData;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public interface ApiBean{
	/**
	 * Raw Hashtable and List parameters give no element types, so callers must match what the
	 * implementation reads; any checked exception may escape.
	 */
	public Hashtable addRecord(HttpServletRequest request, Long formID, String owner, Hashtable valtable, Hashtable mulValtable, List wfInstanceList, String user, String adminMailID, String loginMailID, Locale locale) throws Exception;
        /**
         * Differs from the overload above only by the leading DataObject argument.
         */
        public Hashtable addRecord(DataObject todataobj, HttpServletRequest request, Long formID, String owner, Hashtable valtable, Hashtable mulValtable, List wfInstanceList, String user, String adminMailID, String loginMailID, Locale locale) throws Exception;
	public boolean isAllowedToAddData(Long userID, Long pgCompId) throws Exception;
	public boolean isAppPresent(String appName) throws Exception;
	/**
	 * Unlike isAppPresent, this and isViewPresent declare no checked exception, so callers need no
	 * try block.
	 */
	public boolean isFormPresent(String appName, String formName);
	public boolean isViewPresent(String appName, String formName);
	public boolean isAppPublic(Long appID) throws DataAccessException;
	/**
	 * The flag is a boxed Boolean, so null compiles; what null means rests with the
	 * implementation.
	 */
	public Long getAppId(String appname, Boolean islinkName) throws Exception;
	public DataObject getFormDetails (Long formId, boolean mergeMetaData, boolean cachePers, boolean sortByLabelName) throws DataAccessException;
	public DataObject getFormComponentDetailsForFormId(Long formID, boolean mergeMetadata) throws DataAccessException;
	public boolean isPageComponentShared (Long addFid, String loginUser);
	public DataObject getFormViewDetails(String domain, String appName) throws DataAccessException;
	public DataObject getApplicationUsers(Long appId) throws DataAccessException;
	public DataObject getViewDetails(Long appId, String loginUser) throws DataAccessException;
	public DataObject getSharedAppDetails(String appLinkName,String viewedByEmail) throws DataAccessException;
	public DataObject getSharedAppDetails(String appViewLinkName,String appLinkName,String loginId) throws DataAccessException;
	public DataObject getAppDetails(String appLinkName,String viewedByEmail,String appOwner) throws DataAccessException;
	/**
	 * Paged by start index and page count; neither overload declares a checked exception.
	 */
	public ActualData getInvitedAppList(int startIndex,int pageCount,String mode);
	public ActualData getInvitedAppList(int startIndex, int pageCount, String mode, Hashtable hash, Locale locale, HashMap zgdpUsersMap, int userCategory, Long userId, String userEmailId);
	public ActualData getUserAppList(String loginID,String ownerEmail,int startIndex,int pageCount,String mode,Hashtable hash)throws DataAccessException;
	public DataObject getApplicationUsers(String applinkName) throws DataAccessException;
	public DataObject getShareDetailsDobj(String appownerZuid, String appLinkName) throws DataAccessException;
	/**
	 * Returns a primitive long, so it cannot signal absence with null.
	 */
	public long getUserId(String loginUser) throws DataAccessException;
	public boolean isAppIdPresent(Long appId) throws Exception;
	/**
	 * These two page by start and end index rather than by count.
	 */
	public DataObject getFormDetailsForAnAppln(Long appID, String zuid, int startIndex, int endIndex) throws DataAccessException;
	public DataObject getViewDetailsForAnAppln(Long appID, String zuid, int startIndex, int endIndex) throws DataAccessException;
	public boolean isShared(String loginUser, String appowner, String appName, String formName) throws DataAccessException;
	/**
	 * Takes and returns String-to-String maps.
	 */
	public HashMap<String, String> editAppInfo(HashMap<String, String> detailsMap, String appOwner, String loginUser) throws DataAccessException, Exception;
	/**
	 * Returns a raw List and can throw either declared checked exception.
	 */
	public List shareToUsers(List emailIdList, String adminUserZuid, Long formComponentID, Long pageComponentId, Long appId, String mailSubject, String mailMessage, String sendInvitation, String mode, HttpServletRequest request) throws DataAccessException, ZohoCreatorException;
	
}
