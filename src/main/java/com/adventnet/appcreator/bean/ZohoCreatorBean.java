/*
 * Declares one broad Java service contract: the operations callers run on applications, forms,
 * views, records, sharing, users, packages, payments, environments and stored files. Nearly every
 * method is abstract, so an implementing class supplies its behaviour, and callers hold only this
 * interface type. The default methods at the end hold the only shown logic. Deletion passes from
 * deleteApplication through deleteDeveloperApplication into doDelete, which hands a filled
 * DeleteAppParams to CleanupManager. Access checks and the ZCApps lookup go straight to static
 * singletons. invalidatePlatformScriptCache clears the common app meta cache only when a change
 * list is non-empty.
 */
package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Properties;
import com.adventnet.appcreator.impl.AddRecordAction;
import com.adventnet.appcreator.impl.RecordAction;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.scheduler.populate.CustomEventObj;
import com.adventnet.appcreator.scheduler.populate.FormEventObj;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.usagelimit.CalculateLimit;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.dmo.backup.OnboardBackupStream;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PublishDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.sales.Lead;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default methods read no instance state: they reach static singletons or call doDelete. An
 * implementation may override any of them. Overriding doDelete alone changes every deletion routed
 * through deleteApplication and deleteDeveloperApplication, because both end in that call.
 * Interface members are implicitly public, so the mixed use of the public modifier below changes
 * nothing.
 */
public interface ZohoCreatorBean {

    /**
     * Two addNewForm overloads with different argument shapes. This one takes the application as
     * both appName and appId, plus a tableName, an int tableType and an int syncType. The next one
     * takes a String formtype, a pageId and a template form id passed as a String. Both return a
     * HashMap.
     */
    public HashMap addNewForm(HttpServletRequest request, String appName, Long appId, Long userId, boolean makePrivate, String displayName, boolean isPublic, String linkName, String tableName, int tableType, String authKey, int syncType) throws Exception;

    /**
     * Unlike the overload above, this one takes the logged-in user as a String and an int
     * dataStorage. It also takes a newPageName, so it carries page placement as well as form
     * creation. Arity is 11 for both overloads, so the compiler chooses between them by argument
     * types, not by count.
     */
    public HashMap addNewForm(HttpServletRequest request, String formtype, Long appid, Long pageId, boolean autoView, String formname, boolean isPublic, String templFid, String loginUser, int dataStorage, String newPageName) throws Exception;

    /**
     * The three addNewView overloads differ in arity: 21 parameters here, 22 in the next, 23 in
     * the one after. A call therefore resolves by argument count even when nulls are passed. This
     * form takes latlgStart and a JSONObject before the caller-supplied form DataObject.
     */
    public DataObject addNewView(Long appId,Long formId,Long viewId,String viewName,String displayName,boolean isPublic,boolean isprivate,boolean isDefaultView,boolean addCreate,boolean showAddress,int viewType,int templateId,Long latlgStart,Long latlgEnd,boolean isWidgetNotify,boolean isSubmitNotification,boolean isNotifyOnDetailAdd,List plotItems,String authkey,JSONObject json, DataObject formDO) throws Exception;

    /**
     * Position 13 here is a HashMap viewProps where the other two overloads have a Long
     * latlgStart, and there is no JSONObject. copyView and parentViewId are added last, giving 22
     * arguments in total.
     */
    public DataObject addNewView(Long appId,Long formId,Long viewId,String viewName,String displayName,boolean isPublic,boolean isprivate,boolean isDefaultView,boolean addCreate,boolean showAddress,int viewType,int templateId,HashMap viewProps,Long latlgEnd,boolean isWidgetNotify,boolean isSubmitNotification,boolean isNotifyOnDetailAdd,List plotItems,String authkey, DataObject formDO, boolean copyView, Long parentViewId) throws Exception;

    /**
     * The 21-argument form above, plus copyView and parentViewId appended. Callers switching
     * between the two only add the last pair.
     */
    public DataObject addNewView(Long appId,Long formId,Long viewId,String viewName,String displayName,boolean isPublic,boolean isprivate,boolean isDefaultView,boolean addCreate,boolean showAddress,int viewType,int templateId,Long latlgStart,Long latlgEnd,boolean isWidgetNotify,boolean isSubmitNotification,boolean isNotifyOnDetailAdd,List plotItems,String authkey,JSONObject json, DataObject formDO, boolean copyView, Long parentViewId) throws Exception;

    /**
     * Declares no checked exception, so an implementation cannot let a checked failure escape. It
     * must handle the failure itself or wrap it in an unchecked exception.
     */
    public void saveViewSharing(HttpServletRequest request, Long shareId);

    /**
     * Only a JSONException can escape as a checked failure, so callers do not need the wider
     * Exception handling used by most methods here.
     */
    public String getHexString(JSONArray arr) throws JSONException;

    /**
     * createPage and the variant on the next line share the same parameter list and both return
     * Object. Callers choose by method name and must cast the result to whatever the
     * implementation returns.
     */
    public Object createPage(String userName,String pageUniqueName,Long applnId) throws DataAccessException;

    public Object createPageWithWebSecOnly(String userName,String pageUniqueName,Long applnId) throws DataAccessException;

    /**
     * The two createApplication overloads differ in arity and return type. This eight-argument
     * form takes an explicit appId and returns Object. The ten-argument form below takes a
     * linkName, a right-to-left flag, a date format and a version string, and returns a Hashtable.
     */
    public Object createApplication(Long appId, String appName, String displayName, String description, String userName, String timeZone, String localeID, String currencyID) throws Exception;

    public Hashtable createApplication(String appName,String linkName,String applicationDesc,String userName,boolean isRightToLeft,String timeZone,String localeID,String currencyID, String dateFormat, String creatorVersion ) throws Exception;

    /**
     * Returns the new application's id as a Long, and the following import step takes a Long
     * applnId together with an int pageLayoutStyle.
     */
    public Long createImportApp(String appName,String linkName,int importType,String applicationDesc,String userName,String timeZone,String localeID,String currencyID) throws Exception;

    public void createImportAppPages(Long applnId,int pageLayoutStyle) throws DataAccessException;

    /**
     * Takes three HashMaps (attachments, attachment teams, attachments in views) and a list of
     * Integer alias attributes. It declares both DataAccessException and Exception, so a caller
     * catching Exception covers both.
     */
    public DataObject createImportFormAndView(Long appId, Long userId, boolean makePrivate, String displayName, HashMap attachmentsMap, HashMap attachmentTeamMap, HashMap attachmentsInViewsMap, String linkName, String tableName, List<Integer> aliasAttributes, HttpServletRequest request) throws DataAccessException, Exception;

    public String createApplicationFromTemplate(String servicename,String appName,String displayName,String applicationDesc,String userName,int appType,String timeZone,CreatorRequest creatorRequest) throws Exception;

    /**
     * makeApplicationPrivate declares Exception, while makeApplicationPublic below declares only
     * DataAccessException. A caller toggling both ways must catch the wider type for the private
     * direction.
     */
    public void makeApplicationPrivate(Long appId, String owner) throws DataAccessException, Exception;

    public void makeApplicationPublic(Long appId, String owner) throws DataAccessException;

    /**
     * Returns the DataObject for the deletion, unlike deletePageComponent below, which returns
     * nothing. Both key the application by a Long appId.
     */
    public DataObject deletePage(Long appId, Long pageId, String userName) throws DataAccessException;

    public void deletePageComponent(Long appId, Long compId) throws DataAccessException;

    /**
     * renameApplication takes a timeZone, while the environment variant below does not. Both
     * declare DataAccessException alongside Exception.
     */
    public void renameApplication(Long applnId, String displayName, String userName, String timeZone) throws DataAccessException, Exception;

    public void renameEnvironmentApplication(Long applnId, String displayName, String userName) throws DataAccessException, Exception;

    public DataObject renamePage(Long applnId, String pageUniqueName, String pageDisplayName, String userName) throws DataAccessException;

    public DataObject addGroup(String userName, String groupName) throws DataAccessException;

    public DataObject addUser(String userName, String shareUserName, String emailId) throws Exception;

    /**
     * Lists NumberFormatException explicitly even though it is unchecked. That documents to
     * callers that a malformed numeric input may surface from this call, as it may from
     * cancelShare.
     */
    public void deleteUser(Long applnId, String shareUserName) throws DataAccessException, NumberFormatException, Exception;

    public void cancelShare(String userName, String shareType, Long loginId) throws DataAccessException, NumberFormatException, Exception;

    /**
     * The count methods from here to getCompCount return a primitive int and declare no checked
     * exception, so a caller always gets a number back or an unchecked throw. getActiveUsersCount
     * further down returns a boxed Integer and declares SQL-level exceptions instead.
     */
    public int getActiveUserCount();

    /**
     * The two flags are boxed Booleans, so a caller may pass null. How null is treated is left to
     * the implementing class.
     */
    public int getAppUserCount(Long applnId, Boolean required, Boolean flag);

    public int getSharedCount(Long viewId, Long secViewId, Long formId);

    public int getPageCount(Long applnId, Long ownerId, Long pageId);

    public int getCompCount(Long applnId, Long pageId, Long compId);

    /**
     * Shares its exact parameter types with the ten-argument shareToUsers two lines down, but has
     * a separate name, so the two cannot be confused by overload resolution.
     */
    public List shareToUsersIgnoreSecurityCheck(List emailList, String userName, Long applnId, Long formId, Long reportId, String shareType, String role, String profile, String sharedMessage, HttpServletRequest request) throws DataAccessException;

    /**
     * Eleven arguments, with a boolean makePrivate before the request. Positions 4 and 5 are form
     * and report ids here but sharee login id and owner id in the next overload. Both are Long, so
     * passing one kind where the other is meant still compiles.
     */
    public List shareToUsers(List emailList, String userName, Long applnId, Long formId, Long reportId, String shareType, String role, String profile, String sharedMessage, boolean makePrivate, HttpServletRequest request) throws DataAccessException;

    /**
     * Ten arguments. The ninth String is a share link name, where the eleven-argument overload has
     * a shared message, and there is no makePrivate flag.
     */
    public List shareToUsers(List emailList, String userName, Long applnId, Long shareesLoginId, Long applnOwnerId, String shareType, String role, String profile, String shareLinkName, HttpServletRequest request) throws DataAccessException;

    /**
     * This addRecord returns a Hashtable and takes request, form id, maps, files and a
     * callWorkflow flag. The other addRecord overload, lower down, takes a RecordAction and
     * returns a Row. The two share no parameter list, so a call resolves by argument types.
     */
    public Hashtable addRecord(HttpServletRequest request,Long referenceFormId, String viewName, Hashtable userNameMap, Hashtable valueTypeHash, List files, String authKey, String userName,String timeZone, Locale lang, boolean callWorkflow) throws Exception;

    public boolean removeSortColumn(Long formId, String displayName) throws DataAccessException;

    public void modifyView(Long viewId,Long formId,String authKey,HttpServletRequest httpReq) throws DataAccessException;

    /**
     * The three email-record methods differ in shape. This one returns boolean and takes separate
     * to, cc and bcc strings with an untyped Map. The next one returns boolean and takes an
     * emailMetaMap and a map of inline streams. The third returns nothing and adds a messageId and
     * a fromName.
     */
    public boolean addEmailRecord(Long loginId, String fromEmail, String toEmail, String ccEmail, String bccEmail, String subject, String message, Map hashMap) throws Exception;

    public boolean addEmailRecordNew(Long loggedInUserId, String fromEmail, String toAddress, HashMap<String, String> emailMetaMap, String mailBody, String bouncedDate, Map<String, InputStream> inlineMap, String idateFormat) throws Exception;

    public void addEmailDataRecord(Long loggedInUserId, String from, String to, Map<String, String> emailMetaMap, String messageId, String mailBody, Map<String, InputStream> inlineImages, String bouncedDate, String fromName) throws Exception;

    /**
     * Takes a map from a key to a list of untyped maps describing files, plus a second
     * String-to-String map named idateFormat.
     */
    public void uploadFiles(String userName,Map<String,List<Map>> filesinfo,Map<String,String> idateFormat) throws Exception;

    /**
     * The store-upload methods return a String and come in pairs. UploadFileToStore and
     * UploadNewStreamToStore each have a three-argument form and a four-argument form with an
     * intermediate flag. UploadStreamToStore exists only with the flag. The two Media variants
     * take an appMediaResId and a long size instead of an app name.
     */
    public String UploadFileToStore(String appName,File file,String formID) throws Exception;

    public String UploadFileToStore(String appName,File file,String formID,boolean intermediate) throws Exception;

    /**
     * The size is a primitive long, so a caller must know it before calling and cannot pass null.
     */
    public String UploadMediaFileToStore(String appMediaResId, File file,String formID,long size) throws Exception;

    public String UploadNewStreamToStore(String appName,InputStream istream,String formID) throws Exception;

    public String UploadNewStreamToStore(String appName,InputStream istream,String formID,boolean intermediate) throws Exception;

    public String UploadStreamToStore(String appName,InputStream istream, String formID,boolean intermediate) throws Exception;

    /**
     * Same shape as UploadMediaFileToStore but reads from an InputStream. The interface does not
     * say whether the stream is closed afterwards.
     */
    public String UploadMediaStreamToStore(String appMediaResId,InputStream istream, String formID, long size) throws Exception;

    /**
     * The list form returns nothing, while DeleteFileFromStore below returns a boolean for a
     * single key. Only the single-key form gives the caller a result to check.
     */
    public void DeleteFilesFromStore(String userName, List s3FileList) throws Exception;

    public boolean DeleteFileFromStore(String key) throws Exception;

    @Deprecated
    public void deleteForm(String userName, Long applnId, Long formId) throws Exception;

    /**
     * Sixteen arguments. The Boolean wrappers mandatoryO and hintO accept null, and the int and
     * String parameters are positional, so callers must follow the exact order. Both a Hashtable
     * of values and a HashMap of params are passed.
     */
    public DataObject updateField(HttpServletRequest request, DataObject moduleDO, DataObject formDO, int type, int aliasO, Boolean mandatoryO, Hashtable valuesHT, Boolean hintO, int attribO, String paramsO, Long fieldIdO, String actionO, String l2TextBox, String containerId, HashMap<String, Object> paramsHT, CreatorRequest creatorRequest) throws DataAccessException, Exception;

    /**
     * Takes the cache switch as a boxed Boolean and the pool size as a String. Any numeric parsing
     * of maxPoolSize therefore belongs to the implementing class.
     */
    public void enableDisableCache(Boolean enableCache, String maxPoolSize) throws DataAccessException;

    /**
     * createAppFromFormAddition and createZohoAppFromFormAddition further down have identical
     * parameter lists and return types, so only the method name tells the caller which one runs.
     */
    public HashMap createAppFromFormAddition(HttpServletRequest request, String userName, String appName, boolean makePrivate, String displayName, String description,String owner, String timeZone, int appType, Locale requestLocale, String currencyFormat, String dateFormat) throws Exception;

    /**
     * Two boolean flags, image and newForm, follow makePrivate. The three adjacent booleans
     * compile in any order, so swapping them silently changes meaning.
     */
    public HashMap createAppFromFormDS(HttpServletRequest request, String userName, String appName, boolean makePrivate, boolean image, boolean newForm, String displayName, String description, String owner, Locale locale, String currencyFormat, String dateFormat, CreatorRequest creatorRequest) throws Exception;

    /**
     * autoGeneratePermalink and image are adjacent booleans after isPublic, so their order matters
     * for the same reason as in the method above.
     */
    public HashMap addNewFormFromDS(HttpServletRequest request, Long applnId, Long userId, boolean makePrivate, String displayName, boolean isPublic, boolean autoGeneratePermalink, boolean image, String linkName, String tableName, int tableType, CreatorRequest creatorRequest) throws Exception;

    /**
     * Takes a WorkflowBean from the session and an int type alongside the same three trailing
     * booleans used by addNewFormFromDS.
     */
    public HashMap addNewFormFileFromDS(HttpServletRequest request, WorkflowBean sessionWfBean, boolean makePrivate, int type, Long userId, Long applnId, boolean isPublic, boolean autoGeneratePermalink, boolean image) throws Exception;

    public HashMap createZohoAppFromFormAddition(HttpServletRequest request, String userName, String appName, boolean makePrivate, String displayName, String description,String owner, String timeZone, int appType, Locale requestLocale, String currencyFormat, String dateFormat) throws Exception;

    public List getViewLinkIdsForFormLinkId(String appName, Long formId) throws Exception;

    /**
     * Takes a PopulateData.ActionContext as its last argument, and the source application is given
     * both by auth key and by name.
     */
    public DataObject copyApplication(String applnAuthKey,String applnName,String newApplnName,String displayName, String userName, String timeZone, boolean makePrivate, CreatorRequest creatorRequest, PopulateData.ActionContext context) throws Exception;

    /**
     * Takes the users as one String and declares no checked exception, so callers need no try
     * block.
     */
    public DataObject addAppUsers(Long applnId, String userList);

    /**
     * The two getApplicationString overloads differ by arity (seven versus four). Both may throw
     * GenerateApplicationException, which a caller can catch apart from other failures.
     */
    public HashMap getApplicationString(Long applicationId, boolean getEmbedUrl, String applicationName, boolean getReportURL, boolean printUserNames, boolean getDisplayName, boolean getEmail) throws GenerateApplicationException;

    public HashMap getApplicationString(Long applicationId, boolean includepublickey, String applicationName, boolean includerole) throws GenerateApplicationException;

    public DataObject getAllAppDetails(String userName)throws DataAccessException;

    public DataObject getAppDetails(String userName) throws DataAccessException;
    
    public DataObject getPlainTxtDtls(String userName,boolean getAppName)throws DataAccessException;

    /**
     * Twelve arguments, with several adjacent Long ids and two Lists. Only position keeps them
     * apart, so any change to the order must be mirrored at every call site.
     */
    public boolean cancelSharing(String shareUserName, String displayName, String type, String hideLabels,Long loggedInId, Long sharedAppId, String emailId, String userName, Long sharedformLoginId, Long loginId, List sharedGroupLoginIds,List rolesList) throws Exception;

    public void renameSharedApplication(DataObject dO, String renameToUserName, String newDisplayName,String userName) throws DataAccessException, Exception;

    /**
     * addUserWorkflow returns a Long, while the related add, modify and copy methods below return
     * Hashtable or DataObject.
     */
    public Long addUserWorkflow(Long loginId, String displayName, CreatorRequest creatorRequest) throws Exception;

    public Hashtable addHtmlPageWorkflow(Long loginId, String displayName, CreatorRequest creatorRequest) throws Exception;

    /**
     * Takes compId before loginId, while modifyHtmlPageWorkflow below takes loginId before compId.
     * Both are Long, so a swapped call compiles.
     */
    public Hashtable modifyUserWorkflow(Long compId,Long loginId, String displayName, Long workflowId, CreatorRequest creatorRequest) throws Exception;

    public Hashtable modifyHtmlPageWorkflow(Long loginId,Long compId, String scriptName,Long scriptId, CreatorRequest creatorRequest) throws Exception;

    /**
     * Both delete methods in this group take loginId first and compId second, and both declare
     * PopulateException next to DataAccessException.
     */
    public void deleteUserWorkflow(Long loginId, Long compId) throws DataAccessException, PopulateException;

    public void activateUsers(int limit,String userName) throws DataAccessException;

    public void addOrUpdateAppOwner(Long agencyLoginId, Long userLoginId) throws Exception;

    public DataObject addNewHtmlPage(Long loginId, Long compId, String scriptName,String userName, String authName, CreatorRequest creatorRequest, String appName) throws Exception;

    public void changeDevToUsers(String userName) throws Exception;

    public void deleteHtmlPageWorkflow(Long loginId, Long compId) throws DataAccessException, PopulateException;

    /**
     * The two copyHtmlView overloads differ in arity and return type. This nine-argument form
     * returns a DataObject and takes a source DataObject, component ids and numbering ints. The
     * four-argument form below takes a viewList String and returns a Hashtable.
     */
    public DataObject copyHtmlView(DataObject dO, Long compId,Long sharedCompId, String userName, String authName, String appName, int comp_no,int displayNo, CreatorRequest creatorRequest) throws Exception;

    public Hashtable copyHtmlView(Long compId, String viewList, String authName, CreatorRequest creatorRequest) throws Exception;

    /**
     * Receives an ExecuteWorkFlow and returns an ExecuteWorkFlow. Callers should use the returned
     * reference, since the interface does not promise it is the same object.
     */
    public ExecuteWorkFlow executeClientWorkflow(ExecuteWorkFlow executeWorkFlow,Long loginId, Hashtable params, ClientInterfaceImpl clientInterface, boolean isConsole)throws Exception;

    public void delOldSchedule(Long userLoginId) throws DataAccessException;

    /**
     * addCustomEvent takes appID first, while modifyCustomEvent below takes userLoginId and
     * loginId. Both pass the event as a CustomEventObj.
     */
    public Hashtable addCustomEvent(Long appID, CustomEventObj customEventObj, String userName, CreatorRequest creatorRequest) throws Exception;

    public Hashtable modifyCustomEvent(Long userLoginId, Long loginId,CustomEventObj customEventObj, CreatorRequest creatorRequest) throws Exception;

    /**
     * modifyFormEvent takes a viewId before loginId, while addFormEvent below starts with loginId,
     * so the same Long argument sits at different positions in the two calls.
     */
    public Hashtable modifyFormEvent(Long viewId,Long loginId, FormEventObj formEventObj, CreatorRequest creatorRequest) throws Exception;

    public Hashtable addFormEvent(Long loginId,FormEventObj formEventObj, CreatorRequest creatorRequest) throws Exception;

    public void markManagedApp(Long applnId, String owner) throws DataAccessException;

    /**
     * The schedule enable and disable pair takes a userName and declares only DataAccessException.
     * The event pair below takes only ids and declares Exception, and enable additionally lists
     * ScheduleConfigureException.
     */
    public void zcAdminDisableSchedules(List<Long> idlist, String userName) throws DataAccessException;

    public void zcAdminEnableSchedules(List<Long> idlist, String userName) throws DataAccessException;

    public void zcAdminDisableEvents(List<Long> idList) throws Exception;

    public void zcAdminEnableEvents(List<Long> idList) throws DataAccessException,ScheduleConfigureException, Exception;

    /**
     * Both list methods return untyped Lists and take untyped id lists, so element types are fixed
     * by the implementing class.
     */
    public List userScheduleList(String userName, Long appID, List idList) throws DataAccessException;

    public List systemScheduleList(String appName, List loginIdList) throws DataAccessException;
    /**
     * Row-returning addRecord overload driven by a RecordAction. executeOnCommit on the next line
     * takes the same four leading argument types plus a Row, the type this overload returns.
     */
    public Row addRecord(RecordAction recordAction,Map map,DataObject setDO,DataObject formDO,Hashtable hashTable) throws Exception;
    public void executeOnCommit(RecordAction recordAction, Map map, DataObject setDO, DataObject formDO, Row row ) throws Exception;
    /**
     * Returns a LiveUpdateContext and takes the row and module info as Hashtables.
     */
    public LiveUpdateContext updateIntegrationFormRecords(HttpServletRequest request, String moduleName,Hashtable row,Hashtable moduleInfoHT)throws Exception;


    /**
     * Lists PaymentFeatureException before Exception, so callers can catch the payment-specific
     * failure first.
     */
    public void handlePaymentNotification(Properties prop) throws PaymentFeatureException, Exception;

    /**
     * The seven-argument overload at the later line adds a trailing isTrial flag. Otherwise the
     * parameter lists match, so callers choose by passing that flag or not.
     */
    public void handleSignupUserDbStuff(String userName, String appName, CreatorUser creatorUser, String timeZone, boolean signedUpUsingPublicPortal, boolean customerPortalSignUpReq) throws Exception;

    /**
     * loginId is a primitive int here, unlike the Long ids used elsewhere, so a null id cannot be
     * passed.
     */
    public void doSignupStuffInUserScope(int loginId, String userName, String actualUserName) throws Exception;

    /**
     * Returns a JSONObject and, like handlePaymentNotification, declares PaymentFeatureException.
     */
    public JSONObject handlePaymentCallback(Long userId, Long appId, String transactionId, String cancelurl) throws PaymentFeatureException, Exception;
    public void handleSignupUserDbStuff(String userName, String appName, CreatorUser creatorUser, String timeZone, boolean signedUpUsingPublicPortal, boolean customerPortalSignUpReq,boolean isTrial) throws Exception;

    /**
     * systemDS is a boxed Integer, so null is accepted at compile time.
     */
    public HashMap getModuleFCDetails(HttpServletRequest request, String moduleName, List columnList, Integer systemDS, CreatorRequest creatorRequest) throws Exception;
    
    /**
     * The separator is passed as its own String argument beside appName and siteName.
     */
    public DataObject createHiddenApplication(String appName , String siteName,String separator) throws DataAccessException;

    /**
     * Returns a boxed Boolean, so a caller unboxing the result into a boolean gets a
     * NullPointerException if the implementation returns null.
     */
    public Boolean getIsFeatureEnabled(int featureId);

    public boolean checkForRowExistance(int rowId);

    public TableDefinition getTableDefinitionByName(String tableName) throws MetaDataException;

    /**
     * getUsageMode and getFeatureUsageMode(int) further down both map an int featureId to an int,
     * and neither declares a checked exception.
     */
    public int getUsageMode(int featureId);

    public void doSalesStuff(Lead salesContext, long userId) throws Exception;

    /**
     * Declares Exception, so callers must handle it even though the result is a plain
     * BackupDetails.
     */
    public BackupDetails getBackupDetails(Long loggedInUserId)throws Exception;

    public void setRestoreInputStreamParams(AppRestoreSingleTaskJob system, String restoreIdentifier) throws Exception ;
    
    public PublishDetails getPackageDetails(Long packageId , Long versionId) throws MissingMetaObjectException,DataAccessException, Exception;

    public Long getPackageComponentVersionIdfromPackageComponentIdAndStatus(Long packageComponentId, String status) throws Exception;

    public Long getRefPackageReferenceEntityfromPackageComponentId(Long packageComponentId) throws DataAccessException;

     /**
      * The two updatePatch overloads differ only by a trailing packageName String.
      */
     public void updatePatch(Long userLoginId, Long packageId, String userName) throws MissingMetaObjectException, DataAccessException, Exception;

    public void updatePatch(Long userLoginId, Long packageId, String userName, String packageName) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * Returns the created patch's id as a Long. The three leading Long ids and two Strings are
     * positional.
     */
    public Long createPatch(Long sLoginId, Long packageId, String sPackageName, Long userLoginId, String pubishDesc, Long refpackageVersionId) throws Exception;

    public void createUpdate(Long packageId, Long refpackageVersionId, Long refpackageRefId, Long userLoginId) throws DataAccessException;

    /**
     * Returns a String-to-String map and declares Exception.
     */
    public Map<String, String> getClientDetails() throws Exception;

    public Long getClientInstalledPackageDetails(Long mappedPackageId) throws Exception;

    public String getCRMConnectionDetails() throws Exception;

    public Installed_Packages getInstalledPackage(Long installedPackageId) throws Exception;

    /**
     * The two getPublishedApplications overloads return the same List type. The two-argument form
     * adds a packageId.
     */
    public List<WebApplication> getPublishedApplications(Long appId) throws Exception;

    public List<WebApplication> getPublishedApplications(Long appId, Long packageId) throws Exception;

    public Map<String, Object> getApplicationDetails(Long appId) throws Exception;

    public Long createApplicationFromPackage(String appName, String displayName, String applicationDesc, String userName, String timeZone, Long packageId) throws Exception;

    /**
     * Takes a servicename String before the application id, and returns nothing.
     */
    public void createSandboxVersion(HttpServletRequest request, String servicename, Long applnId) throws Exception;

    public String publishPackage(HttpServletRequest request, Long applnId, Long packageId, Long refPackageVersionId, Long packageRefId) throws Exception;

    /**
     * Returns a Long and takes seven positional arguments, five of them Long ids, so their order
     * must match the declaration.
     */
    public Long publishMarketPlacePackage(Long packageId,Long packageVersionId, Long appVersion, Long applnId, String desc,Long categoryId,Long loginUserId) throws Exception;

    /**
     * installPackage needs an HttpServletRequest, while installPlatformPackage and
     * installEntireAppDS below take only a PublishDetails plus a String. They can therefore run
     * without a servlet request.
     */
    public void installPackage(HttpServletRequest request, PublishDetails publishDetails) throws MissingMetaObjectException, DataAccessException, Exception;

    public void installPlatformPackage(PublishDetails publishDetails, String mappedPackageIds) throws MissingMetaObjectException, DataAccessException, Exception;

    public Long installEntireAppDS(PublishDetails publishDetails, String url) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * Overloaded with isDeveloper(Long, Long) further down. A boolean second argument selects this
     * form and a Long selects the other. A null second argument selects the Long form, since null
     * cannot be a primitive boolean.
     */
    public boolean isDeveloper(Long appId, boolean allDeveloperCanAccess) throws Exception;

    public Long getLatestPublishedVersionId(Long appId) throws MissingMetaObjectException, DataAccessException, Exception;

    public void addDeveloper(HttpServletRequest request) throws Exception;

    public ZCUniqueComponents getUniqueComponents(Long packageId) throws Exception;

    public ZCClientApplication getClientApplication(Long appId) throws Exception;

    /**
     * platformPublish and the schedule-driven publish methods below all return Long and take many
     * adjacent Strings (names, settings strings), which the compiler cannot tell apart if
     * reordered.
     */
    public Long platformPublish(HttpServletRequest request,Long loginId,JSONObject props,Long packageId,String applnName,String userNames)throws Exception;

    public Long publishPackageFromSchedule(Long packageId,Long loginId,String packageName,String userName,Long refPackageVersionId,String publishedDesc,String applnName,String actualSettings,String currencySettings,boolean copyShare)throws Exception;

    public void CreateSandboxForSchedule(Long loginId,String userName,String servicename1,String actualName,String actualSettings,String currencySettings,boolean copyShare)throws Exception;

    public void createSandbox(ZCApplication app, String servicename, String userName, HttpServletRequest request, boolean copyShare) throws Exception;

    /**
     * Twelve arguments ending in two boxed Booleans, systemScheduled and createLinkName, which
     * accept null.
     */
    public Long platformPublishFromSchedule(Long appId,JSONObject props,String applnName1,String userNames,String servicename1,Long packageId,String applnName,String actualSettings,String currencySettings,String dateSettings,Boolean systemScheduled,Boolean createLinkName)throws Exception;

    /**
     * Returns nothing, unlike the other schedule publish calls. Takes a ZCApplication object
     * rather than an application id.
     */
    public void sandboxPublishForSchedule(String username1,String service,String actualUsername,ZCApplication app,JSONObject props,Long packageId,Long sandBoxId,String timezone,String currencySettings,Long refPackageVersion) throws Exception;

    /**
     * The subscription add and cancel pair share the same two-String signature.
     */
    public void addExtensionSubscriptionInfo(String extensionName, String actualName) throws Exception;

    public void cancelExtensionSubscription(String extensionName, String actualName) throws Exception;

    public String getEntireAppDsScript(String authKey)throws Exception;

    /**
     * enablePackageTrial takes the trial length as a boxed Long trialDays, while
     * disablePackageTrial below takes only the package and user name.
     */
    public void enablePackageTrial(Long packageId, Long loginUserId, Long trialDays, String userName) throws Exception;

    public void invokeWorkAppRecordAddition(Long packageId,Long loginUserId)throws Exception;

    public void disablePackageTrial(Long packageId, String userName) throws Exception;

    public void enablePackage(Long packageId) throws Exception;

    /**
     * Returns a Set, so the package ids come back with no duplicates and no promised order.
     */
    public Set<Long> getDeveloperAppDeploymentPackageIds(Long loginId)throws Exception;

    public Long getOwnerZuid() throws DataAccessException, MissingMetaObjectException, Exception;

    public ZCApplication getZCApplication(Long applnId)throws Exception;

    public ZCDashboardApps getZCDashboardApps()throws Exception;

    public Long getUserIdforAppListing(Long loginId)throws Exception;

    public HashMap<Long, Map<String,String>> getAppDetailsForUserId(Long zuid)throws Exception;

    public ZCClientApplication getZCClientApplication(Long packageId)throws Exception;

    /**
     * Overloaded with getApplication(Long) further down. A call with a literal null does not
     * compile, because both String and Long accept it and neither is more specific; the caller
     * must cast. The same applies to each String and Long overload pair below.
     */
    public ZCApplication getApplication(String userName)throws Exception;

    public ZCAccount getAccount() throws Exception;

    /**
     * Takes a loginId and a boolean flag. getFunctionByAppID below takes only a Long.
     */
    public ZCFunctions getFunction(Long loginId,boolean flag)throws Exception;

    /**
     * The metadata getters from here to getReport declare MissingMetaObjectException next to
     * DataAccessException, so callers can handle that case apart from database failures.
     */
    public ZCForm getForm(Long formId) throws DataAccessException, MissingMetaObjectException, Exception;

    public ZCFormField getFormField(Long fieldId) throws DataAccessException, MissingMetaObjectException, Exception;

    public ZCView getView(Long viewId) throws DataAccessException, MissingMetaObjectException, Exception;

    public ZCFunctions getFunctionByAppID(Long loginUserId) throws DataAccessException, Exception;

    /**
     * Takes a list of login ids and returns a Collection, so the result's order is not promised by
     * the type.
     */
    public Collection<ZCApplication> getApplications(List<Long> loginIdList) throws DataAccessException, Exception;

    public ZCAppResource getResource(Long loginId) throws MissingMetaObjectException, DataAccessException, Exception;

    public Roles getRoles(Long loginId, Long roleId) throws MissingMetaObjectException, DataAccessException, Exception;

    public Profiles getProfiles(Long loginId, Long profileId) throws MissingMetaObjectException, DataAccessException, Exception;

    public ZCApplication getApplication(Long applnId) throws MissingMetaObjectException, DataAccessException, Exception;

    public ZCForm getFormFromLinkId(Long formLinkId) throws DataAccessException, MissingMetaObjectException, Exception;

    public ZCSharedForm getSharedForm(Long applnId, Long userId, Long loginId) throws DataAccessException, MissingMetaObjectException, Exception;

    public ZCViewField getViewField(Long viewColumnId) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Returns a ZCPackage, while getService further down takes the same kind of packageId and
     * returns a ZCService.
     */
    public ZCPackage getPackage(Long packageId) throws MissingMetaObjectException, DataAccessException, Exception;

    public ZCShare getZCShare(Long loginId) throws Exception;

    public ZCSharedComponent getComponent(Long loginId, Boolean bool) throws DataAccessException, Exception;

    public ZCAnalyticsReport getReport(Long reportId) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Declares only Exception, not the narrower meta exceptions listed by the neighbouring
     * getters.
     */
    public ZCRecordTemplate getTemplate(Long compId) throws Exception;

    public Extension_License_Subscriptions getSubscriptionForExtension(String extensionName) throws Exception;

    public ZCTransactionDetails getZCTransacionDetails() throws DataAccessException, MissingMetaObjectException, Exception;

    public int getCustomersCount() throws DataAccessException, MissingMetaObjectException,Exception;

    /**
     * isSuperAdmin, isSubscriptionPermitted, isUserActive, isSetupPermitted and
     * isAccountAdministrator each come as a String overload and a Long overload. Passing a plain
     * null to any of them is ambiguous and does not compile.
     */
    public boolean isSuperAdmin(String userName) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isSuperAdmin(Long loginId) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * getUserIdFromEmailId and getUserIdForEmailId further down have identical parameter and
     * return types. Only the name separates them.
     */
    public Long getUserIdFromZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception;

    public Long getUserIdFromEmailId(String emailId) throws DataAccessException, MissingMetaObjectException, Exception;

    public MyUsers getMyUserEntity(Long userId) throws MissingMetaObjectException, Exception;

    public ZCUsage_Properties getZCUsageProperty(String propertyname) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * getActiveMyUsersIterator and getInActiveMyUsersIterator return raw Rows. Their other
     * counterparts here return entity objects.
     */
    public Iterator<Row> getActiveMyUsersIterator() throws DataAccessException;

    /**
     * Returns a boxed Integer and declares SQLException and QueryConstructionException, unlike
     * getActiveUserCount near the top, which returns a primitive int with no checked exception.
     */
    public Integer getActiveUsersCount() throws SQLException, QueryConstructionException;

    public Integer getWebComponentsCount();

    public Iterator<Row> getInActiveMyUsersIterator() throws DataAccessException;

    public boolean isSubscriptionPermitted(Long loginId) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isSubscriptionPermitted(String userName) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Overloaded with getFeatureUsageMode(int) further down. The no-argument form returns an
     * Iterator of usage-mode entities, while the int form returns an int.
     */
    public Iterator<ZC_Feature_UsageMode> getFeatureUsageMode() throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Returns a String-keyed map of Long values. getAppsOwnerMap further down has a similar name
     * but returns a Long-keyed map of Long lists.
     */
    public Map<String, Long> getAppOwnersMap() throws DataAccessException, MissingMetaObjectException, Exception;

    public String getUserName(Long loginId) throws DataAccessException, MissingMetaObjectException, Exception;

    public String getEmailFromZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception;

    public Long getUserIdForEmailId(String emailId) throws DataAccessException, MissingMetaObjectException, Exception;

    public List<WebApplication> getPersonalApps() throws DataAccessException, MissingMetaObjectException, Exception;

    public String getScreenName(String emailId) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isUserActive(String emailId) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isUserActive(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isCustomerActive(Long customerId) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Returns a Map keyed by Long, so lookups need a boxed key of the same type.
     */
    public Map<Long, MyUsers> getUsers() throws DataAccessException, MissingMetaObjectException, Exception;

    public Iterator<Row> getMyUsersIteratorFromApplicationId(Long applicationId) throws DataAccessException;

    public String getEmailId(Long userId) throws DataAccessException, MissingMetaObjectException, Exception;

    public Integer getRoleFromZuid(Long userId) throws DataAccessException, MissingMetaObjectException, Exception;

    public String getClientSubDomain() throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Takes a list of Long ids and returns a list of MyUsers entities.
     */
    public List<MyUsers> getMyUserEntities(List<Long> userLoginIdline) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isSetupPermitted(Long loginId) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isSetupPermitted(String userName) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isCreateAppPermitted(String emailId) throws DataAccessException, MissingMetaObjectException, Exception;

    public Integer getCurrentPlanNo() throws DataAccessException, MissingMetaObjectException, Exception;

    public Long getSuperAdminZuid() throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * The account's stored add-on property with the given key, or null when the account has none.
     */
    public ZCAddOn_Properties getZCAddOnProperty(String addonKey) throws Exception;

    public String getSuperAdminEmail() throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isCustomerPortalEnabled() throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isNewShareModuleEnabled() throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isTranslationEnabled() throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isLiveDeskIntegrationEnabled() throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isChatEnabled() throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Overloaded with getInstalledPackages(Long) further down. This no-argument form returns a Map
     * keyed by Long, while the Long form returns an Iterator.
     */
    public Map<Long, Installed_Packages> getInstalledPackages() throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Returns an untyped List and takes a WorkflowBean with a makePrivate flag, a userName and two
     * Long keys.
     */
    public List newVersionInstall(WorkflowBean sessionWfBean, boolean makePrivate, String userName, Long webApplnAuthKey, Long compositeKey) throws Exception;

    public List<Long> getInstalledApplicationIdListFromPackageId(Long packageId) throws Exception;

    public Iterator<Client_Details> getActiveClients() throws Exception;

    public boolean isCustomerPortalNewPageBuilderEnabled() throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean canAccessNewPagesUsingDefaultPortalDomain() throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * reportId is a boxed Integer, and the result is a boxed Boolean that may be null.
     */
    public Boolean isFeatureUsageModePresent(Integer reportId);

    public int getFeatureUsageMode(int featureId);

    /**
     * The account id, the limit calculator and the two feature flags from here on declare no
     * checked exception.
     */
    public Long getAccountId();

    public CalculateLimit getcomputeLimitInstance();

    public boolean isEmailVerificationEnabled();

    public boolean isSAMLAuthFeatureEnabled();

    public String getApplicationLinkName(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception;

    public Long getApplicationId(String appName) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * The three getPageComponentEntity overloads take (Long, String), (Long, Long) and (String,
     * String). A Long first argument with a null second is ambiguous between the first two and
     * does not compile without a cast.
     */
    public Page_Component getPageComponentEntity(Long pageId, String pageName) throws MissingMetaObjectException, DataAccessException, Exception;

    public Page_Component getPageComponentEntity(Long applicationId, Long compId) throws MissingMetaObjectException, DataAccessException, Exception;

    public Page_Component getPageComponentEntity(String appName, String pageName) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * getAppDetailsMap comes in Long and String forms, so a null argument must be cast to choose
     * one.
     */
    public Map<String, Object> getAppDetailsMap(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception;

    public Map<String, Object> getAppDetailsMap(String applicationName) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * Selects one Application_Properties by application id and an int portalType.
     * getAppPropEntities below returns all of them for the application as an Iterator.
     */
    public Application_Properties getApplicationProperty(Long applicationId, int portalType) throws MissingMetaObjectException, DataAccessException, Exception;

    public List<Long> getFormIds(Long loginUserId) throws MissingMetaObjectException, DataAccessException, Exception;

    public Iterator<Application_Properties> getAppPropEntities(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception;

    public List<AppCreator_Views> getViewEntitiesList(Long loginUserId) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * getApplicationName has Long and String overloads that both return a String, so a bare null
     * argument is ambiguous.
     */
    public String getApplicationName(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception;

    public String getApplicationName(String appName) throws MissingMetaObjectException, DataAccessException, Exception;

    public Boolean getIsAppPublic(String appName) throws MissingMetaObjectException, DataAccessException, Exception;

    public String getFormLinkName(Long formId) throws DataAccessException, MissingMetaObjectException, Exception;

    public Iterator<Template_Config> getTemplates(Long userLoginId) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * The three form-detail maps take a form link id, a login id and a form id respectively. All
     * are Long, so the compiler cannot catch a swapped id.
     */
    public Map<String, Object> getFormDetailsMapByFormLinkId(Long formId) throws Exception;

    public Map<String, Object> getFormDetailsMap(Long loginId) throws Exception;

    public Map<String, Object> getBaseFormDetails(Long formId) throws Exception;

    public String getViewLinkName(Long viewId) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Takes the connection id as a String and returns a boolean.
     */
    public boolean populateConnectionForPivotReports(String connectionId) throws Exception;

    public String getLabelName(Long loginId) throws DataAccessException, MissingMetaObjectException, Exception;

    public String getApplicationLinkNameFromFormField(Long fieldId) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * Declares SQLException and QueryConstructionException rather than a general Exception.
     */
    public void alterTable(AlterTableQuery alterTableQuery) throws SQLException, QueryConstructionException;

    /**
     * Takes a set of link names, despite the parameter's CSV name, and returns a map from String
     * to Integer length.
     */
    public Map<String, Integer> getColumnsDataLength(String tableName, Set<String> linkNameCSV) throws Exception;

    /**
     * The Boolean argument is boxed and may be null. isFunctionExists and addNewFunction below key
     * by the same Long application id.
     */
    public Map<String, Object> getZCFunctionMap(Long applicationId, Boolean bool) throws DataAccessException, Exception;

    public boolean isFunctionExists(Long applicationId, String libName, String functionName) throws DataAccessException, Exception;

    public Long addNewFunction(Long applicationId, String functionName, String linkName, CreatorRequest creatorRequest) throws Exception;

    /**
     * The role checks from here to isActiveAppUser take loginUserId first and loginId second. The
     * default isApplication* methods at the end of the interface take userId first and appId
     * second instead.
     */
    public boolean isDeveloper(Long loginUserId, Long loginId) throws MissingMetaObjectException, Exception;

    public boolean isAdministrator(Long loginUserId, Long loginId) throws MissingMetaObjectException, Exception;

    public boolean isAppUser(Long loginUserId, Long loginId) throws MissingMetaObjectException, Exception;

    public boolean isActiveAppUser(Long loginUserId, Long loginId) throws MissingMetaObjectException, Exception;

    /**
     * Returns a String-keyed map for a resource and a logged-in user.
     */
    public Map<String, Object> getResourceDetailsMap(Long loginId, Long loggedInUserId) throws MissingMetaObjectException, Exception;

    public Iterator<Profiles> getProfileEntities(Long applicationId) throws MissingMetaObjectException, Exception;

    public Profiles getProfileEntity(Long loginId, Long loggedInUserId) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * Returns a boxed Boolean, so a null result is possible at the type level.
     */
    public Boolean isUserInProfile(String emailId, Long applicationId, Long profileId) throws Exception;

    public void removeUser(String appName, String emailId) throws Exception;

    /**
     * The final boolean checkPermission lets the caller choose whether a permission check runs.
     */
    public boolean changeOrgUserProfile(String emailId, String shareUserName, String role, boolean checkPermission) throws Exception;

    public Iterator<Roles> getRoleEntities(Long applicationId) throws MissingMetaObjectException, Exception;

    public Roles getRoleEntity(Long loginId, Long loggedInUserId) throws MissingMetaObjectException, DataAccessException, Exception;

    /**
     * hasPredefinedProfiles and hasPredefinedRoles share one signature, so the name alone decides
     * which runs.
     */
    public boolean hasPredefinedProfiles(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception;

    public boolean hasPredefinedRoles(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception;

    public Roles getRootRoleEntity(Long applicationId) throws Exception;

    public Iterator<Installed_Packages> getInstalledPackages(Long applicationId) throws Exception;

    /**
     * hasSandboxApp declares Exception, while getSandboxAppId below declares none and returns a
     * boxed Long.
     */
    public boolean hasSandboxApp(Long applicationId) throws Exception;

    public Long getSandboxAppId(Long applnId);

    public void restoreAuditedRecords(ZCForm formObj, Long appId)  throws Exception;
	
    /**
     * Returns a primitive int and takes no argument, so the count it gives depends only on the
     * implementing instance.
     */
    public int getActualRecordCount();
	
    /**
     * Takes an AddRecordAction plus the same DataObject and Hashtable arguments as the
     * Row-returning addRecord, and adds a HashMap of file values.
     */
    public Row importFormData(AddRecordAction addRecordAction, DataObject setDO, DataObject formDO, Hashtable hashTable, HashMap fileValues) throws Exception;

    public boolean isAdministratorOrDeveloper(Long loginUserId, Long loginId) throws MissingMetaObjectException, Exception;

    /**
     * Returns a JSONObject and takes three Long ids after the app name and before a last Long
     * appId. The positions must be kept.
     */
    public JSONObject hiddenInstall(String appName, Long applicationId, Long userId, Long dashboardId, Long appId) throws Exception;
    
    public void deleteMigratedView(Long pageId, String linkName, String viewName) throws Exception;

    public boolean relTableContainsDuplicates(String connectionTable, String tableName) throws Exception;

    public String getFileContent(Long compId) throws Exception;

    /**
     * The two trailing booleans, sendEmail and createUserIfNotActiveUser, compile in either order.
     */
    public void migrateDeveloperAccount(String emailId, boolean sendEmail, boolean createUserIfNotActiveUser) throws Exception;

    public ApplicationBean populateApp(WorkflowBean sessionWfBean) throws Exception;

    public void setDefaultPaymentGateway(Long platenNo) throws Exception;

    public void doRecordSyncRescheduling(Long loginUserId, Long sLoginId) throws Exception;

    public void checkAndCreateZiaRecordSyncSchedule(Long loginId, Long loginuserId) throws Exception;

    /**
     * Declares no checked exception and returns a String.
     */
    public String migrationDeveloperAccounttoC5(String publicKey);

    public ZCService getService(Long packageId) throws MissingMetaObjectException, DataAccessException, Exception;

    public ZCView getBasedOnView(ZCAnalyticsReport reportObj) throws Exception;

    public Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long reportId) throws Exception;

    /**
     * Declares only DataAccessException and MissingMetaObjectException, not Exception.
     */
    public Iterator<ZCFormField> getFormFields(Long formId) throws DataAccessException, MissingMetaObjectException;
    /**
     * Five arguments, four of them Strings, so their order is the only thing keeping them apart.
     */
    public JSONObject handleCheckoutWebhook(String dayouttext, String eventType, String applicationId, Long userId, String plan)throws Exception;

    public void trackFeature(Long usageType, Long userId) throws Exception;

    /**
     * Returns a primitive int and takes a status String after three Long ids.
     */
    public int checkAndUpdateTransactionStatus(Long appId, Long applnId, Long oldHostedVersion, String status1) throws Exception;		

    public JSONObject executePaymentWorkflow(Long hostedVersionUserId, Long appLoginId, Long planId, int paymentType, String publicKey) throws Exception;
    public void updateGeoCode(String server, Long appId, boolean useMasterIfTableIsStale) throws Exception;

    /**
     * Returns the content as a raw byte array. Language, account and keys are all passed as
     * Strings.
     */
    public byte[] getDocumentContent(String languageCode, String accountApplicationJsonObj, String keysObj, boolean isTrial) throws Exception;
    /**
     * These four queries declare no checked exception. Three of them take a String user name or a
     * Long id and return a boolean.
     */
    public long getCustomFileSize();
    public boolean isStageApp(String userName);
    public boolean isIdeApp(String userName);
    public boolean isEnvironmentEnabledForApp(Long applicationId);

    /**
     * The IllegalArgumentException here is written fully qualified. Without the package prefix the
     * simple name would resolve to java.lang.IllegalArgumentException, which is a different,
     * unchecked type.
     */
    public Long getNextEnvironmentApp(Long applicationID) throws MissingMetaObjectException, com.zoho.creator.cpa.exception.IllegalArgumentException, DataAccessException;

    public boolean isAccountAdministrator(Long loginUserId) throws DataAccessException, MissingMetaObjectException, Exception;

    public boolean isAccountAdministrator(String emailId) throws DataAccessException, MissingMetaObjectException, Exception;

    /**
     * The names map and the id map both take an application id and declare only
     * MissingMetaObjectException.
     */
    public Map<String, String> getEnvironmentNamesMap(Long applicationId) throws MissingMetaObjectException;

    public Map<String, Long> getEnvironmentIdMap(Long applicationId) throws MissingMetaObjectException;

    public String getEnvironmentAppLinkName(String applicationName, String environmentName) throws Exception;

    /**
     * accountId is a primitive long, and the only checked exception is ZCLSQLException.
     */
    public boolean isScreenNameExist(String screenName, long accountId) throws ZCLSQLException;
   
    /**
     * Takes two separate sets of table names and view names, so duplicates within each set
     * collapse before the call.
     */
    public void dropTables(Set<String> tableNames, Set<String> viewNames) throws Exception;

    public EnvironmentsMeta getEnvironmentsMeta()throws MissingMetaObjectException;

    public EnvironmentAppsMeta getEnvironmentAppsMeta()throws MissingMetaObjectException;

    public boolean isEnvironmentEnabled();

    public Long getDevelopmentAppId(Long stageAppId) throws DataAccessException;

    public void creatorSignUpImpl(WorkspaceContext spaceContext) throws Exception;

	/**
	 * Both workflow triggers take a WorkflowVars and return a JSONArray. Only the first String
	 * argument, a button name or an action name, differs.
	 */
	public JSONArray triggerButtonWf(String buttonName,WorkflowVars wfVars) throws Exception;
	public JSONArray triggerCustomAction(String actionName,WorkflowVars wfVars) throws Exception;

      public boolean checkDBAvailability() throws Exception;
    /**
     * domainID is a primitive long, and the result is a boolean.
     */
    public boolean updateDKIMConfig(long domainID) throws DataAccessException;

    public List<String> getSpaceCustomerPortalDomains(Long spaceId)throws Exception;

    /**
     * Counts by a ZCForm and a FieldCriteria and returns a primitive int.
     */
    public int getRecordCount(ZCForm formObj, FieldCriteria queryExecutor) throws Exception;

    public void addAdminsToApp(Long appId, Long createdByUserId) throws Exception;

    /**
     * The two builderGalleryApplicationInstall overloads differ in arity (nine versus ten) and
     * both return a String-keyed map. Each takes a second ZohoCreatorBean argument, so the install
     * can work with another bean instance as well as this one.
     */
    public  Map<String, Object> builderGalleryApplicationInstall(Long appId, String appName, String linkName, Long applicationId, String loginEmail, ZohoCreatorBean zohoCreatorBean, String servicename, HttpServletRequest request, int operationType) throws Exception;
    /**
     * The ten-argument form takes package and version ids, a developer scope String, a client
     * space id and a remote address, and ends with an int installation_source.
     */
    public Map<String, Object> builderGalleryApplicationInstall(Long packageId, Long packageVersionId, String developerScopeId, String clientScreenName, Long clientSpaceId, String cancelRedirectUrl, ZohoCreatorBean devZCBean, String remoteAddr, HttpServletRequest request, int installation_source) throws Exception;

    /**
     * No public modifier, but interface methods are public by default, so implementations must
     * still declare it public.
     */
    void executeTransition(BlueprintContext target) throws Exception;

    public void scheduleServerMonitoringTask(String mimeType)throws Exception;

    /**
     * getUserRegistryId declares only DataAccessException, while getRegistryIdByName below
     * declares Exception.
     */
    public Long getUserRegistryId() throws DataAccessException;

    public Long getRegistryIdByName(String registryName) throws Exception;

    public Long createDatasource(ServiceModuleInfo serviceModuleInfo) throws Exception;
    /**
     * Returns a boolean and takes three Strings in a fixed order.
     */
    public boolean scheduleSuperAdminChangetask(String servicename, String emailId1, String userName) throws Exception;
    
    /**
     * The operation is passed as a Long, not an enum, so any value compiles.
     */
    public void initializePositionColumn(Long formId, Long operation) throws Exception;

    public Long getRelTableRecordsCount(Long formId, Long loginId) throws Exception;

    public boolean isMigrationInitiated(Long appId) throws Exception;

    /**
     * Returns a boxed Boolean, as do the widget and extension checks below, so a null result is
     * possible.
     */
    public Boolean isApplicationOwner(Long applicationLoginId) throws DataAccessException;

    public Boolean isWidgetCreationAllowed() throws Exception;

    public Boolean isAlreadyInstalledExtension(String extType) throws Exception;

    public Integer fetchOldShareAppsCount() throws Exception;
    
    public void resetIfPortalSignupNotifRecipient(Long userLoginId) throws Exception;

    /**
     * Returns a String and takes a list of email ids followed by an id and two Strings.
     */
    public String connectUserUpdate(List<String> emailIdList, Long publishedAppId, String emailId, String userName)throws Exception;

    public void addSharingRuleTrackingADLM(Long applicationId)throws Exception;

    /**
     * deleteMember and deleteInvitation both take a primitive long applicationId and return a
     * boolean.
     */
    public boolean deleteMember(long user, long applicationId) throws Exception;

    public boolean deleteInvitation(long applicationId, String email) throws Exception;

    public void updatePrimaryEmail(Long userLoginId) throws Exception;

    public Map<Long, List<Long>> getAppsOwnerMap() throws Exception;

    /**
     * isPrivate is an int here rather than a boolean, and no checked exception is declared.
     */
    public JSONObject getDeepLinkResponse(Long appId, int isPrivate);

    /**
     * The onboard file methods from here to closeStratusOutputStream declare no checked
     * exceptions, and two of them return boxed Booleans.
     */
    public Boolean updateOnboardAppFile(InputStream inputStream, String loginAuthId);

    public String getOnboardAppURL(String applnAuthKey);

    public OnboardBackupStream getOnboardAppStream(String appName);

    public Boolean closeStratusOutputStream(OutputStream out);

    public void updatePortalUserProfile(Long appId, DataObject portalObject) throws DataAccessException;

    /**
     * Takes a ZCApplication, a Profiles entity and a DataObject for the profile together.
     */
    public void updateUserProfile(ZCApplication application, Profiles profile, DataObject profileDO) throws Exception;

    public void addUserThroughDeluge(UsersUpdateContext userContext) throws Exception;

    public void disablePortalZohoFedOnChangeOwner();

    /**
     * Writes to a caller-supplied ServletOutputStream. The interface does not state who closes it.
     */
    public void downloadPdf(Long sandboxId, boolean isPrivate, String archiveImportPath, Locale loc, boolean c5, ServletOutputStream outputStream) throws Exception;
    public void migrateOldPrediction(Long applicationId) throws Exception;

    public void downloadShareMigrationPdf(Long appId, boolean isPrivate, HttpServletResponse staggingResponse) throws Exception;

    public void deleteSystemScheduleInputs(SystemScheduler sysSchedule) throws Exception;

    @Deprecated
    public void loadAppMenuEnabledAppList(ZCDashboardApps publishedApps) throws ZCLSQLException;

    public void updateThumbnailValue(String authorizationId, String thumbnailUrl, Long publishedAppId, String publicKey) throws Exception;

    public void superAdminChangeProcess(Long loginId,String emailId,boolean continueProcess) throws Exception;

    /**
     * Takes a ZCConnection object, not an id.
     */
    public void deletePhoneBridgeConnection(ZCConnection phoneBridgeTwilio)throws Exception;

    public boolean hasC4SharedApp() ;

    public boolean acceptInvitation(String invitationID) throws Exception; 

    public CustomFunctionMeta getCustomFunctionMeta(Long functionIdentifier) throws MetaException;

    public boolean isOnBoardingSupportEnabled();

    /**
     * Deletes the application described by the params (data, meta and files) through the cleanup
     * manager of the owner's space.
     */
    public default void doDelete(com.zoho.creator.dmo.delete.DeleteAppParams params) throws Exception {
        // Every deletion made through the two defaults below ends here, so an implementation that
        // overrides doDelete changes their behaviour as well.
        com.zoho.creator.dmo.manager.CleanupManager.doAppDeletion(params);
    }

    /**
     * Delegates with a null packageId, so the plain form and the package form share one path into
     * doDelete.
     */
    public default void deleteApplication(Long appId, String linkName, String appOwnerZuid, String loginZuid, boolean updateRecordCount) throws Exception {
        deleteDeveloperApplication(appId, null, linkName, appOwnerZuid, loginZuid, updateRecordCount);
    }

    /**
     * As deleteApplication, for an application installed from the given package (may be null).
     */
    public default void deleteDeveloperApplication(Long appId, Long packageId, String linkName, String appOwnerZuid, String loginZuid, boolean updateRecordCount) throws Exception {
        // A new params object is filled from the arguments for each call, and no argument is
        // checked here. Nulls, including the package id passed by deleteApplication, reach
        // doDelete as given.
        com.zoho.creator.dmo.delete.DeleteAppParams params = new com.zoho.creator.dmo.delete.DeleteAppParams();
        params.setAppId(appId);
        params.setPackageId(packageId);
        params.setLinkName(linkName);
        params.setAppOwnerZuid(appOwnerZuid);
        params.setLoginZuid(loginZuid);
        params.setUpdateRecordCount(updateRecordCount);
        doDelete(params);
    }

    /**
     * Returns whatever ZCApps.getInstance gives and keeps no reference in the bean.
     */
    public default com.zoho.creator.metaobject.ZCApps getZCApps() throws DataAccessException {
        return com.zoho.creator.metaobject.ZCApps.getInstance();
    }

    /**
     * The helper takes appId first, so the two arguments are passed in swapped order. For example,
     * isApplicationUser(7L, 42L) calls isAppUser(42L, 7L).
     */
    public default boolean isApplicationUser(Long userId, Long appId) throws Exception {
        return com.zoho.creator.authz.internal.helper.AppUserHelperImpl.getInstance().isAppUser(appId, userId);
    }

    /**
     * As in isApplicationUser, userId and appId are swapped when passed to the admin processor.
     */
    public default boolean isApplicationAdmin(Long userId, Long appId) throws Exception {
        return com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(appId, userId);
    }

    /**
     * Swaps userId and appId when calling the helper's isDeveloper, which keeps the same order as
     * isAppUser.
     */
    public default boolean isApplicationDeveloper(Long userId, Long appId) throws Exception {
        return com.zoho.creator.authz.internal.helper.AppUserHelperImpl.getInstance().isDeveloper(appId, userId);
    }

    /**
     * Takes appId first, matching the helper's order, so the arguments pass straight through. The
     * isApplication* checks above take userId first.
     */
    public default String getAppUserProfileName(Long appId, Long userId) throws Exception {
        return com.zoho.creator.authz.internal.helper.AppUserHelperImpl.getInstance().getAppUserProfileName(appId, userId);
    }

    /**
     * The platform script cache holds the space's common app meta as one entry, so any modified
     * workflow or function drops the whole entry; it is built again on next use.
     */
    public default void invalidatePlatformScriptCache(JSONArray modifiedWorkflowIds, JSONArray modifiedFunctions) throws Exception {
        // A null list and an empty list both count as no change. For example, an empty workflow
        // array with null functions skips the call, while one modified function id on its own
        // triggers it.
        if ((modifiedWorkflowIds != null && modifiedWorkflowIds.length() > 0) || (modifiedFunctions != null && modifiedFunctions.length() > 0)) {
            com.zoho.creator.metaobject.CmnDBMetaManager.invalidateCmnAppMetaCache();
        }
    }
}
