package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.nview.NViewUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulatePageData;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Properties;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.util.DataUtil;
import com.adventnet.appcreator.util.OperationDataObject;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.form.util.FormCRUDOperationsUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.util.AppSettingsUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.sql.Timestamp;
import java.util.Iterator;
import com.adventnet.appcreator.sharing.SharedApplicationsApi;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.Objects;
import java.util.Set;
import com.adventnet.ds.query.Join;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import org.json.JSONObject;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.sql.Connection;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZCShareUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.util.stream.Collectors;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import java.util.StringTokenizer;
import java.util.Vector;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.XSSUtil;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.InputStream;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import java.util.Properties;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.ds.query.DerivedColumn;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.integration.docs.DocsIntegration;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.scheduler.populate.CustomEventObj;
import com.adventnet.appcreator.scheduler.populate.FormEventObj;
import com.adventnet.appcreator.scheduler.populate.PopulateCustomEvent;
import com.adventnet.appcreator.scheduler.populate.PopulateCustomScript;
import com.adventnet.appcreator.scheduler.populate.PopulateFormEvent;
import com.adventnet.appcreator.util.GenerateApplicationException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.packages.util.PackageUtil;
import com.adventnet.appcreator.impl.RecordAction;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.util.Arrays;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.chain.liveupdate.command.FileUploadOperation;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import java.util.Enumeration;
import java.util.HashSet;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Transformer;
import com.adventnet.appcreator.scheduler.utils.ScheduleIntegrationUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.pricing.usagelimit.RecordCountUtil;
import java.util.Collections;
import java.util.Comparator;
import org.apache.commons.lang.StringUtils;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.ZCWorkflows;
import org.apache.commons.collections.Predicate;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.packages.util.PublishDetails;
import com.zoho.creator.sales.Lead;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.command.PatchProcessor;
import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.customapps.marketplace.handlers.MarketplaceHandlerFactory;
import com.zoho.creator.customapps.marketplace.handlers.MarketplaceSubscriptionHandler;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCShare;
import com.zoho.creator.metaobject.ZCSharedComponent;
import com.zoho.creator.metaobject.ZCSharedForm;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.impl.ZCAnalyticsTableImpl;
import java.util.Collection;
import com.adventnet.appcreator.impl.AddRecordAction;
import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.adventnet.appcreator.util.ImportFormDataUtil;
import com.adventnet.ds.query.QueryConstructionException;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Client_Details;
import com.zoho.creator.entitymodel.appcreator.Extension_License_Subscriptions;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import java.sql.SQLException;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Range;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.migration.command.ReportMigration;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.creator.userdatasync.RecordSyncUtil;
import com.zoho.creator.userdatasync.ZiaRecordSyncUtil;
import java.io.PrintWriter;
import com.zoho.appcreator.admintools.bean.AdminToolsImpl;
import com.adventnet.appcreator.usagelimit.CalculateLimit;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.CreatorInstrumentManager;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.integration.geocode.GeoCode;
import com.zoho.creator.integration.geocode.GeoCodeUpdater;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.pricing.AccountProfile;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.internal.SequenceGeneratorRepository;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.api.marketplace.GalleryAppInstallObject;
import com.zoho.creator.chain.workflow.context.WorkflowChain;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.integration.internal.ZohoTransmailDKIM;
import com.zoho.creator.ipaas.datasource.ModuleProcessor;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.live.blueprint.operation.ManualTransition;
import com.zoho.creator.live.exception.general.CreatorLiveException;
import com.zoho.creator.live.form.workflow.DBPopulationWF;
import com.zoho.creator.live.form.workflow.FilePopulationWF;
import com.zoho.creator.live.form.workflow.WFClientExecution;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.scheduler.configuration.JobConfiguration;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import java.util.Calendar;
import java.util.GregorianCalendar;
import com.adventnet.iam.IAMUtil;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.AccountLevelLimit;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.chain.edit.processor.AddAppUsersProcessor;
import com.zoho.creator.dmo.backup.OnboardBackupStream;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.filestorage.PublicAccessStorage;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import java.io.OutputStream;
import java.util.Optional;
import com.adventnet.appcreator.util.AIMigrationUtil;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.google.common.base.Preconditions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.migration.oldsharemigration.PdfZFS;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.ml.consumer.accountmodels.PredictionMigration;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import java.time.ZoneId;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.iam.AppServiceMember;
import com.zoho.creator.authorization.util.IAMHandlerUtil;
import com.zoho.creator.authz.iam.IAMClientPortal;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.integrator.iam.IAMIntegratorImpl;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.google.common.collect.Multimap;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.packages.util.PackageConstants.Action;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;

/**
 * Bean that creates applications, pages, forms and views. In public applications it shares each
 * new component with the public user.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean 
{
private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

  /**
   * Nothing is read from beanDO; the bean keeps no state.
   */
  public void initialize(DataObject beanDO)throws Exception
  {
  }

  @Override
  public Hashtable createApplication(Long layoutId, String argAppName, String descr, String loginUser, String dateFormat, String workSpaceOwner, String timeZone, String pageName) throws Exception
  {
     	// The description is passed as empty, access is fixed to "public" and a default page is
     	// always created.
     	return AppCreatorUtil.createApplication (layoutId, argAppName, "", loginUser, "public", true, dateFormat,workSpaceOwner,timeZone,null,pageName);
  }

  @Override
  public Hashtable createApplication(String appName, String desc, String loginUserZuid, String access, boolean createDefaultPage, String dateFormat, String workSpaceOwnerZuid, String timeZone, String appLinkName, String pageName) throws Exception {

	// createLayout's result is cast to Long and unboxed, so a null or non-Long result fails here.
	long layoutId = (Long) AppCreatorUtil.createLayout();
	  return AppCreatorUtil.createApplication (layoutId, appName, "", loginUserZuid, access, createDefaultPage, dateFormat, workSpaceOwnerZuid, timeZone,null,pageName);
  }

  @Override
  public Long createImportApp(String appName, String appUser, int layoutType, String dateFormat, String workSpaceOwner, String access, String timeZone, String pageName)throws Exception
	{
		return AppCreatorUtil.createImportApp(appName,appUser,layoutType,dateFormat,workSpaceOwner,access,timeZone,pageName);
	}
	
  @Override
  public void createImportAppPages(Long appId, int fCount)throws DataAccessException
  {
  	AppCreatorUtil.createImportAppPages(appId,fCount);
  }

  @Override
  public DataObject createImportFormAndView(Long appid, Long pageId, boolean autoView, String formname,HashMap headerNameMap,HashMap headerValueMap, HashMap iterDataMap, String loginuser,String dateFormat, List<Integer> fieldCaptionList, HttpServletRequest request)throws DataAccessException, Exception
	{
		String applicationName = AppCreatorUtil.getAppName(appid);
		boolean isOrg = false;
		boolean isPublic = false;
		try
		{
			DataObject appdo = AppCreatorUtil.getCachedPer().get("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0));
			// A failed lookup is logged and the app is treated as not public. A null IS_PUBLIC
			// would fail on unboxing, which this catch does not cover.
			isPublic = (Boolean) (appdo.getRow("WebApplication")).get("IS_PUBLIC");
		}
		catch (DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE, "Exception",dae);
		}
		if(formname==null)
		{
			// With no form name given, the app name plus a localized suffix is used.
			formname = applicationName+" "+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.formedit.form");
		}
		if(pageId==null)
		{
			List tList= AppCreatorUtil.getPageIdsForApp(appid,false);
			if(tList == null || tList.size()==0 ){
				pageId = (Long) AppCreatorUtil.createPage(formname,"",appid,false);
			}
			else {
				String newPageName = request.getParameter("newPageName");
				// The literal text "null" counts as no new page name, like an empty value.
				if((newPageName != null && !newPageName.equals("null")) && (!newPageName.equals("")))
				{
					pageId = (Long) AppCreatorUtil.createPage(newPageName,"",appid,false);
				}
			}	
			// A non-empty extPageId parameter overrides any page chosen or created above. A
			// non-numeric value throws NumberFormatException.
			pageId = (request.getParameter("extPageId") != null && !request.getParameter("extPageId").equals("") ) ? new Long(request.getParameter("extPageId")) : pageId ;
			if( pageId == null){
				// Falls back to the app's first page. When tList was empty a page was created
				// above, so this expects tList to hold entries.
				pageId = (Long) tList.get(0);
			}
		}
		String viewName = formname+" "+AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.viewlive.report");
		DataObject dobj = AppCreatorUtil.createFormAndView(appid,pageId,autoView,formname,viewName);
		// Both header maps must be keyed by Integer 1..size with no gaps. A missing key gives null
		// and fails on intValue() or toString(). Components are added in key order.
		for( int i=1; i<=headerNameMap.size(); i++)
		{
			int formComponentType = ((Integer) headerNameMap.get(i)).intValue();
			dobj = (WritableDataObject)PersistenceUtil.createFormComponent( dobj, (headerValueMap.get(i)).toString(), formComponentType, autoView);
		}	
		// FORM_ID and VIEW_ID are read from the DataObject returned by add, not from the one built
		// above.
		dobj =(WritableDataObject) AppCreatorUtil.getPersistenceLite().add(dobj);
		Row frow = dobj.getFirstRow("Form");
		Long fid = (Long)frow.get("FORM_ID");
		// The attribute is optional and counts as false when absent. Any value that is not a
		// Boolean throws ClassCastException.
		isOrg = (request.getAttribute("isOrg") == null) ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
		if(isOrg && autoView){
			Row vrow = dobj.getFirstRow("AppCreator_Views");
			Row row = new Row("User_Components");
			row.set("PAGE_COMPONENT_ID",(Long)vrow.get("VIEW_ID"));
			row.set("USER_ID" , AppCreatorAuthUtil.getAppUserId() );
			DataObject dobj1 = DataAccess.constructDataObject();
			dobj1.addRow(row);
			AppCreatorUtil.getPersistence().update(dobj1);
			OrgUtil.addPortalUsersForReport((Long)vrow.get("VIEW_ID"));
		}
		if(isPublic){
			List pubList = new ArrayList();
			pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
			// In a public app the new form, and its auto view, are shared with the public user so
			// they are as visible as the app.
			shareToUsers(pubList,null,fid,pageId,appid,"","","","form",null);
			if(autoView){
				Row vrow = dobj.getFirstRow("AppCreator_Views");
				Long vid = (Long)vrow.get("VIEW_ID");
				shareToUsers(pubList,null,vid,pageId,appid,"","","","view",null);
			}
		}
		// Form tables are created only after the DataObject has been stored and shared, so FORM_ID
		// and the view rows already exist.
		PersistenceUtil.createFormTables(dobj,appid,loginuser);
		NViewUtil.createFormNview(fid);
		ZohoCreatorUtil.mapPageCompToSection(appid ,fid ,pageId ,new HashMap());
		if(autoView)
		{
			Row formToViewRow = dobj.getRow("Form_To_View");
			Long viewID = (Long)dobj.getValue("Form_To_View", "VIEW_ID", formToViewRow);
			Long formId = (Long)dobj.getValue("Form_To_View", "FORM_ID", formToViewRow);
			TableGenerationUtil.addViewLinkId(viewID);
			AppCreatorUtil.addPickValsAndCreAutoFilters(dobj,iterDataMap,viewID,fieldCaptionList);
			ZohoCreatorUtil.mapPageCompToSection(appid ,viewID ,pageId ,new HashMap());
		}
		return dobj;
	}

    @Override
    public Object createPage(String tabName, String tabDesc,Long appID) throws DataAccessException
    {
        Object pageId =  AppCreatorUtil.createPage(tabName,tabDesc,appID, false);
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        appUpdateManager.updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SECTION.getIntValue()),(Long)pageId,false);
        boolean isPublic = false;
		try
		{
			DataObject appdo = AppCreatorUtil.getCachedPer().get("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
			isPublic = (Boolean) (appdo.getRow("WebApplication")).get("IS_PUBLIC");
		}
		catch (DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE, "Exception",dae);
		}
		if(isPublic){
			List pubList = new ArrayList();
			pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
			shareToUsers(pubList,null,null,(Long)pageId,appID,"","","","page",null);
		}
        return pageId;
    }

    @Override
    public Object createPageWithWebSecOnly(String tabName, String tabDesc,Long appID) throws DataAccessException
    {
        Object pageId =  AppCreatorUtil.createPage(tabName,tabDesc,appID, true);
				// Creator5 apps skip the section modified-time update that createPage always does.
				if(!ZohoCreatorUtil.isCreator5App(appID))
				{
				AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
				appUpdateManager.updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.SECTION.getIntValue()),(Long)pageId,false);
				}
		boolean isPublic = false;
		try
		{
			DataObject appdo = AppCreatorUtil.getCachedPer().get("WebApplication", new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
			isPublic = (Boolean) (appdo.getRow("WebApplication")).get("IS_PUBLIC");
		}
		catch (DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE, "Exception",dae);
		}
		if(isPublic){
			List pubList = new ArrayList();
			pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
			shareToUsers(pubList,null,null,(Long)pageId,appID,"","","","page",null);
		}          
        return pageId;
    }


	@Override
	public HashMap createZohoAppFromFormAddition(HttpServletRequest request, String loginUser,String appName, boolean isPublic,String formName,String formTemplateID,String createMode,String access,int layoutType,Locale locale,String workSpaceOwner,String timeZone) throws Exception {

		HashMap returnHash;

		//create application
		long layoutID = Long.parseLong(AppCreatorUtil.createLayout().toString());
		Hashtable createAppHash  = AppCreatorUtil.createApplication (layoutID, appName, "", loginUser, access, true, "dd-MMM-yyyy",workSpaceOwner,timeZone,null,formName);
		DataObject createAppDO = (DataObject)createAppHash.get("DataObject");
		Row createAppRow = createAppDO.getRow("WebApplication");
		long appID =  Long.parseLong(createAppRow.get("APPLICATION_ID").toString());
		long pageID =  Long.parseLong(createAppHash.get("Default_Page_ID").toString());
		String linkName = (String)createAppRow.get("LINK_NAME");
		int exlayout = ((Integer)createAppRow.get("LAYOUT_TYPE")).intValue();
		// -1 keeps the layout the application was created with. Otherwise the layout is only
		// updated when it differs.
		if(layoutType != -1 && (layoutType != exlayout)){
			AppCreatorUtil.updateLayout(appID,layoutType);
		}
		//create form
		returnHash = addNewForm(request, createMode, appID, pageID, true,  formName, isPublic,  formTemplateID, loginUser,1,"",FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		// successMsg must hold the numeric form link id. Any other message makes parseLong throw.
		long formLinkID  = Long.parseLong((String)returnHash.get("successMsg"));
		Long formid = AppCreatorUtil.getFormIdForLinkId(formLinkID);
		Long autoVLinkID = ZohoIntegrationUtil.getAutoViewLinkID(formid);

		String formEditUrl = "";
		String viewUrl = null;;
		// When the workspace belongs to another user, both URLs use the owner's screen name.
		// workSpaceOwner must then be a numeric ZUID.
		if(workSpaceOwner != null && !loginUser.equalsIgnoreCase(workSpaceOwner)){
			formEditUrl = "/"+AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(workSpaceOwner))+"/form/"+formLinkID+"/edit/";
			if(autoVLinkID != null){
				viewUrl = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong(workSpaceOwner))+"/view/"+autoVLinkID+"/";
			}
		}
		else{
			formEditUrl = "/"+AppCreatorUtil.getLoginUserName(request)+"/form/"+formLinkID+"/edit/";
			if(autoVLinkID != null){
				viewUrl = AppCreatorUtil.getLoginUserName(request)+"/view/"+autoVLinkID+"/";
			}
		}

		returnHash.put("appLinkName",linkName);
		returnHash.put("appid",appID);
		returnHash.put("formUrl",formEditUrl);
		if(viewUrl != null){
			returnHash.put("viewUrl",viewUrl);
		}

		return returnHash;
	}

	@Override
	public HashMap createAppFromFormDS(HttpServletRequest request, String loginUserZuid, String appName, boolean isPublic,boolean isFormPublic,boolean isViewPublic,String formName,String formScript,String access,Locale locale,String workSpaceOwner,String timeZone,CreatorRequest populateRequest) throws Exception {

		long layoutID = Long.parseLong(AppCreatorUtil.createLayout().toString());
		String linkName = request.getParameter("linkName");
		Hashtable createAppHash  = AppCreatorUtil.createApplication (layoutID, appName, "", loginUserZuid, access, true, "dd-MMM-yyyy",workSpaceOwner,timeZone,linkName,formName);
		DataObject createAppDO = (DataObject)createAppHash.get("DataObject");
		Row createAppRow = createAppDO.getRow("WebApplication");
		long appID =  Long.parseLong(createAppRow.get("APPLICATION_ID").toString());
		long pageID =  Long.parseLong(createAppHash.get("Default_Page_ID").toString());
		// The request's linkName may be null or adjusted on creation, so the link name actually
		// stored is read back.
		linkName = (String)createAppRow.get("LINK_NAME");
		HashMap returnMap = new HashMap();
		if(BusinessUtil.isNewPopulation()){
			WorkflowBean wfBean = new WorkflowBean();
			// Both ZUIDs must be numeric. A null workSpaceOwner throws NumberFormatException here.
			wfBean.setLoginZUID(Long.parseLong(loginUserZuid));
			wfBean.setOwnerZUID(Long.parseLong(workSpaceOwner));
			wfBean.setAppLinkName(linkName);
			wfBean.setScript(formScript);
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
			returnMap = addNewFormFileFromDS(request, wfBean, true, 1, appID, pageID, isPublic, isFormPublic, isViewPublic);
		}else{
			returnMap = addNewFormFromDS(request,appID, pageID, true, formName, isPublic, isFormPublic, isViewPublic, formScript, workSpaceOwner,1,populateRequest);
		}

		returnMap.put("appLinkName",linkName);
		returnMap.put("appId",appID);

		return returnMap;
	}

	@Override
	public HashMap addNewFormFromDS(HttpServletRequest request, Long appid, Long pageId, boolean autoView, String formname, boolean isPublic,boolean isFormPublic,boolean isViewPublic,String formScript,String loginUser,int dataStorage,CreatorRequest populateRequest) throws Exception {

		Long formid = null;
		Long flinkId = null;
		Long vid = null;
		String successMsg = "";
		HashMap returnMap = new HashMap();
		String labelName = AppScriptUtil.generateDelugeFmNameWithAppid(appid,formname,"form");
		int brindex = formScript.indexOf("{");
		// The label is taken as the text from index 4 up to the first "{". For a script starting
		// "form Orders {", this gives " Orders ", which is then swapped for " " + labelName + " "
		// so the spacing is kept. With no "{", or a "{" before index 4, substring throws
		// StringIndexOutOfBoundsException.
		String oldlabName = formScript.substring(4,brindex);
		String modlabelName = " "+labelName+" ";
		formScript = AppCreatorUtil.findReplace(formScript,oldlabName,modlabelName);
		formScript = AppCreatorUtil.findReplace(formScript,"$$dispName$$",formname);
		Hashtable formVals =  PopulatePageData.addNewContent(request, appid,formScript, loginUser, populateRequest,FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		returnMap.put("formLinkName",labelName);
		DataObject formdobj = (DataObject)formVals.get("dataobject");
		Row pgCompRow = formdobj.getRow("Page_Component");
		pgCompRow.set("PAGE_ID",pageId);
		formdobj.updateRow(pgCompRow);
		Row frmRow = formdobj.getRow("Form");
		frmRow.set("FORM_TYPE",Integer.valueOf(dataStorage));
		formdobj.updateRow(frmRow);
		formdobj = AppCreatorUtil.getPersistence().update(formdobj);
		// The form is looked up again by page and generated label name. If no row matches, formid
		// and formLinkID stay null and no view, sharing or section mapping is done.
		Row formRow = AppCreatorUtil.getFormRowForPageId(pageId,labelName);
		if(formRow != null){
			formid = (Long)formRow.get("FORM_ID");
			flinkId = (Long)formRow.get("FORM_LINK_ID");
			if(isPublic || isFormPublic){
				List pubList = new ArrayList();
				pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
				shareToUsers(pubList,loginUser,formid,pageId,appid,"","","","form",null);
			}
				if(autoView){
					String viewName = request.getParameter("viewName");
					// The viewName parameter arrives URL-encoded. Without it the default is
					// formname + " View", and it stays null if both are null.
					if(viewName != null){
						viewName = URLDecoder.decode(viewName, "UTF-8");
					}else if(formname != null){
						viewName = formname +" View";
					}	
					String fromService = request.getParameter("fromService");
					int viewtype = 1;
					// Only the "zohointranet" service (case-insensitive) changes the view type.
					// Every other caller gets type 1.
					if(fromService != null && fromService.equalsIgnoreCase("zohointranet")){
						viewtype = 3;
					}
					DataObject vdobj = addNewView(appid,formid,pageId,loginUser,viewName,false,false,false,false,false,viewtype,10,-1L,0L,true,true,autoView,null,"",null,null);
					Row vrow = vdobj.getFirstRow("AppCreator_Views");
					vid = (Long) vrow.get("VIEW_ID");
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCView zcView =  mmb.getView(vid);
					ViewBlockUtil.triggerInServiceMigration(zcView, Long.parseLong(loginUser));
					Row vPageCompRow =  vdobj.getFirstRow("Page_Component");
					returnMap.put("viewLinkName",vPageCompRow.get("COMPONENT_NAME"));
					returnMap.put("viewId",vid);
					if(isPublic || isViewPublic){
						List pubList = new ArrayList();
						pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
						shareToUsers(pubList,loginUser,vid,pageId,appid,"","","","view",null);
					}					
					boolean isOrg = (request.getAttribute("isOrg") == null) ? false : ((Boolean)request.getAttribute("isOrg")).booleanValue();
					if(isOrg){
						Row row = new Row("User_Components");
						row.set("PAGE_COMPONENT_ID",vid);
						row.set("USER_ID" , AppCreatorAuthUtil.getAppUserId());
						vdobj.addRow(row);
						AppCreatorUtil.getPersistence().update(vdobj);
						OrgUtil.addPortalUsersForReport(vid);
					}

				}
			successMsg = flinkId+"";
		}
		// A page id of 0 is treated like no page, so section mapping needs a real page and a found
		// form.
		if(pageId != null && pageId != 0 && formid != null ){
			ZohoCreatorUtil.mapPageCompToSection(appid ,formid ,pageId ,new HashMap());
		}
		returnMap.put("formLinkID",flinkId);

		return returnMap;
	}

	@Override
  public HashMap addNewFormFileFromDS(HttpServletRequest request,WorkflowBean wfBean, boolean autoView, int dataStorage,Long appid, Long pageId, boolean isPublic, boolean isFormPublic, boolean isViewPublic) throws Exception {
  	Long formid = null;
    Long flinkId = null;
    Long vid = null;
  	// formName is required: URLDecoder.decode throws NullPointerException when the parameter is
  	// absent.
  	String formname = URLDecoder.decode(request.getParameter("formName"),"UTF-8");
    HashMap returnMap = new HashMap();
    String formScript = wfBean.getScript();
    String labelName = AppScriptUtil.generateDelugeFmNameWithAppid(appid,formname, "form");
    // The old label is taken as the text from index 4 up to the first '{', spaces included. For
    // "form Foo {", that is substring(4, 9) = " Foo ". The script must contain a '{' at index 4 or
    // later, or substring throws StringIndexOutOfBoundsException.
    int brindex = formScript.indexOf('{');
    String oldlabName = formScript.substring(4, brindex);
    // The replacement is padded with one space on each side, matching the spaces the old label
    // carries on either side of the name.
    String modlabelName = " " + labelName+" ";
    formScript = AppCreatorUtil.findReplace(formScript,oldlabName , modlabelName);
    formScript = AppCreatorUtil.findReplace(formScript,"$$dispName$$" , formname);
    wfBean.setScript(formScript);
    com.zoho.creator.edit.form.bean.FormBean formBean = DelugePopulationUtil.addForm(wfBean);
    returnMap.put("formLinkName",formBean.getFormLinkName());

    Row formRow = AppCreatorUtil.getFormRowForPageId(pageId, formBean.getFormLinkName());
    // With no form row for the page, no sharing or view is set up, and the map holds only
    // formLinkName and formLinkID.
    if(formRow != null){
      formid = (Long)formRow.get("FORM_ID");
      flinkId = (Long)formRow.get("FORM_LINK_ID");
      if(isPublic || isFormPublic) {
        //Make shared and public
        List pubList = new ArrayList();
        pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
        shareToUsers(pubList, "" + wfBean.getOwnerZUID(), formid, pageId, appid, "" ,"","", "form",null);
      }

      // An automatic view is created only for forms that are not stateless.
      if(autoView && !formBean.isStatelessForm()){
      	String viewName = request.getParameter("viewName");
      	if(viewName != null)
      	{
      		viewName = URLDecoder.decode(viewName, "UTF-8");
      	}
      	else if(formname != null)
      	{
      		viewName = formname + " View";
      	}
      	String fromService = request.getParameter("fromService");
      	// viewtype is 1 by default and 3 when fromService equals "zohointranet", ignoring case.
      	int viewtype = 1;
      	if(fromService != null && fromService.equalsIgnoreCase("zohointranet")){
    			viewtype = 3;
    		}
        DataObject vdobj = addNewView(appid, formid, pageId, ""+wfBean.getOwnerZUID(), viewName, false, false, false, false, false, viewtype, 10, Long.valueOf(-1L), Long.valueOf(0L), true, true, autoView, null,"", null, null);
        Row vrow = vdobj.getFirstRow("AppCreator_Views");
        vid = (Long)vrow.get("VIEW_ID");
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCView zcView = mmb.getView(vid);
        ViewBlockUtil.triggerInServiceMigration(zcView,wfBean.getOwnerZUID());
        Row vPageCompRow = vdobj.getFirstRow("Page_Component");
        returnMap.put("viewLinkName", vPageCompRow.get("COMPONENT_NAME"));
        returnMap.put("viewId", vid);
				if(isPublic || isViewPublic) {					//Make shared and public
          List pubList = new ArrayList();
          pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
          shareToUsers(pubList, "" + wfBean.getOwnerZUID(), vid, pageId, appid, "" ,"","", "view",null);
        }
        // A missing isOrg attribute counts as false.
        boolean isOrg= request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
  			if(isOrg)
  			{
  			    Row row = new Row("User_Components");
  			    row.set("PAGE_COMPONENT_ID", vid);
  			    row.set("USER_ID", AppCreatorAuthUtil.getAppUserId());
  			    vdobj.addRow(row);
  			    // This update persists the User_Components row together with the rows already held
  			    // in vdobj.
  			    AppCreatorUtil.getPersistence().update(vdobj);
  			    OrgUtil.addPortalUsersForReport(vid);
  			}
    	}
    }
    returnMap.put("formLinkID", formBean.getFormLinkID());
    return returnMap;
  }
	@Override
	public HashMap createAppFromFormAddition(HttpServletRequest request, String loginUserZuid, String appName, boolean isPublic, String formName, String formTemplateID, String createMode, String access, int layoutType, Locale locale, String workSpaceOwner, String timeZone) throws Exception {
		long layoutID=Long.parseLong(AppCreatorUtil.createLayout().toString());
		boolean createDefaultPage = true ;
		// Creator5 accounts get no default page, and so no initial form is added below.
		if(ZohoCreatorUtil.isAccountCreator5())
		{
			createDefaultPage = false;				
		}
		Hashtable createAppHash = AppCreatorUtil.createApplication(layoutID, appName, "", loginUserZuid, access, createDefaultPage, "dd-MMM-yyyy", workSpaceOwner,timeZone,null,formName);
		DataObject createAppDO = (DataObject) createAppHash.get("DataObject");
		Row createAppRow=createAppDO.getRow("WebApplication");
		long appID=Long.parseLong(createAppRow.get("APPLICATION_ID").toString());
		String linkName = (String)createAppRow.get("LINK_NAME");
		int exlayout = (Integer)createAppRow.get("LAYOUT_TYPE");
		// -1 selects layout 2.
		if(layoutType == -1) {
			layoutType = 2;
		}
		// The layout is written only when it differs from what application creation stored.
		if(layoutType != exlayout) {
			AppCreatorUtil.updateLayout(Long.valueOf(appID), layoutType);
		}
		ZohoCreatorUtil.addDeviceConfiguration(appID);
		
		HashMap returnHash = null;
		if(ZohoCreatorUtil.isAccountCreator5())
		{
			// For Creator5 accounts the result carries only appLinkName and appId.
			returnHash = new HashMap();			
		}
		else
		{
			// Default_Page_ID is present here because createDefaultPage stayed true for accounts
			// that are not Creator5.
			long pageID=Long.parseLong(createAppHash.get("Default_Page_ID").toString());

			returnHash = addNewForm( request,  createMode, appID, pageID, true,  formName,  isPublic,  formTemplateID,  loginUserZuid,  1,  "",FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
		}
		returnHash.put("appLinkName", linkName);
		returnHash.put("appId", appID);
		return returnHash;
	}
	@Override
	public String createApplicationFromTemplate(String appowner, String loginUser, String appname,String newAppName, String access,int layoutType, String workSpaceOwnerZuid, CreatorRequest populateRequest) throws Exception
	{
		DataObject newAppDobj = PersistenceUtil.copyApplication(appname, newAppName, loginUser, access, appowner,populateRequest,PopulateData.ActionContext.GALLERY_APP_CREATION);				
		
		Row newappRow = newAppDobj.getRow("WebApplication");
		
		int exlayout = (Integer)newappRow.get("LAYOUT_TYPE");
		// -1 selects layout 2, and the app is updated only when its stored layout differs.
		if(layoutType == -1) {
			layoutType = 2;
		}
		if(layoutType != exlayout) {
			Long appID= (Long) newappRow.get("APPLICATION_ID");
			AppCreatorUtil.updateLayout(appID, layoutType);
		}
		String linkName = (String)newappRow.get("LINK_NAME");
		
		String appName = (String)newappRow.get("APPLICATION_NAME");
		Timestamp createdTime = (Timestamp)newappRow.get("CREATION_DATE");
		
		return linkName;
	}

	@Override
	public void makeApplicationPrivate(Long appID, String loginZuid) throws Exception {
		List pageList = AppCreatorUtil.getPageIdsForApp(appID, false);
		Criteria delCrit = new Criteria(new Column("My_Shared_Pages","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageList), QueryConstants.IN);
		AppCreatorUtil.getPersistence().delete(delCrit);

		List pageCompIds = AppCreatorUtil.getPageCompIdsForAppId(appID);
		Criteria delCrit1 = new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
		AppCreatorUtil.getPersistence().delete(delCrit1);
    LOGGER.log(Level.SEVERE, "My_Group_Shared_Pages table read operation called");
		Criteria groupDelCrit = new Criteria(new Column("My_Group_Shared_Pages","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(pageList), QueryConstants.IN);
		AppCreatorUtil.getPersistence().delete(groupDelCrit);
		
		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column("WebApplication", "*"));
		Criteria crit = new Criteria(new Column("WebApplication", "APPLICATION_ID"),appID, QueryConstants.EQUAL);
	    query.setCriteria(crit);
	    DataObject dobj = AppCreatorUtil.getPersistence().get(query);
	    Row row = dobj.getRow("WebApplication");
	    row.set("IS_PUBLIC", Boolean.FALSE);
	    dobj.updateRow(row);
	    AppCreatorUtil.getPersistence().update(dobj);
	    Criteria userAppCrit = new Criteria(new Column("User_Applications","APPLICATION_ID"), appID, QueryConstants.EQUAL);
		AppCreatorUtil.getPersistence().delete(userAppCrit);
	    
		
	}

	@Override
	public void makeApplicationPublic(Long appID, String workSpaceOwner) throws DataAccessException{
		String appLinkName = AppCreatorUtil.getAppLinkName(appID);		
		int enablePublicStatus=AppCreatorUtil.getEnablePublicStatus();
		// Only a status of exactly 1 allows publishing. Any other value leaves the app unchanged
		// and only logs.
		if(enablePublicStatus != 1)
		{
			LOGGER.log(Level.SEVERE, "Changing application ({0,e}) public declined for the user {1}", new Object[]{appLinkName,workSpaceOwner});
			return;
		}
		// Any exception from here on is only logged, so the caller never sees a failure. Share
		// rows already deleted before the failure are not restored by this method.
		try{
			Long publicUserID = AppCreatorAuthUtil.getPublicUserID();
			DataObject newdobj = DataAccess.constructDataObject();
			List allPages = AppCreatorUtil.getPageIdsForApp(appID,true);
			List pageCompIds = AppCreatorUtil.getPageCompIdsForAppId(appID);


			Criteria delCrit0 = new Criteria(new Column("My_Shared_Pages","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(allPages), QueryConstants.IN);
			AppCreatorUtil.getPersistence().delete(delCrit0);
			
			Criteria delGrp= new Criteria(new Column("Group_Shared_Pages","PAGE_ID"), AppCreatorUtil.getPrimitiveLongArray(allPages), QueryConstants.IN);
			AppCreatorUtil.getPersistence().delete(delGrp);

			Criteria delCrit1 = new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
			AppCreatorUtil.getPersistence().delete(delCrit1);

			Criteria delGrp1= new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(pageCompIds), QueryConstants.IN);
			AppCreatorUtil.getPersistence().delete(delGrp1);

			//Making the application published under public account
			//Making pages public
			for(int i=0;i<allPages.size();i++){
				Row upaps = new Row("My_Shared_Pages");
				upaps.set("USER_ID", publicUserID);
				upaps.set("PAGE_ID", allPages.get(i));
				// A pair the cached lookup already finds is skipped, so the single batch update
				// below does not insert it twice.
				DataObject theResult = AppCreatorUtil.getCachedPer().get("My_Shared_Pages", upaps);
				if(!theResult.containsTable("My_Shared_Pages")){
					newdobj.addRow(upaps);
				}
			}
			//Making page components public
			for(int i=0;i<pageCompIds.size();i++){
				Row comprow = new Row("My_Shared_Components");
				comprow.set("USER_ID", publicUserID);
				comprow.set("PAGE_COMPONENT_ID", pageCompIds.get(i));
				DataObject theResult = AppCreatorUtil.getCachedPer().get("My_Shared_Components", comprow);
				if(!theResult.containsTable("My_Shared_Components")){
					newdobj.addRow(comprow);
				}
			}
			SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		    query.addSelectColumn(new Column("WebApplication", "*"));
		    Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"),appID, QueryConstants.EQUAL);
		    query.setCriteria(ct);
		    DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		    Row row = dobj.getRow("WebApplication");
		    row.set("IS_PUBLIC", Boolean.TRUE);
		    dobj.updateRow(row);
		    AppCreatorUtil.getPersistence().update(dobj);
		    Criteria delCrit = new Criteria(new Column("User_Applications","APPLICATION_ID"), appID, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistence().delete(delCrit);		    
			Criteria delGrpApp = new Criteria(new Column("Group_Applications","APPLICATION_ID"), appID, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistence().delete(delGrpApp);
		    Row userAppRow = new Row("User_Applications");
		    userAppRow.set("USER_ID", publicUserID);
		    userAppRow.set("APPLICATION_ID", appID);
		    newdobj.addRow(userAppRow);
			// Every new share row, plus the one User_Applications row for the public user, is
			// written in this one update. This happens after all user and group application rows
			// were deleted, so the public user is left as the app's only user entry.
			DataObject addedDobj = AppCreatorUtil.getPersistence().update(newdobj);
			HashMap paramHash = new HashMap();
			paramHash.put("dobj", addedDobj);
			AppCreatorUtil.checkAbuseContent(2, paramHash);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Exception",e);
		}
	}

	@Override
	public DataObject deletePage(Long appID, Long pageID, String userZuid) throws DataAccessException{
		List s = new ArrayList();
		s.add(pageID);
		// Shared users are read before the page is deleted, while its sharing rows still exist to
		// be found.
		DataObject userList=AppCreatorAuthUtil.getSharedUsers(s);
	
		try
		{
			AppCreatorAuthUtil.deleteSharingInfoInCassandra(userList,appID);
		}
		catch (Exception ee)
		{
			// A failed Cassandra cleanup is logged only, and the page is still deleted.
			LOGGER.log(Level.SEVERE, "Exception",ee);
		}
					
		return( AppCreatorUtil.deletePage(appID,pageID));
	}
	
	
	

	@Override
	public void deletePageComponent(Long pageCompID,Long pageID) throws DataAccessException{

		Criteria delCriteria = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID, QueryConstants.EQUAL);
		AppCreatorUtil.getPersistence().delete(delCriteria);
		
		// Page sequence numbers are reset after the component row is removed.
		AppCreatorUtil.setSequenceNumber(pageID.longValue());		
		
	}

	@Override
	@Deprecated
	public void deleteForm(String sharedBy, Long pageCompID,Long pageID) throws Exception {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(pageCompID);		
		
		// The owning page id is read before the form is deleted, because the Page_Component row is
		// gone afterwards.
		Long requiredPage_id = (Long)AppCreatorUtil.getPersistence().get("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID, QueryConstants.EQUAL)).getFirstValue("Page_Component","PAGE_ID");

		// With THROW_EXCEPTION, a form that is still referenced makes this call throw, and the
		// empty-page cleanup below never runs.
		FormCRUDOperationsUtil.deleteForm(sharedBy, form, null, ReferenceConstants.REFERENCES_OUTPUT.THROW_EXCEPTION);
		 
		DataObject pageCompDo = AppCreatorUtil.getPersistence().get("Page_Component", new Criteria(new Column("Page_Component","PAGE_ID"),requiredPage_id, QueryConstants.EQUAL));
		// The page row is removed only when no component remains on it and its id is not 0.
		if((!pageCompDo.containsTable("Page_Component")) && requiredPage_id != 0)
		{
			Criteria appPagedelCriteria = new Criteria(new Column("Application_Page","PAGE_ID"),requiredPage_id, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistence().delete(appPagedelCriteria);
		}
		
	}
	
	@Override
	public void renameEnvironmentApplication(Long appId, String newName, String sharedBy) throws DataAccessException, Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
		// The app is renamed in every environment. The production environment passes 1 and all
		// others pass 6.
		java.util.Iterator<Environment> envIter = mmb.getEnvironments().getEnvironments();
		while(envIter.hasNext())
		{
			Environment environment = envIter.next();
			Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
			if(environment.isProductiontEnvironment())
			{
				AppSettingsUtil.renameApp(newName,environmentAppId,sharedBy,1,false);
			}
			else
			{
				AppSettingsUtil.renameApp(newName,environmentAppId,sharedBy,6,false);
			}
		}
	}

	@Override
	public void renameApplication(Long appID, String newAppName, String descr, String loginUserZuid) throws DataAccessException, Exception {

		List<String> tableNames = new ArrayList<>();
		tableNames.add("WebApplication");
		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, QueryConstants.EQUAL);

		DataObject dobj = PersistenceWrapper.get(tableNames, c);
		Row appRow = dobj.getFirstRow("WebApplication");

		String oldLinkName = null, oldAppName = null;
		Object creationDate = null;
		// When no row matches appID, nothing is renamed and no error is raised. Only the name and
		// description change here; LINK_NAME is kept.
		if(appRow != null)
		{
			oldAppName = (String) appRow.get("APPLICATION_NAME");
			oldLinkName = (String) appRow.get("LINK_NAME");
			creationDate= appRow.get("CREATION_DATE");
			
			appRow.set("APPLICATION_NAME", newAppName);
			appRow.set("DESCRIPTION", descr);
			AppCreatorUtil.replaceAppName(newAppName);
			
			dobj.updateRow(appRow);
			dobj = AppCreatorUtil.getPersistence().update(dobj);
			
			ApplicationDetailsApi appDetails = new ApplicationDetailsApi((Long)appRow.get("APPLICATION_ID"));
			appDetails.changeAppName(newAppName);
		}
	
	}

	@Override
	public void renameSharedApplication(DataObject dobj,String oldAppName, String oldLinkName, String loginUserZuid) throws DataAccessException,Exception {
		// dobj must already hold the new name and link name. Only the details API is updated from
		// it.
		Row applnrow = dobj.getFirstRow("WebApplication");
		
		if(applnrow!=null)
		{
			String newAppName=(String)applnrow.get("APPLICATION_NAME");
			String newLinkName=(String)applnrow.get("LINK_NAME");
			Long appid=(Long)applnrow.get("APPLICATION_ID");
			ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appid);
			appDetails.changeAppLinkName(newLinkName);
			appDetails.changeAppName(newAppName);
		}
	}		
	
	@Override
	public DataObject renamePage(Long pageid, String newPageName, String newPageLink, String newPageDesc) throws DataAccessException {
		Long appID=AppCreatorUtil.getAppIdForPageId(pageid);
		// Only an empty string falls back to the page name, not null.
		if("".equals(newPageLink)) {
			newPageLink = newPageName;
		}
		
		// The link name is made unique within the page's application before it is stored.
		newPageLink = SectionUtil.getUniquePageLinkName(appID,newPageLink);
		
		
		
		List<String> tableNames = new ArrayList<>();
		tableNames.add("Application_Page");
		Criteria c = new Criteria(new Column("Application_Page", "PAGE_ID"), pageid, QueryConstants.EQUAL);

		DataObject dobj = PersistenceWrapper.get(tableNames, c);
		Iterator iter = dobj.getRows("Application_Page");
		// Only the first matching row is changed. With no row, the unchanged object is still
		// passed to update.
		if(iter.hasNext())
		{
			Row pageRow = (Row) iter.next();
			pageRow.set("PAGE_NAME", newPageName);
			pageRow.set("PAGE_LINK_NAME", newPageLink);
			pageRow.set("DESCRIPTION", newPageDesc);
			
			dobj.updateRow(pageRow);
		}
		return AppCreatorUtil.getPersistence().update(dobj);
	}
	@Override
	public DataObject addGroup(String xmlData, String xmlOperData) throws DataAccessException {
		OperationDataObject operDob;
		try
		{
			operDob = DataUtil.parseAndUpdateData(xmlOperData, xmlData);
			// Only the modified part of the parsed data is added.
			DataObject diffdob = operDob.getModifiedDataObject();
			DataObject returnDOB = AppCreatorUtil.getPersistence().add(diffdob);
			return returnDOB;
		}
		catch (Exception io)
		{
			// Every failure, including parse errors, reaches the caller as a DataAccessException.
			throw new DataAccessException(io);
		}
	}
	@Override
	public DataObject addUser(String newUserName, String loginUser, String userRole) throws Exception {
		return AppCreatorAuthUtil.addUser(newUserName, loginUser,userRole);
	}

    /**
     * Clears the user's shared-application entries, then deletes the MyUsers row unless it is the
     * public user.
     */
    @Override
    public void deleteUser(Long userID, String loginUserZuid)
            throws NumberFormatException, Exception {
        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
        query.addSelectColumn(new Column("MyUsers", "*"));
        Criteria crit = new Criteria(new Column("MyUsers", "USER_ID"), userID,
                0);
        query.setCriteria(crit);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // userID must match an existing MyUsers row. Its ZUID and EMAIL_ID choose which sharing
        // index is cleared.
        Row firstRow = dobj.getFirstRow("MyUsers");
        Long zuid = (Long) firstRow.get("ZUID");
        String emailId = (String) firstRow.get("EMAIL_ID");
        
        SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();

        // A zero ZUID routes the cleanup through the email-keyed sharing calls.
        if (zuid.longValue() != 0) {
        	Set<Long> applicationList = sharedApplicationsApi.getApplicationsForZohoUser(Long.parseLong(loginUserZuid));
        	for (Long appId : applicationList) {
        		sharedApplicationsApi.removeApplicationForZohoUser(Long.parseLong(loginUserZuid), appId);
        	}
        }
        else {
        	Set<Long> applicationList = sharedApplicationsApi.getApplicationsForNonZohoUser(emailId);
        	for (Long appId : applicationList) {
        		sharedApplicationsApi.removeApplicationForNonZohoUser(emailId, appId);
        	}
        }

        // the public user's own entry is never removed
        Long publicUserID = AppCreatorAuthUtil.getPublicUserID();
        // Objects.equals compares the Long values and tolerates a null public id. The sharing
        // entries above are cleared even for the public user; only the row delete is skipped.
        if (!Objects.equals(userID, publicUserID)) {
            Criteria ct1 = new Criteria(new Column("MyUsers", "USER_ID"),
                    userID, 0);
            AppCreatorUtil.getPersistence().delete(ct1);

            // emailId was captured before the row was deleted, so the service-org member can still
            // be resolved here.
            if (SpaceUtil.getCurrentServiceOrg() != null) {
                SpaceUtil.addOrUpdateServiceOrgMember(
                        AppCreatorUtil.getZUIDfromEmailID(emailId), 0, "Deleted");
            }
        }

    }

    /**
     * Revokes one user's page shares in an app and, if any existed, the app-level share entry.
     */
    @Override
    public void cancelShare(String email, String loginUserZuid, Long appid)
            throws NumberFormatException, Exception {
        // The shared page ids are gathered before the delete, which then removes only those pages
        // for this user.
        List pgList = AppCreatorAuthUtil.getSharedPageIdsInApp(email, appid);
        String zuid = AppCreatorUtil.getZuidFromEmail(email);
        Long userID = AppCreatorAuthUtil.getUserID(zuid);
        Criteria ct1 = new Criteria(new Column("My_Shared_Pages", "USER_ID"),
                userID, 0);
        ct1 =
                ct1.and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"),
                        AppCreatorUtil.getPrimitiveLongArray(pgList), 8));
        AppCreatorUtil.getPersistence().delete(ct1);

        SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
        
        String linkName = AppCreatorUtil.getAppLinkName(appid);

        // Entries are removed only when at least one page of the app was shared. A zuid containing
        // "@" is an email and goes to the email-keyed call; otherwise it must parse as a number.
        if ((pgList.size() > 0) && !zuid.contains("@")) {
        	sharedApplicationsApi.removeApplicationForZohoUser(Long.parseLong(zuid), appid);
        }
        else if ((pgList.size() > 0) && zuid.contains("@")) {
        	// Here the app id is looked up again from its link name for the login user.
        	sharedApplicationsApi.removeApplicationForNonZohoUser(zuid, AppCreatorUtil.getAppId(linkName, loginUserZuid));
        }
    }

    /**
     * Same as the overload below for a normal form.
     */
    @Override
    public HashMap addNewForm(HttpServletRequest request, String formtype,
            Long appid, Long pageId, boolean autoView, String formname,
            boolean isPublic, String templFid, String loginUser,
            int dataStorage, String newPageName)
            throws Exception {
        return addNewForm(request, formtype, appid, pageId, autoView, formname, isPublic, templFid, loginUser, dataStorage, newPageName, FormEnums.FormCategory.NORMAL_FORM.getFormCategory());
    }

    /**
     * Creates a form from scratch or from a template, optionally on a new page, with an optional
     * auto view and public sharing. It returns the ids and link names of what was made.
     */
    @Override
    public HashMap addNewForm(HttpServletRequest request, String formtype,
            Long appid, Long pageId, boolean autoView, String formname,
            boolean isPublic, String templFid, String loginUser,
            int dataStorage, String newPageName, int formCategory)
            throws Exception {
        DataObject dobj = null;
        Long formid = null;
        Long flinkId = null;
        Long vid = null;
        String successMsg = "";
        String formLinkName = null;
        String viewLinkName = null;
        // The value -1 asks for a new page named newPageName, and the new id replaces pageId for
        // the rest of the method. A null pageId fails on unboxing.
        if (pageId == -1) {
            pageId = (Long) createPage(newPageName, newPageName, appid);
        }
        // If the attribute is absent, isOrg is false.
        boolean isOrg =
            request.getAttribute("isOrg") == null ? false
                    : ((Boolean) request.getAttribute("isOrg")).booleanValue();
        if ("scratch".equals(formtype)) {
            String viewName =
                formname
                        + " "
                        + AppCreatorUtil.getMessage(AppCreatorUtil
                                .getLocale(request), "zc.viewlive.view");
            dobj =
                    AppCreatorUtil.createFormAndView(appid, pageId, autoView,
                            formname, dataStorage, viewName);
            Row formTableRow = dobj.getFirstRow("Form");
            if (formTableRow != null) {
                formTableRow.set("SUCCESS_MSG", AppCreatorUtil.getMessage(
                        AppCreatorUtil.getLocale(request),
                        "zc.formlive.dataaddedsuccess"));
                dobj.updateRow(formTableRow);
            }
            // In org mode, the auto view gets visibility rows for the current app user and the
            // customer user, plus component settings allowing all actions.
            if (isOrg && autoView) {
                Row vrow = dobj.getFirstRow("AppCreator_Views");

                Row row = new Row("User_Components");
                row.set("PAGE_COMPONENT_ID", vrow.get("VIEW_ID"));
                row.set("USER_ID", AppCreatorAuthUtil.getAppUserId());

                dobj.addRow(row);

                ZohoCreatorUtil.addAppCustomerRow();
                MetaManagerBeanImpl.getInstance().getAccount();
                Long customerID =
                    ZCAccountUsers.getInstance().getUserIdFromZuid(-103L);
                Row appCustomerRow = new Row("User_Components");
                appCustomerRow.set("PAGE_COMPONENT_ID", vrow.get("VIEW_ID"));
                appCustomerRow.set("USER_ID", customerID);
                dobj.addRow(appCustomerRow);

                Row pageComponent =
                    dobj.getRow("Page_Component", new Criteria(new Column(
                            "Page_Component", "PAGE_COMPONENT_ID"), vrow
                            .get("VIEW_ID"), 0));
                viewLinkName = (String) pageComponent.get("COMPONENT_NAME");

                Row compSettingsRow = new Row("Component_Settings");
                compSettingsRow.set("PAGE_COMPONENT_ID", vrow.get("VIEW_ID"));
                Integer allowedActions =
                    (Integer) ProfileConstants.getActionsMap().get("all");
                // SETTINGS holds the bitwise OR as lowercase hex without a prefix. For example, a
                // mask 0x1F with flag 0x100 would be stored as "11f".
                compSettingsRow.set("SETTINGS",
                        Integer.toHexString(allowedActions.intValue() | ProfileConstants.ALLOW_ALL_USERS.intValue()));
                dobj.addRow(compSettingsRow);
            }
            // The pending operations are read before update, and post-processing receives that
            // list along with the persisted object returned by update.
            List operationList = dobj.getOperations();
            dobj = AppCreatorUtil.getPersistence().update(dobj);
            TableGenerationUtil.handleDOPostProcess(dobj, operationList);
            // Sharing runs after update, so FORM_ID and VIEW_ID are read from the persisted
            // object.
            if (isPublic) {
                Row frow = dobj.getFirstRow("Form");
                Long fid = (Long) frow.get("FORM_ID");
                AppCreatorUtil.getZohoCreatorBean();
                List pubList = new ArrayList();
                pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                shareToUsers(pubList, loginUser, fid, pageId, appid, "",
                        "", "", "form", null);
                if (autoView) {
                    Row vrow = dobj.getFirstRow("AppCreator_Views");
                    vid = (Long) vrow.get("VIEW_ID");
                    shareToUsers(pubList, loginUser, vid, pageId, appid,
                            "", "", "", "view", null);
                }
            }

            // The form and its view are found by display name. This works because the view name is
            // the form name plus a localized suffix.
            Row formPageComponentRow =
                    dobj.getRow("Page_Component", new Criteria(new Column(
                            "Page_Component", "DISPLAY_NAME"), formname, 0));
            formLinkName =
                (String) formPageComponentRow.get("COMPONENT_NAME");
            Row formRow = dobj.getRow("Form");
            Row viewRow = dobj.getRow("AppCreator_Views");
            if (viewRow != null) {
                vid = (Long) viewRow.get("VIEW_ID");
            }
            if (formRow != null) {
                formid = (Long) formRow.get("FORM_ID");
                flinkId = AppCreatorUtil.getFormLinkId(formid, null);
                successMsg = "" + flinkId;
            }
            Long formId =
                    (Long) dobj.getRow("Page_Component", new Criteria(new Column(
                            "Page_Component", "DISPLAY_NAME"), formname, 0))
                            .get("PAGE_COMPONENT_ID");
            ZohoCreatorUtil.mapPageCompToSection(appid, formId, pageId,
                    new HashMap());
            if (autoView) {
                Long viewId =
                        (Long) dobj.getRow("Page_Component", new Criteria(
                                new Column("Page_Component", "DISPLAY_NAME"),
                                viewName, 0)).get("PAGE_COMPONENT_ID");
                ZohoCreatorUtil.mapPageCompToSection(appid, viewId, pageId,
                        new HashMap());
            }
        } else if ("template".equals(formtype)) {
            int templId = -1;
            String genFormScript = null;
            String labelName =
                AppScriptUtil.generateDelugeFmNameWithAppid(appid, formname,
                        "form");
            // A non-numeric templFid leaves templId at -1.
            try {
                templId = Integer.parseInt(templFid);
            } catch (NumberFormatException n) {
            }
            // A dataStorage value of 1 selects the real template; any other value selects the
            // dummy one.
            if (dataStorage == 1) {
                genFormScript =
                    DataModelConstants.getFormTemplString(templId, request);
            } else {
                genFormScript =
                    DataModelConstants.getDummyFormTemplString(templId, request);
            }
            genFormScript.indexOf("form");
            int brIndex = genFormScript.indexOf("{");
            // template name sits between the leading "form" keyword and the opening brace
            String oldlabName = genFormScript.substring(4, brIndex);
            // The new name is padded with spaces so the script keeps "form <name> {" spacing. With
            // labelName "Lead_1", the text becomes "form Lead_1 {".
            String modlabelName = " " + labelName + " ";
            genFormScript =
                    AppCreatorUtil.findReplace(genFormScript, oldlabName,
                            modlabelName);
            genFormScript =
                    AppCreatorUtil.findReplace(genFormScript, "$$dispName$$",
                            formname);

            Hashtable formVals =
                PopulatePageData.addNewContent(request, appid, genFormScript,
                        loginUser, null, formCategory);
            DataObject formdobj = (DataObject) formVals.get("dataobject");
            Row pgCompRow = formdobj.getRow("Page_Component");
            // The generated rows are moved to the chosen page, and FORM_TYPE is set before they
            // are persisted.
            pgCompRow.set("PAGE_ID", pageId);
            formdobj.updateRow(pgCompRow);
            Row frmRow = formdobj.getRow("Form");
            frmRow.set("FORM_TYPE", dataStorage);
            formdobj.updateRow(frmRow);
            formdobj = AppCreatorUtil.getPersistence().update(formdobj);
            // The form is read back by page and link name after update. If it is not found, formid
            // stays null and successMsg stays empty.
            Row formRow = AppCreatorUtil.getFormRowForPageId(pageId, labelName);
            if (formRow != null) {
                formid = (Long) formRow.get("FORM_ID");
                flinkId = (Long) formRow.get("FORM_LINK_ID");
                if (isPublic) {
                    List pubList = new ArrayList();
                    pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                    shareToUsers(pubList, loginUser, formid, pageId, appid, "",
                            "", "", "form", null);
                }
                if (autoView) {

                    String viewName = "";
                    if (formname != null) {
                        viewName = formname + " " + "Report";
                    }
                    dobj =
                            addNewView(appid, formid, pageId, loginUser,
                                    viewName, false, false, false, false, false,
                                    1, 10, (long) -1, (long) 0, true, true,
                                    true, null, "", null, null);
                    // If no view row is present, vid keeps its earlier value.
                    if (dobj.size("AppCreator_Views") > 0) {
                        vid =
                                (Long) dobj.getRow("AppCreator_Views").get(
                                        "VIEW_ID");
                    }
                    if (isOrg) {
                        Row row = new Row("User_Components");
                        row.set("PAGE_COMPONENT_ID", vid);
                        row.set("USER_ID", AppCreatorAuthUtil.getAppUserId());
                        dobj.addRow(row);
                        AppCreatorUtil.getPersistence().update(dobj);
                        OrgUtil.addPortalUsersForReport(vid);
                    }
                    if (isPublic) {
                        List pubList = new ArrayList();
                        pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                        shareToUsers(pubList, loginUser, vid, pageId, appid, "",
                                "", "", "view", null);
                    }

                }
                successMsg = "" + flinkId;
                ZohoCreatorUtil.mapPageCompToSection(appid, formid, pageId,
                        new HashMap());
            }
            // formLinkName is set even when the form row was not found.
            formLinkName = labelName;
        }
        // formid, viewid and viewLinkName may be null. viewLinkName is set only on the scratch
        // path in org mode with an auto view.
        HashMap returnHash = new HashMap();
        returnHash.put("viewid", vid);
        returnHash.put("formid", formid);
        returnHash.put("successMsg", successMsg);
        returnHash.put("formLinkName", formLinkName);
        returnHash.put("viewLinkName", viewLinkName);

        Long autoVLinkID = ZohoIntegrationUtil.getAutoViewLinkID(formid);
        // viewlinkid is present only when an auto-view link id is found.
        if (autoVLinkID != null) {
            returnHash.put("viewlinkid", autoVLinkID);
        }

        return returnHash;
    }

    @Override
    public DataObject addNewView(Long appId, Long formId, Long pageID, String loginUser, String viewName, boolean allowadd, boolean allowedit, boolean allowdelete, boolean allowduplicate, boolean allowbulkedit, int type, int pageSize, Long calFCID, Long grpField, boolean createCols, boolean isNoSysFlds, boolean autoView, List showHideColList, String newPageName, JSONObject calProps, DataObject viewDetailsDO) throws Exception
    {
        // This is the same as the full overload for a non-system view that has no parent
        // component.
        return addNewView(appId, formId, pageID, loginUser, viewName, allowadd, allowedit, allowdelete, allowduplicate, allowbulkedit, type, pageSize, calFCID, grpField, createCols, isNoSysFlds, autoView, showHideColList, newPageName, calProps, viewDetailsDO, false, null);
    }

    @Override
    public DataObject addNewView(Long appId, Long formId, Long selectedPageId, String loginUser, String viewName, boolean allowadd, boolean allowedit, boolean allowdelete, boolean allowduplicate, boolean allowbulkedit, int type, int pageSize, Long calFCID, Long grpField, boolean createCols, boolean isNoSysFlds, boolean autoView, List showHideColList, String newPageName, JSONObject calProps, DataObject viewDetailsDO, boolean isSystemComponent, Long viewParentId) throws Exception
    {
        HashMap calProMap = new HashMap();
        // In calProps, -1 marks a field as unset, so that key is never put into calProMap. The
        // end-date and title keys stay absent rather than holding -1.
        if (calProps != null && calProps.length() > 0)
        {
            if (calProps.has("startDateVal") && calProps.getLong("startDateVal") != -1)
            {
                calProMap.put("calFCID", Long.parseLong(calProps.get("startDateVal").toString()));
            }
            if (calProps.has("endDateVal") && calProps.getLong("endDateVal") != -1)
            {
                calProMap.put("calEndFCID", Long.parseLong(calProps.get("endDateVal").toString()));
            }
            if (calProps.has("dispField") && calProps.getLong("dispField") != -1)
            {
                calProMap.put("calTitleCID", Long.parseLong(calProps.get("dispField").toString()));
            }
        }
        // The start-date field from calProps wins over the calFCID argument, which is only a
        // fallback. For example, calProps {"startDateVal": 42} with calFCID 7 stores 42, while
        // {"startDateVal": -1} stores 7.
        if (!calProMap.containsKey("calFCID"))
        {
            calProMap.put("calFCID", calFCID);
        }
        return addNewView(appId, formId, selectedPageId, loginUser, viewName, allowadd, allowedit, allowdelete, allowduplicate, allowbulkedit, type, pageSize, calProMap, grpField, createCols, isNoSysFlds, autoView, showHideColList, newPageName, viewDetailsDO, isSystemComponent, viewParentId);
    }

    @Override
    public DataObject addNewView(Long appId, Long formId, Long pageID, String loginUser, String viewName, boolean allowadd, boolean allowedit, boolean allowdelete, boolean allowduplicate, boolean allowbulkedit, int type, int pageSize, HashMap calProMap, Long grpField, boolean createCols, boolean isNoSysFlds, boolean autoView, List showHideColList, String newPageName, DataObject viewDetailsDO, boolean isSystemComponent, Long viewParentId) throws Exception
    {
        // The space-replaced name is the base for the unique component name built in fillViewDO.
        String vlabelName = AppCreatorUtil.replaceSpace(viewName);
        DataObject viewDO = DataAccess.constructDataObject();
        // With the app menu on, sequence numbers run across the whole app instead of per page, and
        // no page is created.
        boolean isAppMenuEnabled = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails().isAppMenuEnabled();
        if (isAppMenuEnabled)
        {
            int seqNo = PopulationUtil.getLastCompSeqNumberInApp(appId);
            Long viewId = fillViewDO(appId, formId, pageID, loginUser, viewName, allowadd, allowedit, allowdelete, allowduplicate, allowbulkedit, type, pageSize, calProMap, grpField, createCols, isNoSysFlds, autoView, showHideColList, viewDetailsDO, isSystemComponent, seqNo, vlabelName, viewDO);
            if(!isSystemComponent)
            {
                // A non-system view without a parent is mapped into a created section in each of
                // sections 1 to 3. With a parent, it goes under the parent's section in each of
                // them.
                if(viewParentId == null)
                {
                    AppMenuBuilderUtil.mapPageCompToCreatedSection(appId, 1, viewId, viewName, 1);
                    AppMenuBuilderUtil.mapPageCompToCreatedSection(appId, 2, viewId, viewName, 1);
                    AppMenuBuilderUtil.mapPageCompToCreatedSection(appId, 3, viewId, viewName, 1);
                }
                else
                {
                    AppMenuBuilderUtil.mapPageCompToParentCompSection(appId, 1, viewParentId, viewId, viewName);
                    AppMenuBuilderUtil.mapPageCompToParentCompSection(appId, 2, viewParentId, viewId, viewName);
                    AppMenuBuilderUtil.mapPageCompToParentCompSection(appId, 3, viewParentId, viewId, viewName);
                }
            }
        }
        else
        {
            DataObject pageDobj = AppCreatorUtil.getAllPageDetails(appId);
            // A pageID of -1 asks for a new page named newPageName. A null pageID falls back to
            // the first Application_Page row. Either way the page must be known before its last
            // sequence number is read.
            if (pageID != null && pageID == -1)
            {
                pageID = (Long) createPage(newPageName, newPageName, appId);
            }
            else if (pageID == null)
            {
                Row appPageRow = pageDobj.getRow("Application_Page");
                pageID = (Long) appPageRow.get("PAGE_ID");
            }
            int seqNo = AppCreatorUtil.getLastCompSeqNumber(pageID);
            Long viewId = fillViewDO(appId, formId, pageID, loginUser, viewName, allowadd, allowedit, allowdelete, allowduplicate, allowbulkedit, type, pageSize, calProMap, grpField, createCols, isNoSysFlds, autoView, showHideColList, viewDetailsDO, isSystemComponent, seqNo, vlabelName, viewDO);
            boolean isPublic = (Boolean) pageDobj.getRow("WebApplication").get("IS_PUBLIC");
            // In a public app, every new view is also shared with the public user.
            if (isPublic)
            {
                List pubList = new ArrayList();
                pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                shareToUsers(pubList, loginUser, viewId, pageID, appId, "", "", "", "view", null);
            }

            // The page details are merged in so that the caller gets the view rows and the page
            // rows in one object.
            viewDO.merge(pageDobj);

            if(!isSystemComponent)
            {
                ZohoCreatorUtil.mapPageCompToSection(appId, viewId, pageID, new HashMap());
            }
        }
        return viewDO;
    }

    /**
     * Builds all rows for one view, persists them together, and returns the generated view id.
     * Naming errors are rethrown as DataAccessException, which keeps only the message.
     */
    public long fillViewDO(Long appId, Long formId, Long pageID, String loginUser, String viewName, boolean allowadd, boolean allowedit, boolean allowdelete, boolean allowduplicate, boolean allowbulkedit, int type, int pageSize, HashMap calProMap, Long grpField, boolean createCols, boolean isNoSysFlds, boolean autoView, List showHideColList, DataObject viewDetailsDO, boolean isSystemComponent, int seqNo, String vlabelName, DataObject viewDO) throws Exception
    {
        try
        {
            // System components are named from the label plus "_" and the page id. On a C6 account
            // with environments, the name must be unique across every environment app's saved view
            // names.
            if(isSystemComponent)
            {
                if (SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(appId))
                {
                    List<Long> applicationIds = AppScriptUtil.getAllEnvironmentAppIds(appId);
                    // When no environment app ids come back, the label is left as passed in.
                    if (!applicationIds.isEmpty())
                    {
                        List<String> savedViewNameList = new ArrayList<>();
                        applicationIds.stream().forEach(applicationId -> {
                            // If one environment app fails, it is logged and skipped, so the
                            // uniqueness check runs on a partial list.
                            try
                            {
                                savedViewNameList.addAll(AppScriptUtil.getSavedViewNameList(loginUser, applicationId));
                            }
                            catch (Exception e)
                            {
                                LOGGER.log(Level.SEVERE, "[C6_ACCOUNT] EXCEPTION POPULATING SAVEDVIEW NAME LIST::", e);
                            }
                        });
                        vlabelName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, vlabelName + "_" + pageID, savedViewNameList, "view");
                    }
                }
                else
                {
                    vlabelName = AppScriptUtil.getUniqViewLabelName(loginUser, appId, vlabelName + "_" + pageID);
                    LOGGER.finest("\n vlabelName : "+vlabelName);
                }
            }
            else
            {
                vlabelName =  AppScriptUtil.generateDelugeFmNameWithAppid(appId, vlabelName, "view");
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception", e);
            throw new DataAccessException(e.getMessage());
        }
            // CREATED_DATETIME and MODIFIED_DATETIME share one timestamp. CREATION_TIME reads the
            // clock separately and can differ from them by a few milliseconds.
            Long loginUserId = ReportBuilderUtil.getCurrentUser();
            Long currentTime = System.currentTimeMillis();
            Row pageCompRow = new Row("Page_Component");
            pageCompRow.set("PAGE_ID", pageID);
            pageCompRow.set("COMPONENT_NAME", vlabelName);
            pageCompRow.set("DISPLAY_NAME", viewName);
            // Places the component right after the last existing one. For example, a last number
            // of 4 gives 5.
            pageCompRow.set("SEQUENCE_NUMBER", seqNo + 1);
            pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
            pageCompRow.set("APPLICATION_ID", appId);
            pageCompRow.set("IS_SYSTEM_COMPONENT", isSystemComponent);
            pageCompRow.set("CREATED_BY", loginUserId);
            pageCompRow.set("CREATED_DATETIME", currentTime);
            pageCompRow.set("MODIFIED_BY", loginUserId);
            pageCompRow.set("MODIFIED_DATETIME", currentTime);
            viewDO.addRow(pageCompRow);
            Row appViewRow = new Row("AppCreator_Views");
            // VIEW_ID takes the page component's own key, so each view row is one-to-one with its
            // Page_Component row. The row must already be added to viewDO before this key is read.
            appViewRow.set("VIEW_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
            appViewRow.set("ALLOW_ADD", allowadd);
            appViewRow.set("ALLOW_DELETE", allowdelete);
            appViewRow.set("ALLOW_EDIT", allowedit);
            appViewRow.set("ALLOW_BULKEDIT", allowbulkedit);
            appViewRow.set("ALLOW_DUPLICATE", allowduplicate);
            appViewRow.set("VIEW_TYPE", type);
            appViewRow.set("PAGE_SIZE", pageSize);
            // The link id is the largest existing one plus one. For example, 41 gives 42.
            appViewRow.set("VIEW_LINK_ID", AppCreatorUtil.getLastViewLinkId()+1);
            viewDO.addRow(appViewRow);
            if (autoView)
            {
                Row formView = new Row("Form_To_View");
                formView.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                formView.set("FORM_ID", formId);
                viewDO.addRow(formView);
            }

            if (createCols)
            {
                Row subViewRow = new Row("Sub_View");
                subViewRow.set("FORM_ID", formId);
                subViewRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                // The view's own sub view, the first (ViewMetaImpl.getLocalSubView reads order 1).
                subViewRow.set("VIEW_ORDER", 1);
                viewDO.addRow(subViewRow);

                // For type 5, no columns are copied from the form; only the Sub_View row is added.
                if(type != 5)
                {
                    SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
                    formCompQuery.addSelectColumn(new Column(null, "*"));
                    formCompQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
                    formCompQuery.addJoin(new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
                    formCompQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
                    formCompQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "RefFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
                    formCompQuery.addJoin(new Join(Table.getTable("Form_Component", "RefFormComponent"), new Table("Form_Component", "RelatedFormComponent"), new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 1));

                    // The form's components, with their select options and referenced forms, are
                    // read through the cached persistence.
                    DataObject formCompDO = AppCreatorUtil.getCachedPer().get(formCompQuery);
                    // setSubViewComps returns the DataObject that holds the new SubView_Components
                    // rows. The calendar and kanban lookups below read that object, so they must
                    // stay after this assignment.
                    viewDO = AppCreatorUtil.setSubViewComps(viewDO, formCompDO, appViewRow.get("VIEW_ID"), subViewRow.get("SUBVIEW_ID"), calProMap, isNoSysFlds, showHideColList, type, grpField);
                }

                if (type == 2)
                {
                    Long calViewType = (calProMap.get("calViewType") != null ? (Long) calProMap.get("calViewType") : DataModelConstants.MONTH);
                }
                else if (type == 15)
                {
                    Long calViewType = (calProMap.get("calViewType") != null ? (Long) calProMap.get("calViewType") : DataModelConstants.timelineWeek);
                }

                // calendar and timeline views
                if (type == 2 || type == 15)
                {
                    Long calFCID = (Long) calProMap.get("calFCID");
                    Long calEndFCID = (Long) calProMap.get("calEndFCID");
                    Long calTitleCID = (Long) calProMap.get("calTitleCID");
                    // Unless calProMap says otherwise, the display view type defaults to 1 and the
                    // week start defaults to 0.
                    Long calViewType = (calProMap.get("calViewType") != null ? (Long) calProMap.get("calViewType") : 1L);
                    Long calWeekStartsOn = (calProMap.get("calWeekStartsOn") != null ? (Long) calProMap.get("calWeekStartsOn") : 0L);

                    // The start-date field must be one of the view's columns, or no
                    // SubView_Components row matches. The end-date and title fields are optional:
                    // when they are null or -1, their config columns stay null.
                    Object calCompID = viewDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calFCID, 0)).get("SUBVIEW_COMPONENT_ID");

                    Object calEndCompID = null;
                    Object calTitleCompID = null;
                    if (calEndFCID != null && calEndFCID != -1)
                    {
                        calEndCompID = viewDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calEndFCID, 0)).get("SUBVIEW_COMPONENT_ID");
                    }

                    if (calTitleCID != null && calTitleCID != -1)
                    {
                        calTitleCompID = viewDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calTitleCID, 0)).get("SUBVIEW_COMPONENT_ID");
                    }

                    Row calViewConfigRow = new Row("Calendar_View_Conf");
                    calViewConfigRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                    calViewConfigRow.set("SUBVIEW_COMPONENT_ID", calCompID);
                    calViewConfigRow.set("ENDDATE_COMPONENT_ID", calEndCompID);
                    calViewConfigRow.set("DISPLAY_COMPONENT_ID", calTitleCompID);
                    calViewConfigRow.set("DISPLAY_VIEW_TYPE", calViewType);
                    calViewConfigRow.set("WEEK_STARTS_ON", calWeekStartsOn);

                    // These six default year, month and day fields are fixed for every new
                    // calendar or timeline view.
                    calViewConfigRow.set("DEFAULT_YEAR_TYPE", 1); // default value
                    calViewConfigRow.set("DEFAULT_YEAR_VALUE", 2);
                    calViewConfigRow.set("DEFAULT_MONTH_TYPE", 1);  // default value
                    calViewConfigRow.set("DEFAULT_MONTH_VALUE", 6);
                    calViewConfigRow.set("DEFAULT_DAY_TYPE", 1);// default value
                    calViewConfigRow.set("DEFAULT_DAY_VALUE", 10);
                    viewDO.addRow(calViewConfigRow);
                }

                // map view
                if (type == 20)
                {
                    Row mapViewConfigRow = new Row("Maps_View_Conf");
                    mapViewConfigRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                    // Map views store grpField itself as the mapping component. Kanban, below,
                    // instead stores the sub-view component found for grpField.
                    mapViewConfigRow.set("MAPPING_COMPONENT_ID", grpField);
                    mapViewConfigRow.set("LOCATION_TYPE", 1);
                    viewDO.addRow(mapViewConfigRow);
                }

                // kanban view
                if(type == 16)
                {
                	Row kanbanViewConfRow = new Row("Kanban_View_Conf");
                	// The kanban grouping field must be among the created sub-view columns for
                	// this lookup to find a row.
                	Object grpFieldSubViewCompId = viewDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), grpField, 0)).get("SUBVIEW_COMPONENT_ID");
                	kanbanViewConfRow.set("GROUPING_COMPONENT_ID", grpFieldSubViewCompId);
                	kanbanViewConfRow.set("SHOW_GROUP_COUNT",false );
                	kanbanViewConfRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                	viewDO.addRow(kanbanViewConfRow);
                }
            }
            else if (viewDetailsDO != null)
            {
                if (type == 2 || type == 15)
                {
                    Long calFCID = (Long) calProMap.get("calFCID");
                    Long calEndFCID = (Long) calProMap.get("calEndFCID");
                    Long calTitleCID = (Long) calProMap.get("calTitleCID");
                    Long calViewType = (calProMap.get("calViewType") != null ? (Long) calProMap.get("calViewType") : 1L);
                    Long calWeekStartsOn = (calProMap.get("calWeekStartsOn") != null ? (Long) calProMap.get("calWeekStartsOn") : 0L);

                    Object calCompID = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calFCID, 0)).get("SUBVIEW_COMPONENT_ID");

                    Object calEndCompID = null;
                    Object calTitleCompID = null;
                    if (calEndFCID != null && calEndFCID != -1)
                    {
                        calEndCompID = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calEndFCID, 0)).get("SUBVIEW_COMPONENT_ID");
                    }

                    if (calTitleCID != null && calTitleCID != -1)
                    {
                        calTitleCompID = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calTitleCID, 0)).get("SUBVIEW_COMPONENT_ID");
                    }

                    Row calViewConfigRow = new Row("Calendar_View_Conf");
                    calViewConfigRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                    calViewConfigRow.set("SUBVIEW_COMPONENT_ID", calCompID);
                    calViewConfigRow.set("ENDDATE_COMPONENT_ID", calEndCompID);
                    calViewConfigRow.set("DISPLAY_COMPONENT_ID", calTitleCompID);
                    calViewConfigRow.set("DISPLAY_VIEW_TYPE", calViewType);
                    calViewConfigRow.set("WEEK_STARTS_ON", calWeekStartsOn);
                    calViewConfigRow.set("DEFAULT_YEAR_TYPE", 1); // default value
                    calViewConfigRow.set("DEFAULT_YEAR_VALUE", 2);
                    calViewConfigRow.set("DEFAULT_MONTH_TYPE", 1);  // default value
                    calViewConfigRow.set("DEFAULT_MONTH_VALUE", 6);
                    calViewConfigRow.set("DEFAULT_DAY_TYPE", 1);// default value
                    calViewConfigRow.set("DEFAULT_DAY_VALUE", 10);
                    viewDO.addRow(calViewConfigRow);
                }

                if (type == 20)
                {
                    Row mapViewConfigRow = new Row("Maps_View_Conf");
                    mapViewConfigRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                    mapViewConfigRow.set("MAPPING_COMPONENT_ID", grpField);
                    mapViewConfigRow.set("LOCATION_TYPE", 1);
                    viewDO.addRow(mapViewConfigRow);
                }

                if(type == 16)
                {
                	Row kanbanViewConfRow = new Row("Kanban_View_Conf");
                	Object grpFieldSubViewCompId = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), grpField, 0)).get("SUBVIEW_COMPONENT_ID");
                	kanbanViewConfRow.set("GROUPING_COMPONENT_ID", grpFieldSubViewCompId);
                	kanbanViewConfRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                	viewDO.addRow(kanbanViewConfRow);
                }
            }
            // A single update persists every row built above. VIEW_ID is read from the returned
            // object, not from the rows built before the update.
            viewDO = AppCreatorUtil.getPersistence().update(viewDO);
        return (Long) viewDO.getRow("AppCreator_Views").get("VIEW_ID");
    }

    public void saveViewSharing(HttpServletRequest request, Long viewId) 
    {      
        String permissionsJson = request.getParameter("permissions");
    
        boolean success = false;
        
        try {
            List<Long> userIdsList = new ArrayList<Long>();
            List<Long> groupIdsList = new ArrayList<Long>();
            List<Long> roleIdsList = new ArrayList<Long>();
            List<Long> subRolesIdsList = new ArrayList<Long>();

            DataObject dobj = DataAccess.constructDataObject();
            // Without a shareType parameter, the view is shared with the logged-in user (type 2).
            // A non-numeric value throws, and the catch below ends the save with nothing written.
            Integer shareType = request.getParameter("shareType") == null ? 2 : Integer.parseInt(request.getParameter("shareType"));

            if(shareType.equals(3)) {
                Integer sharedType;
                Long sharedId;
                
                Criteria criteria = null;
                
                // Share type 3 needs a "permissions" parameter holding both a "permissions" array
                // and an "actions" array; both are read in this call.
                JSONArray permissions = (JSONArray)(new JSONObject(permissionsJson)).get("permissions");
                
                // type 1: group, 2: role, 3: role with its sub roles, 4: user
                for(int i = 0; i < permissions.length(); i++) {
                    JSONObject jsonObj = permissions.getJSONObject(i);

                    sharedType = jsonObj.getInt("type");
                    sharedId=Long.parseLong(jsonObj.get("id").toString());
                    Criteria ct = null;
                    String sharedColumn = "";
                    
                    if(sharedType.equals(1)) 
                    {
                        ct = ZCCriteria.get(new Column("Unique_Resources", "ZC_GROUP_ID"), sharedId, 0);
                        sharedColumn = "GROUP_ID";
                        groupIdsList.add(sharedId);
                    }
                    else if(sharedType.equals(2)) 
                    {
                        ct = new Criteria(new Column("Unique_Resources", "ROLE_ID"), sharedId, 0);
                        sharedColumn = "ROLE_ID";
                        roleIdsList.add(sharedId);
                    }
                    else if(sharedType.equals(3)) 
                    {
                        ct = new Criteria(new Column("Unique_Resources", "ROLE_ID"), sharedId, 0);
                        sharedColumn = "ROLE_ID";
                        subRolesIdsList.add(sharedId); 
                    }
                    else if(sharedType.equals(4)) 
                    {
                        ct = new Criteria(new Column("Unique_Resources", "USER_ID"), sharedId, 0);
                        sharedColumn = "USER_ID";
                        userIdsList.add(sharedId);
                    }
                    // Entries are OR-ed into one query. With an empty array the criteria stays
                    // null.
                    if(criteria == null)
                    {
                        criteria = ct;
                    } 
                    else 
                    {
                        criteria = criteria.or(ct);
                    }
                }
                
                SelectQuery selQry = new SelectQueryImpl(new Table("Unique_Resources"));
                selQry.addSelectColumn(new Column("Unique_Resources", "*"));
                selQry.setCriteria(criteria);
                // dobj now holds the existing Unique_Resources rows for every entry. The next loop
                // reuses a matching row and adds a new one only when none exists.
                dobj = AppCreatorUtil.getPersistence().get(selQry);
                
                // Second pass over the same entries. Types 2 and 3 both key on ROLE_ID but also
                // match on TYPE, so a role shared with and without its sub roles gets two resource
                // rows.
                for(int i = 0; i < permissions.length(); i++) {
                    JSONObject jsonObj = permissions.getJSONObject(i);

                    sharedType = jsonObj.getInt("type");
                    sharedId = Long.parseLong(jsonObj.get("id").toString());
                    String sharedColumn = "";
                    if(sharedType.equals(1)) 
                    {
                        sharedColumn= "ZC_GROUP_ID";
                    }
                    else if(sharedType.equals(2) || sharedType.equals(3))
                    {
                        sharedColumn = "ROLE_ID";
                    }
                    else if(sharedType.equals(4))
                    {
                        sharedColumn = "USER_ID";
                    }
                    
                    Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", sharedColumn),sharedId, 0);
                    sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), sharedType, 0));
                    Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
                    
                    if(sharedRow == null)
                    {
                        sharedRow = new Row("Unique_Resources");
                        sharedRow.set(sharedColumn, sharedId);
                        sharedRow.set("TYPE", sharedType);
                        dobj.addRow(sharedRow);
                    }

                    Row sharedComponentRow = new Row("Shared_Components");
                    sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
                    sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
                    dobj.addRow(sharedComponentRow);
                }
            } 
            else if(shareType.equals(2)) 
            {
                Long loginUserId = (Long)request.getAttribute("loginUserID");
                Criteria sharedCriteria = new Criteria(new Column("Unique_Resources", "USER_ID"), loginUserId, 0);
                sharedCriteria = sharedCriteria.and(new Criteria(new Column("Unique_Resources", "TYPE"), 4, 0));
                
                // On this path dobj was built empty above, so no row is found and a new user
                // resource is always added.
                Row sharedRow = dobj.getRow("Unique_Resources", sharedCriteria);
            
                if(sharedRow == null)
                {
                    sharedRow = new Row("Unique_Resources");
                    sharedRow.set("USER_ID", loginUserId);
                    sharedRow.set("TYPE", 4);
                    dobj.addRow(sharedRow);
                }
                
                Row sharedComponentRow = new Row("Shared_Components");
                sharedComponentRow.set("RESOURCE_ID", sharedRow.get("RESOURCE_ID"));
                sharedComponentRow.set("PAGE_COMPONENT_ID", viewId);
                dobj.addRow(sharedComponentRow);
            }
            // Recipients are expanded into individual users so that User_Components gets one row
            // per user. The contains checks keep user and role ids unique.
            if(shareType.equals(3)) 
            {
                LOGGER.log( Level.SEVERE, "Group_User_Members table read operation called");
                SelectQuery selQry = new SelectQueryImpl(new Table("Group_User_Members"));
                selQry.addSelectColumn(new Column("Group_User_Members", "*"));
                selQry.setCriteria(new Criteria(new Column("Group_User_Members", "GROUP_ID"), groupIdsList.toArray(), 8));
                
                DataObject groupDobj = AppCreatorUtil.getPersistence().get(selQry);
                SelectQuery selQry3 = new SelectQueryImpl(new Table("Roles"));
                selQry3.addSelectColumn(new Column("Roles", "*"));
                // All roles are loaded once and then filtered in memory for each selected role.
                DataObject subRoleDobj = AppCreatorUtil.getPersistence().get(selQry3);
                
                // Collects all the sub roles of the selected roles
                for(Long roleId : subRolesIdsList) 
                {
                    // Each sub-role id must exist in Roles, otherwise reading LEVEL fails and the
                    // catch ends the save.
                    Row row = subRoleDobj.getRow("Roles", new Criteria(new Column("Roles", "ROLE_ID"), roleId, 0));
                    Criteria ct2 = new Criteria(new Column("Roles", "LEVEL"), (String)row.get("LEVEL") + "*", 2);
                    ct2 = ct2.or(new Criteria(new Column("Roles", "PARENT_ROLE_ID"), (Long)row.get("PARENT_ROLE_ID"), 2));
                    Iterator<Row> roleIterator = subRoleDobj.getRows("Roles", ct2);
                    while(roleIterator.hasNext()) 
                    {
                        Row roleRow = roleIterator.next();
                        if(!roleIdsList.contains((Long) roleRow.get("ROLE_ID")))
                        {
                            roleIdsList.add((Long) roleRow.get("ROLE_ID"));
                        }
                    }
                }
                SelectQuery selQry2 = new SelectQueryImpl(new Table("MyAppUsers"));
                selQry2.addSelectColumn(new Column("MyAppUsers", "*"));
                Criteria criteria = new Criteria(new Column("MyAppUsers", "ROLE_ID"), roleIdsList.toArray(), 8);
                criteria = criteria.and(new Criteria(new Column("MyAppUsers", "ROLE_ID"), null, 1)); 

                selQry2.setCriteria(criteria);
                DataObject roleDobj = AppCreatorUtil.getPersistence().get(selQry2);

                Iterator<Row> groupUsers = groupDobj.getRows("Group_User_Members");
                while(groupUsers.hasNext()) 
                {
                    Row groupUser = groupUsers.next();
                    if(!userIdsList.contains((Long) groupUser.get("USER_ID")))
                    {
                        userIdsList.add((Long) groupUser.get("USER_ID"));
                    }
                }
                Iterator<Row> roleUsers = roleDobj.getRows("MyAppUsers");
                while(roleUsers.hasNext()) {
                    Row roleUser = roleUsers.next();
                    if(!userIdsList.contains((Long) roleUser.get("USER_ID")))
                    {
                        userIdsList.add((Long) roleUser.get("USER_ID"));
                    }
                }                
            }  
            else if(shareType.equals(2)) 
            {
                // Only the requesting user is recorded, matching the resource row added for share
                // type 2.
                userIdsList.add((Long)request.getAttribute("loginUserID"));
            }
            else
            {
                // Share type 1, and any value other than 2 or 3, records only the current app
                // user.
                userIdsList.add(AppCreatorAuthUtil.getAppUserId());
            }
            
            Row userRow;
            
            for(Long userId : userIdsList) {
                userRow = new Row("User_Components");
                userRow.set("PAGE_COMPONENT_ID", viewId);
                userRow.set("USER_ID", userId);
                dobj.addRow(userRow);
            }
            // With no permissions parameter, every action is granted. The value is stored as
            // lowercase hex without a prefix, like the other branches.
            if(permissionsJson  == null)
            {
                Row row = new Row("Component_Settings");
                row.set("PAGE_COMPONENT_ID", viewId);
                row.set("SETTINGS",Integer.toHexString((Integer) ProfileConstants.getActionsMap().get("all")));
                dobj.addRow(row);
            }
            else
            {
                JSONArray actionsArray = (JSONArray) (new JSONObject(permissionsJson)).get("actions");
                Row row = new Row("Component_Settings");
                row.set("PAGE_COMPONENT_ID", viewId);
                if(shareType.equals(1))
                {
                    // Shared with share type 1, the action bits get 0x80 added on top. For
                    // example, actions that OR to 0x05 give "5", which is parsed back as 5,
                    // becomes 5 | 0x80 = 133 and is stored as "85".
                    row.set("SETTINGS",Integer.toHexString(Integer.parseInt(getHexString(actionsArray), 16) | 0x80));
                }
                else
                {
                    row.set("SETTINGS",getHexString(actionsArray));
                }
                dobj.addRow(row); 
            }
            // Old rows for this view are deleted before the single update below, so a re-save
            // replaces the sharing rather than adding to it. User_Components rows for the public
            // user are kept, so public access survives a re-save.
            Criteria deleteCriteria = new Criteria(new Column("User_Components", "PAGE_COMPONENT_ID"), viewId , 0);
            deleteCriteria = deleteCriteria.and(new Criteria(new Column("User_Components", "USER_ID"), AppCreatorAuthUtil.getPublicUserID() , 1));
            AppCreatorUtil.getPersistence().delete(deleteCriteria);
            AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), viewId, 0));
            AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Shared_Components", "PAGE_COMPONENT_ID"), viewId, 0));
        
            AppCreatorUtil.getPersistence().update(dobj);

            success = true;
        } 
        catch(Exception ex) 
        {
            // Any failure, including bad JSON or a missing shareType 3 payload, is logged and not
            // rethrown. The caller gets no signal, and deletes that already ran stay done.
            LOGGER.log(Level.SEVERE, "Exception", ex);
        }
    }

    /**
     * Returns the OR of the bit values of the named actions, as hex. For example, two actions
     * mapped to 1 and 4 give 5, returned as "5". An empty array gives "0". A name missing from the
     * actions map fails on unboxing.
     */
    public String getHexString(JSONArray actionsArray) throws JSONException 
    {
        Map<String, Integer> actionsMap = ProfileConstants.getActionsMap();
        Integer action = 0x00;
        for(int i = 0; i < actionsArray.length(); i++) 
        {
            action |= ((Integer)actionsMap.get(String.valueOf(actionsArray.get(i)))).intValue();
        }
        
        return Integer.toHexString(action);
    }
    public DataObject addNewHtmlPage(Long appId, Long selectedPageId, String loginUser, String viewName,String inputString,CreatorRequest populateRequest, String newPageName) throws Exception
    {
        Long pageID = null;
        
        DataObject pageDobj = AppCreatorUtil.getAllPageDetails(appId);
        
        DataObject viewDO = DataAccess.constructDataObject();
        String vlabelName = "";
        // selectedPageId must be non-null. -1 asks for a new page named newPageName, and its id
        // then replaces the -1.
        if(selectedPageId.longValue() == -1l)
        {
             selectedPageId = (Long) createPage(newPageName, newPageName, appId);
        }
        // Null is reached only when createPage returned null; the first Application_Page row of
        // the app is used then.
        if(selectedPageId != null) 
        {
            pageID = selectedPageId;
        } 
        else 
        {
            Row appPageRow = pageDobj.getRow("Application_Page");
            pageID = (Long) appPageRow.get("PAGE_ID");
        }
        String inputStr = "";
        String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, viewName, "htmlview");
        // inputString must be non-null. Empty input yields a minimal htmlpage script named after
        // the view, with an empty body.
        if(inputString.equals(""))
        {
            inputStr = "htmlpage \"" + viewLinkName + "\"()\n"+"displayname="+GenerationUtil.addQuotes(viewName) + "\n" + "<%{%><%}%>";
        }
        else
        {
            inputStr = inputString; 
        }
        // The workflow bean returns the final names, which replace viewName and become the
        // component name.
        Hashtable returnHash = ((ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean")).addHtmlPageWorkflow(appId, inputStr,populateRequest);
        viewName = (String) returnHash.get("wfDisplayName");
        vlabelName = (String) returnHash.get("wfNameWithNameSpace");
        Long workflowid = (Long)returnHash.get("workflowid");
        
        Row pageCompRow = new Row("Page_Component");
        pageCompRow.set( "PAGE_ID", pageID);
        pageCompRow.set( "COMPONENT_NAME", vlabelName);
        pageCompRow.set( "DISPLAY_NAME", viewName);
        // Places the new component after the last one on the page.
        pageCompRow.set( "SEQUENCE_NUMBER", AppCreatorUtil.getLastCompSeqNumber(pageID)+1 );
        pageCompRow.set( "CREATION_TIME", new Timestamp(System.currentTimeMillis()));
        viewDO.addRow(pageCompRow);
        
        Row htmlPageRow = new Row("Html_Page");
        // Html_Page takes its id from the unsaved Page_Component row; both rows are written by the
        // one update below.
        htmlPageRow.set( "HTML_PAGE_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
        htmlPageRow.set( "WORKFLOW_ID", workflowid);
        htmlPageRow.set( "HEADER_OPTIONS", returnHash.get("printopt"));
        htmlPageRow.set( "PDF_OPTIONS", returnHash.get("pdfopt"));
        viewDO.addRow(htmlPageRow);
        
        viewDO = AppCreatorUtil.getPersistence().update(viewDO);


        // No section mapping is done when the page id is 0.
        if(selectedPageId.longValue() != 0) {

            ZohoCreatorUtil.mapPageCompToSection(appId, (Long)pageCompRow.get("PAGE_COMPONENT_ID"), pageID,new HashMap<>());
        }
        
        // The id is read from the update result, not the row built above.
        Long htmlPageID = (Long)viewDO.getRow("Html_Page").get("HTML_PAGE_ID");
        
        if(!pageDobj.isEmpty()){
            
            // A public app shares the new page with the public user straight away.
            if(((Boolean)pageDobj.getRow("WebApplication").get("IS_PUBLIC")))
            {
                List pubList = new ArrayList();
                pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                shareToUsers(pubList, loginUser, htmlPageID, pageID, appId,"","","","view",null);
            }
        }
        // Callers receive the new rows together with the page details.
        viewDO.merge(pageDobj);
        return viewDO;
        
    }
    
        /**
         * Same row layout as addNewHtmlPage, but header and PDF options come from the caller. No
         * section mapping or public sharing is done here.
         */
        public DataObject copyHtmlView(DataObject pageDobj,Long appId, Long pageID,String loginUser, String vlabelName, String inputStr, int printOpt, int pdfOpt, CreatorRequest populateRequest)throws Exception {
        DataObject viewDO = DataAccess.constructDataObject();

        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();

        Hashtable returnHash = zcBean.copyHtmlView(appId,inputStr,vlabelName,populateRequest);
        String viewName = (String) returnHash.get("wfDisplayName");
        vlabelName = (String) returnHash.get("wfNameWithNameSpace");
        Long workflowid = (Long)returnHash.get("workflowid");
        
        Row pageCompRow = new Row("Page_Component");
        pageCompRow.set( "PAGE_ID", pageID);
        pageCompRow.set( "COMPONENT_NAME", vlabelName);
        pageCompRow.set( "DISPLAY_NAME", viewName);
        pageCompRow.set( "SEQUENCE_NUMBER", AppCreatorUtil.getLastCompSeqNumber(pageID)+1 );
        pageCompRow.set( "CREATION_TIME", new Timestamp(System.currentTimeMillis()));
        viewDO.addRow(pageCompRow);
        
        Row htmlPageRow = new Row("Html_Page");
        htmlPageRow.set( "HTML_PAGE_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
        htmlPageRow.set( "WORKFLOW_ID", workflowid);
        htmlPageRow.set( "HEADER_OPTIONS", printOpt);
        htmlPageRow.set( "PDF_OPTIONS", pdfOpt);
        viewDO.addRow(htmlPageRow);
        
        viewDO = AppCreatorUtil.getPersistence().update(viewDO);
        viewDO.merge(pageDobj);
        return viewDO;
    }
       
    /**
     * Gets the number of users the application is shared with, leaving out the
     * editing user and the portal user, plus the groups it is shared with when
     * that user count is at most one.
     *
     * @param appId
     * @param editUserId
     * @param portalUserId
     * @return count of shared
     */
        
    public int getSharedCount(Long appId, Long editUserId, Long portalUserId)
    {
        int appSharedCount = 0;
        RelationalAPI relationalAPI = RelationalAPI.getInstance();
        Connection connection = null;
        DataSet ds = null;
        
        try
        {
            connection = relationalAPI.getConnection();
            SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Applications"));
            // Both the editing user and the portal user are left out of the user count.
            Criteria crit = new Criteria(new Column("User_Applications", "USER_ID"), editUserId, 1);
            crit = crit.and(new Criteria(new Column("User_Applications", "APPLICATION_ID"), appId, 0));
            crit = crit.and(new Criteria(new Column("User_Applications", "USER_ID"), portalUserId, 1));
            Column c = new Column("User_Applications", "USER_ID");
            selectQuery.addSelectColumn(c.count());
            selectQuery.setCriteria(crit);        
            ds = relationalAPI.executeQuery(selectQuery,connection);
           
            if(ds.next())
            {
                // The count column is read as Integer; if the first query fails, 0 is returned.
                appSharedCount = (Integer)ds.getValue(1);
            }
            
	    // Groups are added only when at most one other user has the app, so the result can mix
	    // users and groups.
	    if(appSharedCount <= 1) {
                SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Group_Applications"));
                Criteria crit2 = new Criteria(new Column("Group_Applications", "APPLICATION_ID"), appId, 0);
                selectQuery2.setCriteria(crit2);
                selectQuery2.addSelectColumn(new Column("Group_Applications", "GROUP_ID").count());
                ds = relationalAPI.executeQuery(selectQuery2,connection);
            
                if(ds.next())
                {
                    appSharedCount += (Integer)ds.getValue(1);
                }
            }    
        }
        catch(Exception e)
        {
            LOGGER.log( Level.SEVERE, "Exception", e);
        }
        finally
        {
            // Each close has its own try so that a failure closing the data set still lets the
            // connection close.
            try{
                if(ds!=null){ 
                    ds.close();
                }
            }catch(Exception dse){ 
                LOGGER.log( Level.SEVERE, "Exception", dse);
            }
            try{
                if(connection!=null){ 
                    connection.close();
                }
            }catch(Exception conne){ 
                LOGGER.log( Level.SEVERE, "Exception", conne); 
            }
            
        }  
       
        return appSharedCount;
    }

	/*
		Counts the shares of the page to users other than the edit user and the portal user.
		The shares to groups are added only when at most one such user share was found.
	*/
	@Override
	public int getPageCount(Long pageId,Long editUserId,Long portalUserId)
	{
		int pageSharedCount = 0;
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet ds = null;
		try
		{
			connection = relationalAPI.getConnection();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Shared_Pages"));
			Criteria crit = new Criteria(new Column("My_Shared_Pages", "USER_ID"), editUserId, 1);
			crit = crit.and(new Criteria(new Column("My_Shared_Pages", "PAGE_ID"), pageId, 0));
			crit = crit.and(new Criteria(new Column("My_Shared_Pages", "USER_ID"), portalUserId, 1));
            Column c = new Column("My_Shared_Pages", "PAGE_ID");
			selectQuery.addSelectColumn(c.count());
			selectQuery.setCriteria(crit);
			ds = relationalAPI.executeQuery(selectQuery, connection);
			if(ds.next())
			{
				pageSharedCount = (Integer)ds.getValue(1);
			}
			
			// Group shares are added only while the user-share count is at most one. With 3 user
			// shares and 2 group shares the result is 3; with 1 user share and 2 group shares it
			// is 4.
			if (pageSharedCount <= 1)
			{
				SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Group_Shared_Pages"));
				Criteria crit2 = new Criteria(new Column("Group_Shared_Pages", "PAGE_ID"), pageId, 0);
				selectQuery2.setCriteria(crit2);
				selectQuery2.addSelectColumn(new Column("Group_Shared_Pages", "PAGE_ID").count());
				ds = relationalAPI.executeQuery(selectQuery2, connection);

				if (ds.next())
				{
					pageSharedCount = pageSharedCount + (Integer) ds.getValue(1);
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch(Exception dse)
			{
				LOGGER.log(Level.SEVERE,"Exception",dse);
			}
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception conne)
			{
				LOGGER.log(Level.SEVERE,"Exception",conne);
			}	
		}
		return pageSharedCount;
	}

	/*
		Same as getPageCount, for a page component.
	*/
	@Override
	public int getCompCount(Long compId,Long editUserId,Long portalUserId)
	{
		int compSharedCount = 0;
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet ds = null;
		try
		{
			connection = relationalAPI.getConnection();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("My_Shared_Components"));
			Criteria crit = new Criteria(new Column("My_Shared_Components", "USER_ID"), editUserId, 1);
			crit = crit.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0));
			crit = crit.and(new Criteria(new Column("My_Shared_Components", "USER_ID"), portalUserId, 1));
            Column c = new Column("My_Shared_Components", "PAGE_COMPONENT_ID");
			selectQuery.addSelectColumn(c.count());
			selectQuery.setCriteria(crit);
			ds = relationalAPI.executeQuery(selectQuery, connection);
			if(ds.next())
			{
				compSharedCount = (Integer)ds.getValue(1);
			}

			// With 3 user shares and 2 group shares the result is 3; with 0 user shares and 2
			// group shares it is 2.
			if (compSharedCount <= 1) //Same as the one in page.
			{
				SelectQuery selectQuery2 = new SelectQueryImpl(new Table("Group_Shared_Components"));
				Criteria crit2 = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), compId, 0);
				selectQuery2.setCriteria(crit2);
				selectQuery2.addSelectColumn(new Column("Group_Shared_Components", "GROUP_ID").count());
				ds = relationalAPI.executeQuery(selectQuery2, connection);

				if (ds.next())
				{
					compSharedCount = compSharedCount + (Integer) ds.getValue(1);
				}
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch(Exception dse)
			{
				LOGGER.log(Level.SEVERE,"Exception",dse);
			}
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception conne)
			{
				LOGGER.log(Level.SEVERE,"Exception",conne);
			}	
		}
		return compSharedCount;
	}


	/**
	 * Returns the count of MyUsers rows matching every condition below, or 0 if the query fails.
	 */
	@Override
	public int getActiveUserCount()
	{
		int activeUsrCnt = 0;
		RelationalAPI relationalAPI = RelationalAPI.getInstance();
		Connection connection = null;
		DataSet ds = null;
		try
		{
			connection = relationalAPI.getConnection();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			Criteria crit = new Criteria(new Column("MyUsers", "STATUS"), "Active", 0);
			crit = crit.and(new Criteria(new Column("MyUsers", "EMAIL_ID"), AppCreatorUtil.getPrimitiveStringArray(DataModelConstants.ZC_EMAIL_IDS), 9));
			crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.PORTAL_RELATED_USER_ROLES, 9));
			crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), "1", 1));
			crit = crit.and(new Criteria(new Column("MyUsers", "ZUID"), 0, 4));
			// The extra ROLE condition applies only when the on-premise developer feature is
			// enabled.
			if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled())
			{
				crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), new int[] { 3, 1 }, 9));
			}			
            Column c = new Column("MyUsers", "STATUS");
			selectQuery.addSelectColumn(c.count());
			selectQuery.setCriteria(crit);
			ds = relationalAPI.executeQuery(selectQuery, connection);
			if(ds.next())
			{
				activeUsrCnt = (Integer)ds.getValue(1);
			}
			
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch(Exception dse)
			{
				LOGGER.log(Level.SEVERE,"Exception",dse);
			}
			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception conne)
			{
				LOGGER.log(Level.SEVERE,"Exception",conne);
			}	
		}
		return activeUsrCnt;
	}

	/**
	 * Counts distinct users of the app. The Boolean flags are unboxed, so a null flag throws
	 * NullPointerException, which the catch logs before 0 is returned.
	 */
	@Override
	public int getAppUserCount(Long appId, Boolean isPermissionModelApp, Boolean isActiveMyAppUserCount)
	{
		DataSet ds = null;
		Connection con = null;
		int userCount = 0;
		LOGGER.log(Level.SEVERE, "getUserCount :: appId - " + appId);
		try
		{
			SelectQuery select = new SelectQueryImpl(new Table("MyAppUsers"));
			// The count is distinct because a user can have rows for the app and for its
			// environments.
			select.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID").distinct().count());
			select.addJoin(new Join("MyAppUsers", "MyUsers", new String[]
			{ "USER_ID" }, new String[]
			{ "USER_ID" }, 2));
			select.addJoin(new Join("MyAppUsers", "Profiles", new String[]
			{ "PROFILE_ID" }, new String[]
			{ "PROFILE_ID" }, 2));
			Criteria appCri = null;
			if(isEnvironmentEnabledForApp(appId))
			{
				// The environment ids come first and the app itself is appended. Environments {11,
				// 12} for app 10 give [11, 12, 10].
				Long[] appIdWithEnvArr = getEnvironmentIdMap(appId).values().stream().collect(Collectors.collectingAndThen(Collectors.toList(), list -> {
					list.add(appId);
					return list.toArray(new Long[0]);
			  }));
				appCri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIdWithEnvArr, 8);
			}
			else
			{
				appCri = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
			}
			
			if (isPermissionModelApp)
			{
				appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), new int[]
				{ 1, 3 }, 8));
			}
			else
			{
				appCri = appCri.and(new Criteria(new Column("Profiles", "TYPE"), 1, 0));
			}
			Criteria roleCri = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
			roleCri = roleCri.and(new Criteria(new Column("MyUsers", "ZUID"), 0, 4));
			// The active filter checks both the app membership row and the user row.
			if (isActiveMyAppUserCount)
			{
				appCri = appCri.and(new Criteria(new Column("MyAppUsers", "STATUS"), "Active", 0));
				roleCri = roleCri.and(new Criteria(new Column("MyUsers", "STATUS"), "Active", 0));
			}
			// Application/profile conditions and role/ZUID conditions must all hold.
			select.setCriteria(appCri.and(roleCri));
			LOGGER.log(Level.SEVERE, "getUserCount :: Count Query - " + select);
			con = RelationalAPI.getInstance().getConnection();
			ds = RelationalAPI.getInstance().executeQuery(select, con);
			if (ds.next())
			{
				userCount = (Integer)ds.getValue(1);
				LOGGER.log(Level.SEVERE, "getUserCount :: userCount - " + userCount);
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "getUserCount :: Problem with getting count from DB ", e);
		}
		finally
		{
			try
			{
				if (ds != null)
				{
					ds.close();
				}
			}
			catch (Exception dse)
			{
				LOGGER.log(Level.SEVERE, "Exception", dse);
			}
			try
			{
				if (con != null)
				{
					con.close();
				}
			}
			catch (Exception conne)
			{
				LOGGER.log(Level.SEVERE, "Exception", conne);
			}
		}
		LOGGER.log(Level.SEVERE, "getUserCount :: userCount - " + userCount);
		return userCount;
	}
	
	/**
	 * Counts every row of Page_Component_Link with no filter. Returns 0 when the query fails.
	 */
	@Override
	public Integer getWebComponentsCount()
	{
		Integer webComponentsCount = 0;
		Connection connection = null;
		DataSet dataSet = null;
		try
		{
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component_Link"));
			selectQuery.addSelectColumn(new Column("Page_Component_Link", "PAGE_COMPONENT_ID").count());
			connection = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, connection);
			if (dataSet.next()) 
			{
				webComponentsCount = (Integer) dataSet.getValue(1);
			}
			// The finally block closes the DataSet and connection before this value reaches the
			// caller.
			return webComponentsCount;
		}
		catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, "getWebComponentsCount :: Problem with getting count from DB ",exception);
		}
		finally
		{
			if (dataSet != null)
			{
				try
				{
					dataSet.close();
				}
				catch (Exception exception)
				{
					LOGGER.log(Level.SEVERE,"Exception while closing DataSet ", exception);
				}	
			}
			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (Exception exception)
				{
					LOGGER.log(Level.SEVERE,"Exception while closing Connection ", exception);
				}
			}
		}
		return webComponentsCount;
	}
	
	/**
	 * Keeps the security check and forwards isEditSupportShare.
	 */
	@Override
	public List shareToUsers(List emailIdList,String loginUserZuid,Long compId,Long pageId,Long appid,String sub,String msg,String sendInvitation,String compType,boolean isEditSupportShare,HttpServletRequest request) throws DataAccessException
	{
		return shareToUsers(emailIdList,loginUserZuid,compId,pageId,appid,sub,msg,sendInvitation,compType,request,false,isEditSupportShare);
	}
	@Override
	public List shareToUsers(List emailIdList,String loginUserZuid,Long compId,Long pageId,Long appid,String sub,String msg,String sendInvitation,String compType,HttpServletRequest request) throws DataAccessException
	{
		return shareToUsers(emailIdList,loginUserZuid,compId,pageId,appid,sub,msg,sendInvitation,compType,request,false,false);
	}
	/**
	 * Same as the plain overload, but passes true for ignoreSecurityCheck.
	 */
	@Override
	public List shareToUsersIgnoreSecurityCheck(List emailIdList,String loginUserZuid,Long compId,Long pageId,Long appid,String sub,String msg,String sendInvitation,String compType,HttpServletRequest request) throws DataAccessException
	{
		return shareToUsers(emailIdList,loginUserZuid,compId,pageId,appid,sub,msg,sendInvitation,compType,request,true,false);
	}
	/**
	 * Shares the target components with the given emails. The result holds every email passed in
	 * when a ZohoCreatorException is thrown, including a domain-restriction rejection, and is
	 * empty otherwise.
	 */
	private List shareToUsers(List emailIdList,String loginUserZuid,Long compId,Long pageId,Long appid,String sub,String msg,String sendInvitation,String compType,HttpServletRequest request,boolean ignoreSecurityCheck,boolean isEditSupportShare) throws DataAccessException
	{
		List pageCompIds = new ArrayList();
		List<String> alreadySharedEmail = new ArrayList<String>();
		// The target is picked by precedence compId, then pageId, then appid. If all three are
		// null, no components are shared.
		if(compId != null)
		{
			pageCompIds.add(compId);
		}
		else if(pageId != null)
		{
			pageCompIds = AppCreatorUtil.getPageCompIdsForPageId(pageId);
		}
		else if(appid != null)
		{
			pageCompIds = AppCreatorUtil.getPageCompIdsForAppId(appid);
		}
		try
		{
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			mmb.getAccount();
			// appid is derived from the component or page when not given. If it stays null, the
			// MissingMetaObjectException is caught below and an empty list is returned.
			if(appid == null)
			{
				if(compId !=null)
				{
					appid = AppCreatorUtil.getAppIdForPageCompId(compId);
				}
				else if(pageId !=null)
				{
					appid = AppCreatorUtil.getAppIdForPageId(pageId);
				}
			}
			if(appid == null)
			{
				throw new MissingMetaObjectException("Application does not exist for appId", "Application", String.valueOf(appid));
			}
			ZCApplication app = mmb.getApplication(appid);
			if (app.isDomainRestrictionEnabled() && AuthUtil.isDomainRestrictionFeatureAllowedForAccount())
			{
				String adminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
				String[] emailsArray = (String[]) emailIdList.toArray(new String[0]);
				// A single email outside the super admin's domain blocks the whole share. With 5
				// emails of which 2 are from another domain, the count is 3 and the message
				// reports 2 not added and offers to share the 3.
				List<String> otherDomainEmails = AuthUtil.getMismatchDomainEmails(emailsArray, adminDomain);
				int domainMatchEmailsCnt = emailIdList.size() - otherDomainEmails.size();
				if (!otherDomainEmails.isEmpty())
				{
					Locale locale = AppCreatorUtil.getLocale(request);
					// The prefix tells callers whether no email matched or only some did.
					if (domainMatchEmailsCnt == 0)
					{
						throw new ZohoCreatorException("domainRestrictionMsg:" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.cantbeenabled"));
					}
					throw new ZohoCreatorException("domainRestrictionMsgCnt:" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.notaddedmsg", new String[]{"@" + adminDomain, otherDomainEmails.size() + ""}) + "<br><span>" + AppCreatorUtil.getMessage(locale, "zc.settings.builder.domainrestriction.shareanyway", new String[]{domainMatchEmailsCnt + ""}) + "</span>");
				}
			}
			// This path passes the ids as strings and the emails in their given case. The other
			// path lowercases the emails first.
			if(FeatureUtil.isFeatureEnabled(208))
			{
				String[] compids = new String[pageCompIds.size()];
				for(int i = 0; i < pageCompIds.size(); i++)
				{
					compids[i] = String.valueOf(pageCompIds.get(i));
				}
				ZCShareUtil.doShare(emailIdList, compids, false,appid);
			}
			else
			{
				// If sharing later throws ZohoCreatorException, the returned list holds these
				// lowercased emails.
				emailIdList = ZCShareUtil.changeToLowerCase(emailIdList);
				ShareUtil.shareUsersToComps(emailIdList, null, null, pageCompIds, loginUserZuid, isEditSupportShare);
			}
		}
		catch(ZohoCreatorException e)
		{
			alreadySharedEmail.addAll(emailIdList);
			LOGGER.log(Level.INFO, "Exception in share task : "+e.getMessage(),e);
		}
		catch (MissingMetaObjectException e)
		{
			LOGGER.log(Level.INFO, "Exception in share task : "+e.getMessage(),e);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.INFO, "Exception in share task : "+e.getMessage(),e);
		}
		return alreadySharedEmail;
	}
	/**
	 * Delegates directly to AppCreatorUtil.addRecord with the same arguments.
	 */
	@Override
	public Hashtable addRecord(HttpServletRequest request, Long formID, String owner, Hashtable valtable,Hashtable mulValtable, List wfInstanceList, String user,String adminMailID, String loginMailID, Locale locale, boolean isClientEncryValidation) throws Exception 
	{
		return AppCreatorUtil.addRecord(request, formID, owner, valtable, mulValtable, wfInstanceList, user, adminMailID, loginMailID, locale, isClientEncryValidation);
	}

	/**
	 * Adds one record to the form named by the request and returns the context that ran the add.
	 * Only permission and read-only errors from the chain are stored on the context; other
	 * LiveUpdateExceptions return the context without a message.
	 */
	public static LiveUpdateContext addRecordNew(HttpServletRequest request,Hashtable valtable, Hashtable mulValtable, boolean isPaymentEnabled) throws Exception 
	{
		String sharedByZuid = (String) request.getAttribute("sharedBy");
		// A request attribute wins over a parameter of the same name.
		String appLinkName =  request.getAttribute("appLinkName") != null ?(String)request.getAttribute("appLinkName") :  request.getParameter("appLinkName");
		String formLinkName = request.getParameter("formLinkName");
		// Defaults to 1 when recType is absent; a non-numeric value throws NumberFormatException.
		int formAccessType = request.getParameter("recType") != null ? Integer.parseInt(request.getParameter("recType")) : 1;
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zApp = null;
		ZCForm form = null;
		// Both link names are needed to look up by name; otherwise formid is read from the
		// parameter, then the attribute, and Long.parseLong throws if neither is set.
		if (appLinkName != null && formLinkName != null) {
			zApp = mmb.getApplication(appLinkName);
			form = zApp.getForm(formLinkName);
		} else {
			String formId = request.getParameter("formid");
			if(formId == null) {
				formId = (String) request.getAttribute("formid");
			}
			Long formID = Long.parseLong(formId);
			form = (ZCForm) mmb.getForm(formID);
			zApp = form.getApplication();
		}
		// Sets the thread-local app name only when it is unset, so a value set earlier on this
		// thread is kept.
		if (zApp != null && FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null) {
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zApp.getApplicationLinkName());
		}
		String viewLinkName = request.getParameter("viewLinkName");
		ZCView viewMeta = null;
		Integer childFormAccessType = null;
		String childFormLinkName = null;
		String childAppLinkName = null;
		String childFormPrivateLink = null;
		Boolean isPromptAction = BlueprintConstants.PROMPT_ACTION_TYPES.isPromptAction(formAccessType);
		// Access type 5 never uses a view; it reads the child form parameters instead, and
		// childFormAccessType must then be an integer.
		if (formAccessType != 5 && viewLinkName != null && !viewLinkName.isEmpty()) {
			viewMeta = zApp.getView(viewLinkName);
		} else if(formAccessType == 5) {
			childFormAccessType = Integer.parseInt(request.getParameter("childFormAccessType"));
			childFormLinkName = request.getParameter("childFormLinkName");
			childAppLinkName = request.getParameter("childAppLinkName");
			childFormPrivateLink = request.getParameter("childFormPrivateLink");
		}
		
		/**
		 * For public components in an org, the login user is taken from the MyUsers row with ZUID -100.
		 */
		LOGGER.log(Level.SEVERE, "addRecordValidate :: IsOrg :: "+baseContext.getIsOrg());
		if (baseContext.getIsOrg()) 
		{
			// The public check uses the view id when a view was resolved, else the form id.
			Long compId = (viewMeta != null)?viewMeta.getViewId():form.getFormId();
			LOGGER.log(Level.SEVERE, "addRecordValidate :: compId :: "+compId);
			LOGGER.log(Level.SEVERE, "addRecordValidate :: CommonUtil.isPublicComponent(compId) :: "+CommonUtil.isPublicComponent(compId));
			if (CommonUtil.isPublicComponent(compId)) 
			{
				Criteria publicUserCri = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(-100L), 0);
				SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(publicUserCri);
				DataObject myUserDobj = ZohoCreatorUtil.getCachedPer().get(query);
				Row userRow = myUserDobj.getRow("MyUsers");
				LOGGER.log(Level.SEVERE, "addRecordValidate :: userRow :: "+userRow);
				// With no ZUID -100 row, the login user from the base context stays unchanged.
				if (userRow != null) 
				{
					LOGGER.log(Level.SEVERE, "addRecordValidate :: LoginUserId :: "+(Long)userRow.get("USER_ID"));
					baseContext.setLoginUserId((Long)userRow.get("USER_ID"));
				}
			}
		}
		
		LiveUpdateContext mainContext;
		if (viewMeta != null) {
			String privateLink = request.getParameter("viewPrivateLink");
			// The view path reads viewPrivateLink; the form path reads privatelink.
			mainContext = new LiveUpdateContext(request.getParameterMap(),
					baseContext, viewMeta, FormRecordContext.Action.ADD, privateLink);
		} else {
			String privateLink = request.getParameter("privatelink");
			mainContext = new LiveUpdateContext(request.getParameterMap(),
					baseContext, form, FormRecordContext.Action.ADD, privateLink);
		}
		Hashtable errortbl = new Hashtable();
		FormRecordContext recordContext = new FormRecordContext(mainContext,
				null);
		recordContext.setValueTable(valtable);
		recordContext.setMultiValueTable(mulValtable);
		recordContext.setErrorValueTable(errortbl);

		List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
		formRecordContexts.add(recordContext);
		// The chain iterates over exactly one record context.
		mainContext.setRecordContextIterator(formRecordContexts.iterator());
		mainContext.setRecordType(1);
		mainContext.setFormAccessType(formAccessType);
		if (childFormAccessType != null) {
			mainContext.setChildFormAccessType(childFormAccessType);
		}
		if (childFormLinkName != null) {
			mainContext.setChildFormLinkName(childFormLinkName);
		}
		if (childAppLinkName != null) {
			mainContext.setChildAppLinkName(childAppLinkName);
		}
		if (childFormPrivateLink != null) {
			mainContext.setChildFormPrivateLink(childFormPrivateLink);
		}

		mainContext.getConfiguration().setPaymentValidationRequire(true);
		mainContext.getConfiguration().setSkipRowOnError(true);
		mainContext.getConfiguration().setAddLookupOptions(true);
		// Commit-time actions are skipped only when payment is enabled.
		mainContext.getConfiguration().setSkipOnCommit(isPaymentEnabled);
		mainContext.getConfiguration().setSkipOnSubmit(false);
		mainContext.getConfiguration().setSkipOnUpdate(true);
		mainContext.getConfiguration().setBulkRecordUpdate(false);
		if (isPromptAction) {
			mainContext.getConfiguration().setPromptAction(true);
			mainContext.getPromptActionConfig().setPromptActionVariables();
			BlueprintLiveUtil.updateLiveConfigForBlueprintDuring(mainContext);
		}
		Boolean newPopulation = BusinessUtil.isNewPopulation();
		mainContext.getConfiguration().setIsNewPopulation(newPopulation);
		try {
			FormDataUpdate mainChain;
			// Third-party forms run the integration chain instead of the ordinary live update
			// chain.
			if (form.isThirdpartyForm()) {
		        		mainChain = CommonUtil.getLiveIntegrationUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
		      } else {
		        		mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
		      }
			mainChain.execute(mainContext);
		} catch (LiveUpdateException liveUpdateExcep) {
			new JSONObject();
			switch (liveUpdateExcep.getErrorCode()) {
			case PERMISSION_ERROR:
			case DISASTER_READ_ONLY: {
				mainContext.setLiveUpdateContextExp(liveUpdateExcep
						.getErrorMsg());
				break;
			}
			default:
				break;
			}
		}
		return mainContext;
	}

	@Override
	public boolean removeSortColumn(Long viewId,String user) throws DataAccessException
	{
		return AppCreatorUtil.removeSortColumn(viewId, user);
	}
	/**
	 * Rebuilds the user's visible columns and the view's column order. A column is kept when the
	 * request has a parameter named "viewID:formCompID" with a value, e.g. "42:7".
	 */
	@Override
	public void modifyView(Long viewID,Long userID,String columnOrder,HttpServletRequest request) throws DataAccessException
	{
		Vector order = new Vector();
		if(columnOrder != null)
		{
			StringTokenizer stz = new StringTokenizer(columnOrder,",");
			while(stz.hasMoreTokens())
			{
				String next = stz.nextToken();
				order.add(next);
			}
		}
		try{
			DataObject viewCompDetails = PersistenceUtil.getViewComponents(viewID,false);
			DataObject toAddObj = DataAccess.constructDataObject();
			Iterator it = viewCompDetails.getRows("View_Component");
			while(it.hasNext())
			{
				Row viewCompRow = (Row)it.next();
				Long viewCompId = (Long)viewCompRow.get("VIEW_COMPONENT_ID");
				// Every view component needs a matching SubView_Components row; a missing one ends
				// the method through the catch below.
				Row subViewCompRow = viewCompDetails.getRow("SubView_Components",new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),viewCompId,0));
				Long formCompID = (Long)subViewCompRow.get("FORM_COMPONENT_ID");
				Long subViewCompID = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
				String paramName = viewID+":"+formCompID;
				String[] val = request.getParameterValues(paramName);
				if(val != null && val.length > 0)
				{
					Row toAdd = new Row("User_View_Comps");
					toAdd.set("VIEW_ID",viewID);
					toAdd.set("SUBVIEW_COMPONENT_ID",subViewCompID);
					toAdd.set("USER_ID",userID);
					toAddObj.addRow(toAdd);
				}
			}
			Criteria cts = new Criteria(new Column("User_View_Comps","VIEW_ID"),viewID,0);
			cts = cts.and(new Column("User_View_Comps","USER_ID"),userID,0);
			// Deleting before adding replaces the user's whole selection, so a request with no
			// column parameters clears it.
			AppCreatorUtil.getPersistence().delete(cts);
			if(toAddObj.size("User_View_Comps")>0)
			{
				AppCreatorUtil.getPersistence().add(toAddObj);
			}
			if(order.size()>0)
			{
				int count = 1;
				Iterator k = order.iterator();
				Iterator seqItr = viewCompDetails.getRows("View_Component");
				// Stops at whichever runs out first, the ordered ids or the view components. For
				// columnOrder "12,7", form component 12 gets SEQUENCE_NUMBER 1 and 7 gets 2.
				while(k.hasNext() && seqItr.hasNext())
				{	
					
					// Each token must be a numeric form component id. A bad token throws after the
					// user rows are already replaced, so only the reordering is lost.
					Long fcid = new Long((String)k.next());
					Criteria ctk = new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),fcid,0);
					Row subViewCompRow = viewCompDetails.getRow("SubView_Components",ctk);
					Long subViewCompId = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
					Row theRow = viewCompDetails.getRow("View_Component",subViewCompRow);
					theRow.set("SEQUENCE_NUMBER",Integer.valueOf(count));
					viewCompDetails.updateRow(theRow);
					count++;
				}
				AppCreatorUtil.getPersistence().update(viewCompDetails);
			}
		} catch(Exception ioe)
		{
			// Exceptions are logged and not rethrown, so callers see no failure.
			LOGGER.log(Level.SEVERE,"Exception",ioe);
		}	
	}
	/**
	 * Returns only the ErrorList entry of the result table.
	 */
	public List addBulkRecords(HttpServletRequest request,Long formID, String owner, List headerList, List dataList, String loginUser, Boolean isBulk, Boolean addEachRow, String emailID, String adminMailID, String dateFormat,String timeZone,String mailSub, String mailContent,String htmlContent,Map attachementHash) throws Exception
	{
		Hashtable listTable = AppCreatorUtil.addBulkRecords(request, formID, owner, headerList, dataList, loginUser, isBulk, addEachRow, emailID, adminMailID, dateFormat,timeZone,mailSub, mailContent, true,htmlContent,attachementHash);
		return (List)listTable.get("ErrorList");
	}

	@Override
	public boolean addEmailRecord(Long formLinkId ,String userEmailId, String mailContent,String htmlContent,String ownerName,String contentType ,String mailSubject,Map attachmentHash) throws Exception
	{
		DataObject dataObject = null;
		if(formLinkId != null)
		{
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column("WebApplication","*"));
			selectQuery.addSelectColumn(new Column("Page_Component", "*"));
			selectQuery.addSelectColumn(new Column("Form", "*"));
			String[] baseTableColumns = {"LAYOUT_ID"};
			String[] referencedTableColumns = {"LAYOUT_ID"};
			Join join = new Join("WebApplication", "Layout",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"LAYOUT_ID"};
			referencedTableColumns = new String[]{"LAYOUT_ID"};
			join = new Join("Layout", "Tab_Layout",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"PAGE_ID"};
			referencedTableColumns = new String[]{"PAGE_ID"};
			join = new Join("Tab_Layout", "Application_Page",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);
			baseTableColumns = new String[]{"PAGE_ID"};
			referencedTableColumns = new String[]{"PAGE_ID"};
			join = new Join("Application_Page", "Page_Component",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);

			baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
			referencedTableColumns = new String[]{"FORM_ID"};
			join = new Join("Page_Component", "Form",
					baseTableColumns, referencedTableColumns,2);

			selectQuery.addJoin(join);

			Criteria c = new Criteria(new Column("Form","FORM_LINK_ID"), formLinkId, 0);
			selectQuery.setCriteria(c);
			dataObject = CachedPersistenceWrapper.get(selectQuery);
		}
		Long formId = null;
		boolean isOwner = false;
		if(dataObject != null)
		{
			Row formRow = dataObject.getRow("Form");
			formId = (Long)formRow.get("FORM_ID");
		}
		String fromAddress = null;
		if( ownerName != null)	
		{
			fromAddress = AppCreatorUtil.getEmailFromUserName(ownerName);
		}
		if(userEmailId.equalsIgnoreCase(fromAddress))
		{
			isOwner = true ;
		}
		if(userEmailId.equalsIgnoreCase(DataModelConstants.EDIT_SUPPORT_EMAILID))
		{
			userEmailId = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
		}
		if( formId != null )
		{
			Row appRow = dataObject.getRow("WebApplication");
			Long appId = (Long)appRow.get("APPLICATION_ID");
			Row pageRow = new Row("Page_Component");
			pageRow.set("PAGE_COMPONENT_ID", formId);
			Row row = dataObject.findRow(pageRow);
			String formName = (String)row.get("COMPONENT_NAME");
			Long userID = null;
			Boolean isPublic = AppCreatorUtil.isPageComponentPublic(formId);
			String status ="";
			boolean isEnableEmailData = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("isEnableEmailData"));
			Long ownerZuid = AppCreatorUtil.getOwnerZuid();
			boolean noUserSpace = false;
			if(isEnableEmailData)
			{
				boolean isAuthorized=false;
				if(isPublic == false && !isOwner)
				{

					Long zuidfromiam = AppCreatorUtil.getZUIDfromEmailID(userEmailId);
					SelectQuery query = new SelectQueryImpl( new Table("MyUsers"));
					query.addSelectColumn( new Column( "MyUsers","*" ) );
					Criteria ct = null;
					if(zuidfromiam == null)
					{
						ct = new Criteria(new Column("MyUsers","EMAIL_ID"),userEmailId,0);
					}
					else
					{
						ct = new Criteria(new Column("MyUsers","ZUID"),zuidfromiam,0); 
					}
					query.setCriteria(ct);
					DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
					String loginuserZuidStr=null;
					Row firstRow=dobj.getRow("MyUsers");
					if(firstRow==null)
					{
						loginuserZuidStr=userEmailId;//setting email id to get access for app sharing.
					}
					else
					{
						userID=(Long)firstRow.get("USER_ID");
						loginuserZuidStr = ((Long)firstRow.get("ZUID")).toString();
					}
					isAuthorized = AppCreatorUtil.isAllowedToEditApp(loginuserZuidStr,null);
					if(!isAuthorized && userID!=null)
					{
						isAuthorized = AppCreatorUtil.isAllowedToAddData(userID, formId);
						if(! isAuthorized)
						{
							// check whether the current form is shared to the user's groups.
							SelectQuery groupSelQuery = new SelectQueryImpl(new Table("Group_Shared_Components"));
							Criteria pageCompCri = new Criteria(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"),formId,0);
							List zohoGroupList = ShareUtil.getGroupList(Long.valueOf(loginuserZuidStr));

							groupSelQuery.addJoin(new Join("Group_Shared_Components","Zoho_Groups", new String[] { "GROUP_ID" },new String[] {"GROUP_ID"}, 1));

							Criteria userIdCri = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"),AppCreatorUtil.getPrimitiveLongArray(zohoGroupList),8);

							userIdCri = userIdCri.and(pageCompCri);
							groupSelQuery.setCriteria(userIdCri);
							groupSelQuery.addSelectColumn(new Column(null, "*"));
							DataObject groupDo = AppCreatorUtil.getPersistence().get(groupSelQuery);
							if(groupDo.containsTable("Group_Shared_Components"))
							{
								isAuthorized = true;
							}
						}	
					}
					//a sender in the owner's domain is authorized when known to IAM, and added as an inactive user if not yet a user here
					if(!isAuthorized && ShareUtil.isSameDomain(fromAddress,userEmailId ))
					{
						Long adminUserId = AppCreatorAuthUtil.getUserID("-101");
						if(adminUserId != null )
						{
							noUserSpace= true;
							if(zuidfromiam != null )
							{	
								if(firstRow ==null)
								{
									AppCreatorAuthUtil.addUser(userEmailId,ownerZuid+"","InActive");
								}
								isAuthorized = true;
							}
						}
					}
				}
				else
				{
					isAuthorized = true;
				}
				if(isAuthorized)
				{
					UpdatePlanBean updBean = UpdatePlanImpl.getInstance(ownerZuid+"");
					if(updBean.isFeatureEnabled(Feature.EMAIL_DATA))
					{
						status = addRecordByMail(formId,ownerName,mailContent,htmlContent,userEmailId,userEmailId,contentType ,mailSubject,attachmentHash);
					}
					else
					{
						String authSubject = "Adding records through email feature is disabled";
						String msg = "Adding records through email feature is disabled, please upgrade your account to do so. For more details contact"+DataModelConstants.SUPPORT_EMAILID+".";
						msg += "\n\n";
						msg += ".............................................................................................................................\n\n";
						msg += "<"+userEmailId+"> wrote :\n";
						msg += mailContent;
						SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId, authSubject , msg , null,DataModelConstants.REPLYTO_ADDR ,"TEXT","Notification",null,"","",false);
						List msgList =new ArrayList();
						msgList.add("Unable to add record submitted through Email");
						msgList.add("Adding records through email feature is disabled, please upgrade your account to do so" );
						AppLogsUtil.emailDataLog(appId, formId, userEmailId, "Failed", null ,msgList);
					}
				}
				else
				{
					Locale usrLocale = new Locale("en");
					String authSubject = AppCreatorUtil.getMessage(usrLocale,"zc.mail.authorizationSub");
					String msg = AppCreatorUtil.getMessage(usrLocale,"zc.mail.authorizationContent");
					if(noUserSpace)
					{
						msg = AppCreatorUtil.getMessage(usrLocale,"zc.mail.noUserSpaceInIam");
					}
					msg += "\n\n";
					msg += ".............................................................................................................................\n\n";
					msg += "<"+userEmailId+"> wrote :\n";
					msg += mailContent;
					SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId, authSubject , msg , null,DataModelConstants.REPLYTO_ADDR ,"TEXT","Email Data",null,"","",false);
					List msgList =new ArrayList();
					msgList.add("Unable to add record submitted through Email");
					if(noUserSpace)
					{
						msgList.add("The User\""+userEmailId+"\"has no 'userspace in our service', please ask him to signup our service" );
					}
					else
					{
						msgList.add("The User\""+userEmailId+"\"is not authorised to add record" );
					}
					AppLogsUtil.emailDataLog(appId, formId, userEmailId, "Failed", null ,msgList);
				}
			}
			if( status != "" && ! status.equalsIgnoreCase("success"))
			{
				String subj = "Error occurred while adding record";
				String errmessage = "The Following error has occurred while adding this record: \n";
				errmessage += status+"\n\n";
				errmessage += "......................................................................................................................\n\n";
				errmessage += "<"+userEmailId+"> wrote :\n";
				errmessage += mailContent;
				SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId, subj , errmessage, null,DataModelConstants.REPLYTO_ADDR ,"TEXT","Notification",null,"","",false);
				List msgList =new ArrayList();
				msgList.add("Unable to add record submitted through Email");
				msgList.add(status);
				AppLogsUtil.emailDataLog(appId, formId, userEmailId, "Failed", null ,msgList);
			}
			else if(status.equalsIgnoreCase("success"))
			{
				AppLogsUtil.emailDataLog(appId, formId, userEmailId, "Success", null ,null);
			}
		}

		return true;
	}


	public static String getFormNameForFormID(Long formID) throws Exception{
		String formName = null; 
		
		Criteria crit = 
			new Criteria(new Column("Page_Component", 
			"PAGE_COMPONENT_ID"),formID, 0);
		DataObject dobj= AppCreatorUtil.getCachedPer().get("Page_Component", crit);
		Row pgCompRow = dobj.getFirstRow("Page_Component");
		if(pgCompRow != null)
		{
		  formName = (String)pgCompRow.get("COMPONENT_NAME") ;	
		}
		return formName;
	}
	
	/**
	 * Turns the content of a mail sent to a form into a record and adds it with the sender's
	 * email ID and the application's date format and time zone.
	 * @return "success", an error message, or an empty string when nothing was added
	 */
	private String addRecordByMail(Long formId,String ownername,String message,String htmlContent,String userName,String emailID,String contentType ,String mailSubject,Map attachementHash)
	{

		boolean isHTMLTemplate = false;
		List<String> displayNames = new ArrayList<String> ();
		List<String> labelNames = new ArrayList<String>();
		String htmlMail = "";
		String status = "";
		displayNames = AppCreatorUtil.getCompNamesForForm(formId, false, true);
		labelNames = AppCreatorUtil.getCompNamesForForm(formId, true, true);
		String adminMailID = AppCreatorUtil.getEmailFromUserName(ownername);
		List<String> headerList = new ArrayList<String>();
		List dataList = new ArrayList ();
		Hashtable valTable = new Hashtable();
		Hashtable lableTable = new Hashtable();
		String labelName = "";
		String[] tokens = null;
		String unformatedMessage = message;

		if(contentType.contains("text/html"))
		{
			isHTMLTemplate = true;
			message = message.replaceAll("<br>","\n").trim();

			tokens = message.split("\n");
		}
		else
		{
			tokens = message.split("\n");
		}
		if(AppCreatorUtil.checkForSubjectContentPopulationInEmaildata(labelNames))
		{
			List<String> valList = new ArrayList();
			headerList.add("ZC_Subject");
			headerList.add("ZC_Content");
			valList.add(mailSubject);
			valList.add(message);
			dataList.add(valList);
			try
			{
				Document doc = Jsoup.parse(htmlContent);
				Element headElement = doc.head();
				Element bodyElement = doc.body();
				String jsoupContent = new StringBuilder(headElement.outerHtml()).append(bodyElement.html()).toString();
				String []filePaths = new String[2];
				filePaths[0] = ConfigUtil.getConfigDirPath() 
						+ "/security-common.xml";
				filePaths[1] = ConfigUtil.getConfigDirPath() + 
						"/appcreator/security-xss.xml";
				XSSUtil xssUtil = SecurityUtil.
						createXSSUtil("antisamyfilter_creator", filePaths);
				String filteredStr = "";
				if(XSSUtil.detectXSS(jsoupContent)){
					filteredStr = xssUtil.filterXSS(jsoupContent);
				}

				if(jsoupContent.length() != filteredStr.length()) {
					LOGGER.log(Level.SEVERE, "XSSMISMATCHFOUND in EMAIL Content : {0} :: {1,e} :: [{2,e}]"
							, new Object[]{formId,emailID,mailSubject});
					LOGGER.info("ORIGINALSTRING : " + jsoupContent + 
							" \n XSSMISMATCHFOUND:" + filteredStr);
				}
				htmlMail = jsoupContent;
			}
			catch(Exception e)
			{

				htmlMail = message;

				String loginUser=ownername;


				String mailMsg="\n ********************************************";
				mailMsg +="\n appOwner = "+ownername;
				mailMsg +="\n From address = "+emailID;
				mailMsg +="\n formId = "+formId;
				mailMsg +="\n\n:::::::::::::::::::::::::::::::::: html content received::::::::::::::::::::\n";
				mailMsg +="\n\n\n\n"+htmlContent+"\n\n\n\n";
				mailMsg +="*********************end of html content**************************";
				LOGGER.log(Level.SEVERE,CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString()+"[Email Data] Mail Population Exception Error :: " +  e.getMessage()+mailMsg, e);
			}

		}
		else
		{
			int headerListCount = 0;
			for(int tc = 0; tc < tokens.length; tc++)
			{
				String str = tokens[tc];
				int colonIndex = str.indexOf(":");
				if(colonIndex != -1)
				{
					String dispName = str.substring(0, colonIndex);
					dispName = dispName.trim();

					if(displayNames.size() > 0 )
					{
						boolean hasSemicolonInData=false;
						for(int i =0; i < displayNames.size(); i++)
						{
							String origName = displayNames.get(i);
							if(dispName.equals(origName.trim()))
							{
								hasSemicolonInData=true;
								labelName = labelNames.get(i);
								headerList.add(labelName);
								String value = str.substring(colonIndex+1);
								if(value != null)
								{
									valTable.put(labelName,value.trim());
								}
								headerListCount++;
								break;
							}
						}
						// a line with a colon but no known field name continues the previous field's value
						if(!hasSemicolonInData && headerListCount > 0)
						{
							String prevLabelName = headerList.get(headerListCount - 1);
							String oldValue = (String)valTable.get(prevLabelName);
							String newValue = oldValue+"\n"+str;
							valTable.put(labelName, newValue.trim());
						}
					}
				}
				else
				{
					String oldValue = (String)valTable.get(labelName);
					String newValue = oldValue+"\n"+str;
					if(labelName != null && labelName != "")
					{
						valTable.put(labelName, newValue.trim());
					}
				}
			}

			if(headerList != null && headerList.size() > 0)
			{
				List <String> rowList = new ArrayList<String>();
				for(int i = 0 ; i < headerList.size(); i++ )
				{
					String dataval = (String)valTable.get(headerList.get(i).toString());
					rowList.add(dataval);
				}

				dataList.add(rowList);
			}
		}

		List errList = new ArrayList();
		String errMessage = "";
		if(headerList.size() > 0 && dataList.size() > 0)
		{

			try
			{
				DataObject appDetails = null;
				String dateFormat = "dd-MMM-yyyy";
				String timeZone = DataModelConstants.DEFAULTTIMEZONE;
				if(formId != null)
				{
					appDetails =  AppCreatorUtil.getAppDetailsForCompId(formId);
					Row row = appDetails.getRow("WebApplication");
					dateFormat = (String)row.get("DATE_FORMAT");
					timeZone = (String)row.get("TIME_ZONE");            
				}

				errList = addBulkRecords(null,formId, ownername,headerList,dataList ,userName,false,false,emailID,adminMailID,dateFormat,timeZone,mailSubject,message,htmlMail,attachementHash);

				if(errList != null )
				{
					status = "success";
				}
			}
			catch(Exception ee)
			{
				errMessage = ee.getMessage();
				LOGGER.log(Level.SEVERE, "Exception", ee);
			}
		}
		else if(isHTMLTemplate)
		{
			String validatioErrMsg = "Rich text formated email template is not supported, please resend the email as the plain text formated.\n";
                        String errmessage = validatioErrMsg;                   
                        errmessage += "......................................................................................................................\n\n";
                        errmessage += "<"+emailID+"> wrote :\n\n\n";
                        errmessage += unformatedMessage;
                        SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,emailID, "Error occured while adding record sent from your mail", errmessage, null,DataModelConstants.REPLYTO_ADDR ,"TEXT","Notification",null,"","",false);
                        List msgList =new ArrayList();
                        msgList.add("Error occurred while adding record sent from the mail");
                        msgList.add(validatioErrMsg);
                        msgList.add("Email sent from - "+emailID);
	                try
			{
		    		String formDisplayName = (String)AppCreatorUtil.getPersistenceLite().get("Page_Component", new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), formId, 0)).getFirstValue("Page_Component","DISPLAY_NAME");
                    AppLogsUtil.emailDataLog(AppCreatorUtil.getAppIdForPageCompId(formId), formId, emailID, "Failed", null ,msgList);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception", e);
			}

		}
		if(errList != null && errList.size() > 0 && errMessage.equalsIgnoreCase("") )
		{
			errMessage="Failed to Add Data . On submit validation failed";
		}
		if( errMessage != "" )
		{
			status = errMessage;
		}
		return status;

	}

    /**
     * The below method is used to insert Email-Data into Forms.<br>
     * <b>UseCase 1</b><br> Fetch values from the Mail Content and map them to
     * the corresponding form fields. <br><b>UseCase 2</b><br>If a file upload
     * field is in the form, the file is taken from the attachmentHash and
     * mapped to that field. Composite field values are collected as well.
     *
     *
     * @throws Exception
     */
    private String addMailRecord(Hashtable valTable, ZCForm form, Map<String, String> userDetailsMap, Map attachementHash, String htmlContent, String mailContent, String messageId) throws Exception
    {
        String status = "";
        String loginUserEmail = userDetailsMap.get("loginUserEmail");
        Long loginUserID = Long.parseLong(userDetailsMap.get("loginUserID"));
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", userDetailsMap.get("sharedBy"));
        Long formID = form.getFormId();
        Long appID = form.getApplicationId();
        LOGGER.log(Level.SEVERE, "EMAIL DATA :  SCOPE ID :" + (String) userDetailsMap.get("sharedBy") + "   USERDETAILSMAP : " + userDetailsMap);
        // Only LiveUpdateException and CreatorCustomException are caught here. On either one the
        // returned status stays empty, so the caller logs neither success nor an attachment error.
        // Any other exception, such as a NumberFormatException from parsing the ids below, reaches
        // the caller. The parse of loginUserID above is outside this try.
        try
        {
            BaseContext baseContext = new BaseContext();
            Long sharedByZUID = Long.parseLong(userDetailsMap.get("sharedBy"));
            BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(userDetailsMap.get("loginUserZUID")), zcBean.getUserName(loginUserID), loginUserEmail);
            BaseContext.ZCUser adminUser = baseContext.new ZCUser(sharedByZUID, userDetailsMap.get("sharedByDisp"), AppCreatorUtil.getEmailFromZuid(sharedByZUID));
            baseContext.setAdminUser(adminUser);
            baseContext.setLoginUser(loginUser);
            baseContext.setIpAddress("");
            // The org flag and the login user id are set on the context only for org spaces.
            ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId((Long) sharedByZUID);
            LOGGER.log(java.util.logging.Level.SEVERE, "ADDMAILRECORD  org user check  :" + zcuser.getIsOrg());
            if (zcuser.getIsOrg())
            {
                baseContext.setIsOrg(true);
                baseContext.setLoginUserId(loginUserID);
            }
            LiveUpdateContext mainContext = new LiveUpdateContext(null, baseContext, form, FormRecordContext.Action.ADD);
            Hashtable htbl = new Hashtable();
            Hashtable mulhtbl = new Hashtable();
            Hashtable errortbl = new Hashtable();
            Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
            while (zcFormFieldItr.hasNext())
            {
                ZCFormField formField = zcFormFieldItr.next();
                int compType = formField.getComponentType().toValue();
                if (formField.getSequenceNumber() > 0)
                {
                    String fieldLabelName = formField.getLabelName();
                    int displayType = formField.getDisplayType();
                    // These component and display type combinations are skipped entirely. They
                    // receive no value, no composite data and no attachment handling.
                    if ((compType == 13 && (displayType == 97 || displayType == 99)) || compType == 25 || compType == 26)
                    {
                        continue;
                    }
                    // A field without a value in valTable gets no entry in htbl. Composite and
                    // file upload handling below still run for it.
                    if (valTable.get(fieldLabelName) != null)
                    {
                        String fieldValue = (String) valTable.get(fieldLabelName);
                        // For component type 24, a field labelled zc_content (case-insensitive)
                        // takes the HTML body instead of the parsed value.
                        fieldValue = (compType == 24 && "zc_content".equalsIgnoreCase(formField.getLabelName())) ? htmlContent : fieldValue;
                        if (compType == 20)
                        {
                            if (fieldValue == null)
                            {
                                fieldValue = "";
                            }
                            if (!fieldValue.startsWith("http://") && !fieldValue.startsWith("https://"))
                            {
                                htbl.put("zcimagetype-" + fieldLabelName, "2");
                            }
                            htbl.put("zcsource-" + fieldLabelName, fieldValue);
                        }
                        else
                        {
                            CommonUtil.checkValueBasedOnType(mainContext, formField, fieldValue, htbl, mulhtbl, errortbl);
                        }
                    }
                    // All composite fields share one RecordActionForm stored under
                    // "ZCGridActionForm". Each composite field gets its own CompositeData marked
                    // "add". Subfield values are read from keys of the form "label.sublabel", so
                    // "Address" with subfield "City" reads valTable key "Address.City".
                    if (formField.isCompositeField())
                    {
                        RecordActionForm fInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
                        if (fInfo == null)
                        {
                            fInfo = new RecordActionForm();
                            htbl.put("ZCGridActionForm", fInfo);
                        }
                        CompositeData cd = new CompositeData();
                        cd.setCD("status", "add");
                        fInfo.setCF(fieldLabelName, cd);
                        Iterator<ZCFormField> groupFieldsItr = formField.getGroupFields().values().iterator();
                        while (groupFieldsItr.hasNext())
                        {
                            ZCFormField groupField = groupFieldsItr.next();
                            if (valTable.get(fieldLabelName + "." + groupField.getLabelName()) != null)
                            {
                                String fieldValue = (String) valTable.get(fieldLabelName + "." + groupField.getLabelName());
                                cd.setCD(groupField.getLabelName(), fieldValue);
                            }
                        }
                    }
                    // File upload fields (type 18) are filled only when the mail carried
                    // attachments.
                    if (attachementHash.size() > 0 && compType == 18)
                    {
                        fileUploadFieldHandle(attachementHash, fieldLabelName, htbl);
                    }
                }
            }
            // Locale, time zone and date format are added to htbl after all field values are in
            // place.
            FormRecordContext recordContext = new FormRecordContext(mainContext, null);
            recordContext.getRecordContextMeta();
            htbl.put("locale", mainContext.getLocale());
            htbl.put("timeZone", mainContext.getTimeZone());
            htbl.put("dateFormat", mainContext.getDateFormat());
            recordContext.setValueTable(htbl);
            recordContext.setMultiValueTable(mulhtbl);
            recordContext.setErrorValueTable(errortbl);
            // The attachment map is passed on only when the mail carried attachments.
            if (attachementHash.size() > 0)
            {
                recordContext.setAttachementMap(attachementHash);
            }
            List<FormRecordContext> formRecordContexts = new ArrayList<>();
            formRecordContexts.add(recordContext);
            // The chain runs over exactly one record context, the one built for this mail.
            mainContext.setRecordContextIterator(formRecordContexts.iterator());
            // This configures the add chain: lookup options may be added, submit and commit
            // actions run, update actions are skipped, the add is a single record (not bulk), and
            // file upload is enabled.
            mainContext.getConfiguration().setAddLookupOptions(true);
            mainContext.getConfiguration().setSkipOnCommit(false);
            mainContext.getConfiguration().setSkipOnSubmit(false);
            mainContext.getConfiguration().setSkipOnUpdate(true);
            mainContext.getConfiguration().setBulkRecordUpdate(false);
            mainContext.getConfiguration().setFileUpload(true);
            if (userDetailsMap.get("isPublicEmailDataID").equals("true"))
            {
                mainContext.getConfiguration().setPublicEmailData(true);
            }
            Boolean newPopulation = BusinessUtil.isNewPopulation();
            mainContext.getConfiguration().setIsNewPopulation(newPopulation);
            mainContext.setRecordType(3);
            FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
            mainChain.execute(mainContext);
            status = CommonUtil.commonResponseFromRecordContext(recordContext, null, false);
            // Any status other than "success" is mailed back to the sender and logged, with the
            // status text as the single filler.
            if (!status.equalsIgnoreCase("success"))
            {
                EmailDataError.sendErrorEmail(EmailDataError.FORM_VALIDATION_ERROR, loginUserEmail, status, mailContent);
                EmailDataError.appLogs(EmailDataError.FORM_VALIDATION_ERROR, appID, formID, loginUserEmail, 1, status);
            }
        }
        catch (LiveUpdateException liveException)
        {
            LOGGER.log(Level.SEVERE, "EMAIL DATA :  LiveUpdateException  SCOPE ID : {0}  LOGIN-USER EMAIL : {1,e}", new Object[]
            {
                userDetailsMap.get("sharedBy"), userDetailsMap.get("loginUserEmail")
            });
            LOGGER.log(Level.SEVERE, "\tError Message : ", liveException);
            // Only permission errors reach the sender and the app logs. Other LiveUpdateException
            // codes are only written to the server log.
            if (liveException.getErrorCode() == LiveUpdateException.ErrorCode.PERMISSION_ERROR)
            {
                EmailDataError.sendErrorEmail(EmailDataError.PERMISSION_DENIED, loginUserEmail, null, mailContent);
                EmailDataError.appLogs(EmailDataError.PERMISSION_DENIED, appID, formID, loginUserEmail, 1, loginUserEmail);
            }
        }
        catch (CreatorCustomException creatorException)
        {
            LOGGER.log(Level.SEVERE, "EMAIL DATA :  CreatorCustomException  SCOPE ID : {0}  LOGIN-USER EMAIL : {1,e}", new Object[]
            {
                userDetailsMap.get("sharedBy"), userDetailsMap.get("loginUserEmail")
            });
            LOGGER.log(Level.SEVERE, "\tError Message : ", creatorException);
            String errorMessage = "";
            // Only the "duplicateError" message is reported to the sender. Any other
            // CreatorCustomException is only written to the server log.
            if (creatorException.getMessage() != null && creatorException.getMessage().equals("duplicateError"))
            {
                HashMap errorMap = creatorException.getErrorDetailMap();
                String displayName = (String) errorMap.get("DISPLAY_NAME");
                String duplicateValue = (String) errorMap.get("DUPLICATE_VALUE");
                // Jsoup text() strips markup from the field name and the duplicate value before
                // they go into the plain-text mail.
                errorMessage = errorMessage + Jsoup.parse("Failure, Duplicate entries found for: " + displayName + " = " + duplicateValue + " ").text() + "\n\n";
                EmailDataError.sendErrorEmail(EmailDataError.DUPLICATE_ENTRIES, loginUserEmail, errorMessage, mailContent);
                // The fillerCount of 2 matches the two placeholders in the DUPLICATE_ENTRIES log
                // template.
                EmailDataError.appLogs(EmailDataError.DUPLICATE_ENTRIES, appID, formID, loginUserEmail, 2, displayName, duplicateValue);
            }
        }
        return status;
    }

    /*
     * Error types for records submitted through Email-Data.
     *
     */
    public enum EmailDataError
    {
        NOT_AUTHORIZED(AppCreatorUtil.getMessage(new Locale("en"), "zc.mail.authorizationSub"), AppCreatorUtil.getMessage(new Locale("en"), "zc.mail.authorizationContent"), "Unable to add record submitted through Email\nThe User\"*filler*1\" is not authorised to add record"),
        FEATURE_NOT_ENABLED("Adding records through email feature is disabled", "Adding records through email feature is disabled, please upgrade your account to do so. For more details contact " + DataModelConstants.SUPPORT_EMAILID + ".", "Adding records through email feature is disabled, please upgrade your account to do so"),
        RICH_TEXT_NOT_SUPPORTED("Error occured while adding record sent from your mail", "Rich text formated email template is not supported, please resend the email as the plain text formated.", "Error occurred while adding record sent from the mail\nRich text formated email template is not supported, please resend the email as the plain text formated.\nEmail sent from - *filler*1"),
        PERMISSION_DENIED("Error occurred while adding record", "Permission Denied to add Data ", "The User\"*filler*1\" is not authorised to add record"),
        DUPLICATE_ENTRIES("Error occurred while adding record", "", "Failure, Duplicate entries found for: *filler*1 = *filler*2"),
        FORM_VALIDATION_ERROR("Error occurred while adding record", "", "*filler*1"),
        ATTACHMENT_ERROR("Data added but attachment failed", "", "Data added but attachment failed\nData succesfully added through Email\nAttachment failed due to vulnerability in *filler*1\n Other Data added successfully");
        /**
         * subject is the mail subject and mailContent is the text placed at the start of the mail
         * body. logMessageTemplate holds *filler*N placeholders that appLogs fills in.
         */
        String subject;
        String mailContent;
        String logMessageTemplate;

        EmailDataError(String subject, String mailTemplate, String logMessageTemplate)
        {
            this.subject = subject;
            this.mailContent = mailTemplate;
            this.logMessageTemplate = logMessageTemplate;
        }

        /*
         * This Method will send the error mails if Form Population
         * through Email-Data fails due to Permission,Duplicate,Validation
         * errors etc..
         *
         * @param err error type, gives the subject and mail template
         *
         * @param toMailAddress
         *
         * @param mailContent extra error details
         *
         * @param emailDataContent content of the received E-mail
         *
         *
         */
        public static void sendErrorEmail(EmailDataError err, String toMailAddress, String mailContent, String emailDataContent)
        {
            String msg = "";
            if (mailContent != null && mailContent != "")
            {
                msg = mailContent;
            }
            // The body is err.mailContent, then the optional details, two newlines, a dotted
            // separator, "<address> wrote :" and the original mail. FORM_VALIDATION_ERROR and
            // DUPLICATE_ENTRIES have an empty prefix, so their body starts with the details.
            msg = msg + "\n" + "\n";
            msg = msg + ".............................................................................................................................\n\n";
            msg = msg + "<" + toMailAddress + ">" + " wrote :\n";
            msg = msg + emailDataContent;
            msg = err.mailContent + msg;
            SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, toMailAddress, err.subject, msg, null, DataModelConstants.REPLYTO_ADDR, "TEXT", "Notification", null, "", "", false);
            LOGGER.log(Level.SEVERE, "{0} EmailDataError :::::: {1}", new String[]
            {
                CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString(), err.toString()
            });
        }

        /*
         * This Method will log a failure message of Form population in the APP
         * logs
         *
         * @param Type of error ,whether it is Permission,Duplicate
         * etc.
         *
         * @param appId
         *
         * @param formId
         *
         * @param Login-User Email Address
         *
         * @param fillerCount args
         *
         */
        public static void appLogs(EmailDataError err, Long appID, Long formID, String userEmailID, int fillerCount, String... fillerStrings)
        {
            List<String> msgList = new ArrayList<>();
            String logContent = (String) err.logMessageTemplate;
            // fillerCount must not exceed the number of fillerStrings passed, or the array index
            // goes out of bounds. The placeholders *filler*1 to *filler*N are replaced in order,
            // and each one everywhere it occurs. A count of 0 leaves the template unchanged.
            for (int i = 1; i <= fillerCount; i++)
            {
                logContent = logContent.replace("*filler*" + i, fillerStrings[i - 1]);
            }
            // Each line of the filled template becomes a separate app-log entry. For example,
            // ATTACHMENT_ERROR filled with "a.pdf" gives four entries, the last one keeping its
            // leading space.
            String[] logContentArray = logContent.split("\n");
            for (String log : logContentArray)
            {
                msgList.add(log);
            }
            AppLogsUtil.emailDataLog(appID, formID, userEmailID, "Failed", null, msgList);
        }
    }

    /**
     * Email-Data entry point.This API will be called, while a mail received for
     * adding a record to a form.
     *
     * @param form linkedid of the form
     * @param Content of the received mail
     * @param HTML content of the received mail
     * @param Other user details of the mail like login user, sharedby etc..
     * @param attachmentHash details.
     */
    @Override
    public void addEmailDataRecord(Long formLinkId, String mailContent, String htmlContent, Map<String, String> userDetailsMap, String contentType, String mailSubject, Map<String, InputStream> attachmentHash, String errorAttachment, String messageId) throws Exception
    {
        // When the rebrand switch is off, the mail is dropped silently, with no reply mail, app
        // log or server log.
        boolean isEnableEmailData = Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("isEnableEmailData"));
        if (!isEnableEmailData)
        {
            return;
        }
        ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", userDetailsMap.get("sharedBy"));
        ZCForm form = zcBean.getFormFromLinkId(formLinkId);
        String loginUserEmail = userDetailsMap.get("loginUserEmail");
        LOGGER.severe(("EMAIL DATA :  SCOPE ID :" + (String) userDetailsMap.get("sharedBy") + "  USERDETAILSMAP :" + userDetailsMap));
        // A missing form is recorded only in the server log. The sender gets no mail, because no
        // app or form id is available for the app logs.
        if (form == null)
        {
            LOGGER.log(Level.SEVERE, CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString() + " Form meta is NULL");
            return;
        }
        Long formID = form.getFormId();
        Long appID = form.getApplicationId();
        String currentAppLinkName = AppCreatorUtil.getAppLinkName(appID);
        LOGGER.log(Level.SEVERE, "EMAIL DATA STATS - SCOPE_ID={0} | SCOPE_NAME={1} | FORM_LINK_ID={2} | APP_NAME={3} | FORM_NAME={4}", new Object[]
        {
            userDetailsMap.get("sharedBy"), userDetailsMap.get("sharedByDisp"), formLinkId, MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName).getApplicationDisplayName(), form.getDisplayName()
        });
        // The app link name is stored only when one was found for the form's application.
        if (currentAppLinkName != null)
        {
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
        }
        if (authorizeAndSetUsersForEmailRecord(form, userDetailsMap))
        {
            UpdatePlanBean updBean = UpdatePlanImpl.getInstance((String) userDetailsMap.get("sharedBy"));
            if (updBean.isFeatureEnabled(Feature.EMAIL_DATA))
            {
                // Any content type containing text/html has its <br> tags turned into newlines
                // before field values are parsed.
                if (contentType.contains("text/html"))
                {
                    // <br> is replaced with \n for the values which are existing between <br> and <br> 
                    mailContent = mailContent.replaceAll("<br>", "\n").trim();
                }
                Hashtable valTable = this.getValTableFromMailContent(mailContent, htmlContent, mailSubject, attachmentHash, loginUserEmail, form);
                // An empty value table adds no record. The rich-text reply below is sent only when
                // contentType is exactly "text/html". Any other content type with no parsed values
                // ends without a mail or an app log.
                if (valTable.size() > 0)
                {
                    String status = this.addMailRecord(valTable, form, userDetailsMap, attachmentHash, htmlContent, mailContent, messageId);
                    LOGGER.severe(("EMAIL DATA :  SCOPE ID :" + (String) userDetailsMap.get("sharedBy") + "   Email Data Status : " + status));
                    LOGGER.severe(("EMAIL DATA :  SCOPE ID :" + (String) userDetailsMap.get("sharedBy") + "   Email Data Content Type : " + contentType));
                    // A non-success status was already mailed and logged inside addMailRecord, so
                    // only the success path is handled here. A non-null errorAttachment means the
                    // record was added but an attachment was rejected.
                    if ("success".equalsIgnoreCase(status))
                    {
                        if (errorAttachment != null)
                        {
                            EmailDataError.sendErrorEmail(EmailDataError.ATTACHMENT_ERROR, loginUserEmail, null, mailContent);
                            EmailDataError.appLogs(EmailDataError.ATTACHMENT_ERROR, appID, formID, loginUserEmail, 1, errorAttachment);
                        }
                        else
                        {
                            AppLogsUtil.emailDataLog(appID, formID, loginUserEmail, "Success", null, null);
                        }
                    }
                }
                else if (contentType.equals("text/html"))
                {
                    EmailDataError.sendErrorEmail(EmailDataError.RICH_TEXT_NOT_SUPPORTED, loginUserEmail, null, mailContent);
                    EmailDataError.appLogs(EmailDataError.RICH_TEXT_NOT_SUPPORTED, appID, formID, loginUserEmail, 1, loginUserEmail);
                }
            }
            else
            {
                EmailDataError.sendErrorEmail(EmailDataError.FEATURE_NOT_ENABLED, loginUserEmail, null, mailContent);
                // The FEATURE_NOT_ENABLED log template has no placeholders, hence a fillerCount of
                // 0.
                EmailDataError.appLogs(EmailDataError.FEATURE_NOT_ENABLED, appID, formID, loginUserEmail, 0);
            }
        }
        else
        {
            //UNAUTHORISED USER
            EmailDataError.sendErrorEmail(EmailDataError.NOT_AUTHORIZED, loginUserEmail, null, mailContent);
            EmailDataError.appLogs(EmailDataError.NOT_AUTHORIZED, appID, formID, loginUserEmail, 1, loginUserEmail);
        }
    }

  private boolean authorizeAndSetUsersForEmailRecord(ZCForm form,Map<String,String> userDetailsMap) throws Exception {
        Long loginUserZUID = null;
        Long loginUserID = null;
        Long formID = form.getFormId();
        Long sharedByZUID = Long.parseLong(userDetailsMap.get("sharedBy"));
        String loginUserEmail = userDetailsMap.get("loginUserEmail");

        if(loginUserEmail.equalsIgnoreCase(DataModelConstants.EDIT_SUPPORT_EMAILID)){
            loginUserEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
        }
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(sharedByZUID);
        if(!zcuser.getIsOrg() && AppCreatorUtil.getEmailFromUserName(userDetailsMap.get("sharedBy")).equalsIgnoreCase(loginUserEmail)){
            return true;
        }
        Properties iamDetails = AppCreatorUtil.getIamDetails(loginUserEmail);
        if(!iamDetails.getProperty("ZUID").equals(loginUserEmail)){
            loginUserZUID = Long.parseLong(iamDetails.getProperty("ZUID"));
            loginUserEmail = iamDetails.getProperty("EMAIL_ID");
        }
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        loginUserID = zcAccountUsers.getUserIdFromZuid(loginUserZUID);

        LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"   authorizeAndSetUsersForEmailRecord  "+" LOGINUSERID :"+loginUserID+"   ZUID :"+loginUserZUID);

        if(userDetailsMap.get("isPublicEmailDataID").equals("true") || AppCreatorUtil.isPageComponentPublic(formID)){
            if(loginUserID == null){
                LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"   authorizeAndSetUsersForEmailRecord "+" PUBLIC FORM - SETTING PUBLIC USER DETAILS");
                loginUserZUID = -100L;
                loginUserID = zcAccountUsers.getUserIdFromZuid(loginUserZUID);
            }
            userDetailsMap.put("loginUserID",String.valueOf(loginUserID));
            userDetailsMap.put("loginUserZUID",String.valueOf(loginUserZUID));
            return true;
        }
        else{
            if(loginUserID != null){
                userDetailsMap.put("loginUserID",String.valueOf(loginUserID));
                userDetailsMap.put("loginUserZUID",String.valueOf(loginUserZUID));
                Long appOwnerID = (Long)mmb.getApplication(form.getApplicationId()).getResource().getApplicationOwner().get("USER_ID");
                if(loginUserID.equals(appOwnerID)){
                    return true;
                }
                if(AppCreatorUtil.isPermittedToAddData(loginUserID, form.getApplicationId()) || AppCreatorUtil.isAllowedToAddData(loginUserID, formID)){
                    return true;
                }
                List zohoGroupList = ShareUtil.getGroupList(loginUserZUID);
                if(!zohoGroupList.isEmpty())
                {
                        SelectQuery groupSelQuery = new SelectQueryImpl( new Table("Group_Shared_Components"));
                        Criteria pageCompCri = new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"),formID,0);


                        groupSelQuery.addJoin( new Join("Group_Shared_Components", "Zoho_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1 ));
                        Criteria userIdCri = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(zohoGroupList),8);
                        userIdCri = userIdCri.and(pageCompCri);
                        groupSelQuery.setCriteria(userIdCri);
                        groupSelQuery.addSelectColumn(new Column(null,"*"));
                        DataObject groupDo = AppCreatorUtil.getPersistence().get(groupSelQuery);
                        if(groupDo.containsTable("Group_Shared_Components")){
                            return true;
                        }
                }

            }

            if(ShareUtil.isSameDomain(AppCreatorUtil.getEmailFromZuid(sharedByZUID), loginUserEmail) && AppCreatorAuthUtil.getUserID("-101") != null)
            {
                if(loginUserID == null) {
                    AppCreatorAuthUtil.addUser(loginUserEmail, ""+sharedByZUID, "InActive");
                    String loginUserZuidString = AppCreatorUtil.getZuidFromEmail(loginUserEmail);
                    if(loginUserEmail.equalsIgnoreCase(loginUserZuidString) || loginUserZuidString == null){
                        LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"  DOMAIN-USER - ADD-USER FAILED");
                        return false;
                    }
                    ZohoCreatorBean zcBean=(ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST",userDetailsMap.get("sharedBy"));
                    Long loginuserId = zcBean.getUserIdFromZuid(Long.parseLong(loginUserZuidString));
                    if(loginuserId == null){
                        LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"  DOMAIN-USER - ADD-USER FAILED - SECOND LOG");
                        return false;
                    }
                    userDetailsMap.put("loginUserID",String.valueOf(loginuserId));
                    userDetailsMap.put("loginUserZUID",loginUserZuidString);
                }
                return true;
            }
            else{
                LOGGER.severe("EMAIL DATA : "+" SCOPE ID :"+userDetailsMap.get("sharedBy")+"   CreatorExceptionTag "+CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString()+" UN-AUTH email :"+loginUserEmail);
                LOGGER.log(Level.SEVERE, "{0} Unauthorized user email ::::::: {1,e}", new Object[]{CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString(), loginUserEmail});
                return false;
            }
        }
    }
    
    
        private Hashtable getValTableFromMailContent(String mailContent, String htmlContent, String mailSubject, Map<String, InputStream> attachmentHash, String loginUserEmail,ZCForm form) throws Exception
    {
        List<String> displayNames = new ArrayList<String>();
        List<String> labelNames = new ArrayList<String>();
        form.getFormId();
        Hashtable valTable = new Hashtable();
        String htmlMail="";

        Iterator<Form_Component> fieldItr = form.getFormComponents();
        while(fieldItr.hasNext()){
            Form_Component fieldObj = fieldItr.next();

            if(fieldObj.getSequenceNumber() > 0)
            {
                // component types 33 and 34 are composite fields whose sub-fields are listed individually
                if(fieldObj.getComponentType() != 33 && fieldObj.getComponentType() != 34)
                {
                    displayNames.add(fieldObj.getDisplayName());
                    labelNames.add(fieldObj.getLabelName());
                }
                else
                {
                    ZCFormField compositeField = form.getFormField(fieldObj.getFormComponentId());
                    try {
                        Iterator<ZCFormField> groupFieldsItr = compositeField.getGroupFields().values().iterator();
                        while(groupFieldsItr.hasNext()){
                            ZCFormField groupField = groupFieldsItr.next();
                            displayNames.add(fieldObj.getDisplayName()+"."+groupField.getDisplayName());
                            labelNames.add(fieldObj.getLabelName()+"."+groupField.getLabelName());
                        }
                    } catch (MissingMetaObjectException e) {
                        LOGGER.log(Level.SEVERE, "Exception", e);
                    }
                }
            }
        }


        List<String> headerList = new ArrayList<String>();
        String labelName = "";
        String [] tokens=null;

        tokens = mailContent.split("\n");
        
        if(AppCreatorUtil.checkForSubjectContentPopulationInEmaildata(labelNames))
        {
            String unformatedMessage = mailContent;
            valTable.put("ZC_Subject", mailSubject);
            valTable.put("ZC_Content", mailContent);
            if(labelNames.contains("ZC_From")){
                valTable.put("ZC_From",loginUserEmail);
            }
        }
        else
        {

            int headerListCount = 0;
            for(int tc=0;tc<tokens.length;tc++){
                String str = tokens[tc];

                int colonIndex=str.indexOf(":");
                if(colonIndex != -1)
                {
                    String dispName=str.substring(0,colonIndex);
                    dispName=dispName.trim();

                    if(displayNames.size()>0)
                    {
                        boolean hasSemicolonInData = false;
                        for(int i=0;i<displayNames.size();i++)
                        {
                            String origName=displayNames.get(i);
                            if(dispName.equals(origName.trim()))
                            {
                              hasSemicolonInData = true;
                              labelName = labelNames.get(i);
                              headerList.add(labelName);
                              String value=str.substring(colonIndex+1);
                              if(value != null){
                                  valTable.put(labelName, value.trim());
                              }
                              headerListCount++;
                              break;
                            }
                        }
                        if(!hasSemicolonInData && headerListCount > 0)
                        {
                              String prevLabelName = headerList.get(headerListCount-1);
                              String oldValue = (String)valTable.get(prevLabelName);
                              String newValue = oldValue+"\n"+str;
                              valTable.put(labelName, newValue.trim());
                        }
                    }

                }
                else{

                    String oldValue = (String)valTable.get(labelName);
                    String newValue = oldValue+"\n"+str;

                    if( labelName != null && labelName != "" ){
                        valTable.put(labelName, newValue.trim());
                    }
                }
            }
        }
        
        return valTable;
    }
       @Override
       public boolean addEmailRecordNew(Long formLinkId,String mailContent,String htmlContent,HashMap<String,String> userDetailsMap,String contentType,String mailSubject,Map<String, InputStream> attachmentHash,String errorAttachment) throws Exception {
        LOGGER.log(Level.SEVERE," ADDEMILDATANEW PARAMETERS UserDetails Map from mailprocessor {0,e}",new Object[] {userDetailsMap});
        Long formId = null;
        boolean isOwner=false;
        String sharedBy=userDetailsMap.get("sharedBy");
        String userEmailId=userDetailsMap.get("loginUserEmail");
        ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
        ZCForm form = null;
        String sharedByEmail = null;
        if(sharedBy != null){
            sharedByEmail = AppCreatorUtil.getEmailFromUserName(sharedBy);
            userDetailsMap.put("sharedByEmail", sharedByEmail);
        }
        ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
        if(userEmailId.equalsIgnoreCase(sharedByEmail) && !zcuser.getIsOrg()){
            isOwner=true;
            userDetailsMap.put("loginUser", sharedBy);
        }
        if(userEmailId.equalsIgnoreCase(DataModelConstants.EDIT_SUPPORT_EMAILID)){
            userEmailId = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID;
        }
        if(formLinkId != null){
            form = zohoCreatorBean.getFormFromLinkId(formLinkId);
        }

        if(form != null){
            formId = form.getFormId();
            form.getFormLinkName();
            Long appId = form.getApplicationId();
            Boolean isPublic=AppCreatorUtil.isPageComponentPublic(formId);
            boolean isEnableEmailData=Boolean.parseBoolean(BusinessUtil.getRebrandValForKey("isEnableEmailData"));
            String status="";
            boolean isAuthorized =false;
            Long userID=null;
            boolean noUserSpace=false;
            if(isEnableEmailData){
                    if(!isPublic && !isOwner){
                        Long zuidfromiam=AppCreatorUtil.getZUIDfromEmailID(userEmailId);
                        SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
                        query.addSelectColumn(new Column("MyUsers","*"));
                        Criteria ct=null;
                        if(zuidfromiam == null){
                            ct = new Criteria(new Column("MyUsers","EMAIL_ID"), userEmailId, 0);
                        }
                        else{
                            ct= new Criteria(new Column("MyUsers","ZUID"),zuidfromiam,0);
                        }
                        LOGGER.log(Level.SEVERE,"ADDEMILDATANEW"+"  Criteria for getting UserDetails : "+ct);
                        query.setCriteria(ct);
                        DataObject dobj=AppCreatorUtil.getCachedPer().get(query);
                        String loginuserZuidStr=null;
                        Row firstRow = dobj.getRow("MyUsers");
                        if(firstRow == null){
                            loginuserZuidStr=userEmailId;
                        }
                        else{
                            userID=(Long)firstRow.get("USER_ID");
                            loginuserZuidStr=((Long)firstRow.get("ZUID")).toString();
                        }
                        userDetailsMap.put("loginUser", loginuserZuidStr);
                               LOGGER.log(Level.SEVERE," ADDEMILDATANEW PARAMETERS "+" zuidfromiam :"+zuidfromiam+" userDetailsMap :"+userDetailsMap+"  "+" USER ID :"+userID+"   loginuserZuidStr:"+loginuserZuidStr);

                               isAuthorized =AppCreatorUtil.isAllowedToEditApp(loginuserZuidStr, null);
                               if(!isAuthorized && userID != null && !loginuserZuidStr.equals("0"))
                               {
                                   LOGGER.log(Level.SEVERE,"ADDEMILDATANEW"+"  Check isAuthorized or not ");
                                   isAuthorized =AppCreatorUtil.isPermittedToAddData(userID, appId) || AppCreatorUtil.isAllowedToAddData(userID, formId);
                                    if(!isAuthorized)
                                    {
                                        SelectQuery groupSelQuery = new SelectQueryImpl( new Table("Group_Shared_Components"));
                                        Criteria pageCompCri = new Criteria(new Column("Group_Shared_Components","PAGE_COMPONENT_ID"),formId,0);
                                         List zohoGroupList = ShareUtil.getGroupList(Long.valueOf(loginuserZuidStr));

                                         groupSelQuery.addJoin( new Join("Group_Shared_Components", "Zoho_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1 ));
                                         Criteria userIdCri = new Criteria(new Column("Zoho_Groups","ZOHO_GROUP_ID"), AppCreatorUtil.getPrimitiveLongArray(zohoGroupList),8);
                                         userIdCri = userIdCri.and(pageCompCri);
                                         groupSelQuery.setCriteria(userIdCri);
                                         groupSelQuery.addSelectColumn(new Column(null,"*"));
                                            DataObject	groupDo =AppCreatorUtil.getPersistence().get(groupSelQuery);
                                              if(groupDo.containsTable("Group_Shared_Components" ))
                                              {
                                                  isAuthorized=true;
                                              }
                                    }
                               }
                               if(!isAuthorized && ShareUtil.isSameDomain(sharedByEmail, userEmailId) && AppCreatorAuthUtil.getUserID("-101") != null)
                               {
                                   LOGGER.log(Level.INFO,"ADDEMILDATANEW"+"  Check Domain user Autherization ");
                                   noUserSpace=true;
                                   if(zuidfromiam != null){
                                       if(firstRow == null){
                                           AppCreatorAuthUtil.addUser(userEmailId, ""+sharedBy, "InActive");
                                       }
                                        isAuthorized = true;
                                   }
                               }
                               if(!isAuthorized && loginuserZuidStr.equals("0"))
                               {
                                   LOGGER.log(Level.INFO,"ADDEMILDATANEW"+"   Authorization failed");
                                   noUserSpace=true;
                               }
                    }
                    else{
                        isAuthorized = true;
                     }
                LOGGER.log(Level.SEVERE,"ADDEMILDATANEW"+"   isAuthorized"+isAuthorized);
                if(isAuthorized)
                {
                   UpdatePlanBean updBean = UpdatePlanImpl.getInstance(""+sharedBy);
                   if(updBean.isFeatureEnabled(Feature.EMAIL_DATA)){
                        status = addRecordByMailNew(form, userDetailsMap, mailContent, htmlContent, contentType, mailSubject, attachmentHash);
                   }
                   else{
                        String authSubject = "Adding records through email feature is disabled";
                        String msg = "Adding records through email feature is disabled, please upgrade your account to do so. For more details contact "+DataModelConstants.SUPPORT_EMAILID+".";
                        msg = msg+"\n\n";
                        msg = msg+".............................................................................................................................\n\n";
                        msg = msg+"<"+userEmailId+">"+" wrote :\n";
                        msg = msg+mailContent;
                         SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId,authSubject,msg,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
                         List msgList = new ArrayList();
                         msgList.add("Unable to add record submitted through Email");
                         msgList.add("Adding records through email feature is disabled, please upgrade your account to do so");
                         AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Failed", null, msgList);
                   }
                }
                else
                {
                    Locale usrLocale = new Locale("en");
                    String authSubject = AppCreatorUtil.getMessage(usrLocale, "zc.mail.authorizationSub");
                    String msg = AppCreatorUtil.getMessage(usrLocale, "zc.mail.authorizationContent");
                    if(noUserSpace){
                        msg = AppCreatorUtil.getMessage(usrLocale, "zc.mail.noUserSpaceInIam");
                    }
                    msg = msg+"\n\n";
                    msg = msg+".............................................................................................................................\n\n";
                    msg = msg+"<"+userEmailId+">"+" wrote :\n";
                    msg = msg+mailContent;
                    SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId,authSubject,msg,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Email Data",null,"","",false);
                    List msgList = new ArrayList();
                    msgList.add("Unable to add record submitted through Email");
                    if(noUserSpace){
                        msgList.add("The User\"" + userEmailId + "\" must sign up with " + DataModelConstants.PRODUCT_NAME + " before being able to add records through email.");
                    }
                    else{
                        msgList.add("The User\"" + userEmailId + "\"is not authorised to add record");
                    }
                    AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Failed", null, msgList);
                }
            }
            if(status!=null && !"".equals(status) && !status.equalsIgnoreCase("zcerrorsaved") && !status.equalsIgnoreCase("success"))
            {
                String subj="Error occurred while adding record";
                String errmessage="The Following error has occurred while adding this record: \n";
                errmessage = errmessage+Jsoup.parse(status).text()+"\n\n";
                errmessage = errmessage+"......................................................................................................................\n\n";

                errmessage = errmessage+"<"+userEmailId+">"+" wrote :\n";
                errmessage =errmessage+mailContent;
                SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,userEmailId,subj,errmessage,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
                List msgList = new ArrayList();
                msgList.add("Unable to add record submitted through Email");
                msgList.add(status);
                AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Failed", null, msgList);
            }
            else if(status.equalsIgnoreCase("success")){
                 if(errorAttachment != null){
                     List errList=new ArrayList();
                     errList.add("Data added but attachment failed");
                     errList.add("Data succesfully added through Email");
                     errList.add("Attachment failed due to vulnerability in "+errorAttachment+" Other Data added successfully");
                     AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Failed", null, errList);
                 }
                 else{
                     AppLogsUtil.emailDataLog(appId, formId, userEmailId,"Success", null, null);
                 }
            }
        }
        return true;
    }

	/**
	 * Turns one inbound email into a new record of the form and returns the status from the record
	 * chain, "zcerrorsaved" on a failed add, or "" when nothing in the mail maps to a field. Field
	 * values come either from subject, body and HTML (when the form's label names pass the
	 * subject/content check) or from "Display Name: value" lines in the body.
	 */
	private String addRecordByMailNew(ZCForm form,HashMap<String,String> userDetailsMap,String message,String htmlContent,String contentType, String mailSubject,Map<String, InputStream> attachementHash)throws DataAccessException,MissingMetaObjectException
	{
		LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW  userDetailsMap  :"+userDetailsMap);
		boolean isHTMLTemplate = false;
		String sharedByEmail = (String)userDetailsMap.get("sharedByEmail");
		String sharedBy = (String)userDetailsMap.get("sharedBy");
		String sharedByDisp = (String)userDetailsMap.get("sharedByDisp");
		// userDetailsMap must hold loginUserEmail; a missing entry throws NullPointerException
		// here, before any record work starts.
		String loginUserEmail = (String)userDetailsMap.get("loginUserEmail").toLowerCase();
		// With no "loginUser" entry the sender zuid is "-100", which still parses as a long
		// further down.
		String loginUserZuid = (String) (userDetailsMap.get("loginUser")!=null?userDetailsMap.get("loginUser"):"-100");
		List<String> displayNames = new ArrayList<String>();
		List<String> labelNames = new ArrayList<String>();
		String htmlMail = "";
		String status = "";
		Long formId = form.getFormId();
		Iterator<Form_Component> fieldItr = form.getFormComponents();
		while(fieldItr.hasNext()){
			Form_Component fieldObj = (Form_Component)fieldItr.next();
			// Only components with a sequence number above zero can receive values from mail.
			if(fieldObj.getSequenceNumber().intValue()>0) {
				// Composite fields contribute one entry per group field
				if(fieldObj.getComponentType().intValue()==33 || fieldObj.getComponentType().intValue()==34){
					ZCFormField compositeField = form.getFormField(fieldObj.getFormComponentId());
					try {
						Iterator<ZCFormField> groupFieldsItr = compositeField.getGroupFields().values().iterator();
						while(groupFieldsItr.hasNext()){
							ZCFormField groupField = groupFieldsItr.next();
							// The dotted form, e.g. "Address" + "." + "City" = "Address.City",
							// must match the key built from label names when group values are read
							// back for composite fields.
							displayNames.add(fieldObj.getDisplayName()+"."+groupField.getDisplayName());
							labelNames.add(fieldObj.getLabelName()+"."+groupField.getLabelName());
						}

					}
					catch(MissingMetaObjectException e){
						LOGGER.log(Level.SEVERE,"Exception",e);
					}
				}
				else{
					displayNames.add(fieldObj.getDisplayName());
					labelNames.add(fieldObj.getLabelName());
				}
			}
		}
		List<String> headerList = new ArrayList<String>(); 
		String [] tokens=null;
		// The raw body is kept so the rich-text rejection mail can quote exactly what the sender
		// wrote.
		String unformatedMessage = message;
		if(contentType.contains("text/html")){
			isHTMLTemplate = true;
			// Literal "<br>" tags become line breaks so HTML bodies split into the same per-line
			// "Name: value" pairs as plain text.
			message = message.replaceAll("<br>", "\n").trim();
			tokens = message.split("\n");
		}else{
			tokens = message.split("\n");
		}
		Hashtable valTable = new Hashtable();
		String labelName = "";
		int headerListCount = 0;
		if(AppCreatorUtil.checkForSubjectContentPopulationInEmaildata(labelNames)){
			valTable.put("ZC_Subject", mailSubject);
			valTable.put("ZC_Content", message);
			if (labelNames.contains("ZC_From")) {
				valTable.put("ZC_From", loginUserEmail);
			}
			try {
				Document doc = Jsoup.parse(htmlContent);
				Element headElement = doc.head();
				Element bodyElement = doc.body();
				// Head markup is kept whole but only the body's inner HTML, so the body tag itself
				// is dropped before filtering.
				String jsoupContent = new StringBuilder(headElement.outerHtml()).append(bodyElement.html()).toString();
				String filteredStr = filterMailHtml(jsoupContent);
				// Only a length change is checked, so a filter result of equal length is not
				// logged as a mismatch.
				if (jsoupContent.length() != filteredStr.length()) {
					LOGGER.log(Level.SEVERE,
							"XSSMISMATCHFOUND in EMAIL Content : {0} :: {1,e} :: [{2,e}]", new Object[]{formId, loginUserEmail, mailSubject});
					LOGGER.info("ORIGINALSTRING : " + jsoupContent + " \n XSSMISMATCHFOUND:" + filteredStr);
				}
				htmlMail = filteredStr;
			} catch (Exception e) {
				htmlMail = message;
				String loginUser = sharedBy;
				String mailMsg = "\n ********************************************";
				mailMsg += "\n appOwner = " + sharedBy;
				mailMsg += "\n From address = " + loginUserEmail;
				mailMsg += "\n formId = " + formId;
				mailMsg += "\n\n:::::::::::::::::::::::::::::::::: html content received::::::::::::::::::::\n";
				mailMsg += "\n\n\n\n" + htmlContent + "\n\n\n\n";
				mailMsg += "*********************end of html content**************************";
				LOGGER.log(Level.SEVERE, CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString()+ "Mail Population EXCEPTIONError :: "+ e.getMessage() + mailMsg, e);
			}	
		}
		else{
			for(int tc=0;tc<tokens.length;tc++){
				String str = tokens[tc];
				// Only the first colon separates name from value, so "Time: 10:30" gives name
				// "Time" and value "10:30".
				int colonIndex = str.indexOf(":");
				if(colonIndex!=-1)
				{

					String dispName = str.substring(0,colonIndex);
					dispName = dispName.trim();							
					if(displayNames.size()>0){
						boolean hasSemicolonInData = false;
						for(int i=0;i<displayNames.size();i++)
						{
							String origName = (String)displayNames.get(i);
	
							// Matching is exact and case-sensitive after trimming; the first
							// matching display name wins because of the break.
							if(dispName.equals(origName.trim()))
							{
								hasSemicolonInData = true;
								labelName = (String)labelNames.get(i);
								headerList.add(labelName);
								String value = str.substring(colonIndex+1);
								if(value!=null){
									valTable.put(labelName, value.trim());
								}
								headerListCount++;
								break;
							}
						}
						// Line is a continuation of the previous field's value
						if(!hasSemicolonInData && headerListCount>0){
							String prevLabelName = headerList.get(headerListCount-1);
							String oldValue = (String)valTable.get(prevLabelName);
							String newValue =  oldValue + "\n" +str;
							valTable.put(labelName, newValue.trim());
						}
					}
	
				}
				else{
					// A line without a colon is appended to the last matched field; before any
					// match labelName is "" and the line is dropped.
					String oldValue = (String)valTable.get(labelName);
					String newValue =  oldValue + "\n" +str;
					if((labelName!= null) && (labelName!="")){
						valTable.put(labelName, newValue.trim());
					}
				}
			}
		}
		List errList = new ArrayList();
		String errMessage = "";
		// With no parsed values no record is attempted; only an HTML mail gets an error reply.
		if(valTable.size()>0){				
			try{
				BaseContext baseContext = new BaseContext();
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW loginUserZuid  :"+loginUserZuid);
				// sharedBy and the sender zuid must be numeric; a NumberFormatException lands in
				// the generic catch and the sender gets a failure mail.
				BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid),loginUserEmail,loginUserEmail);
				BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedBy),sharedByDisp,sharedByEmail);
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW loginUser get from ZCUser  :"+loginUser.getMailId());
				baseContext.setAdminUser(adminUser);
				baseContext.setLoginUser(loginUser);
				baseContext.setIpAddress("");
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW  org user check  :"+zcuser.getIsOrg());
				// For organisation spaces the login user is resolved again. A sender known by user
				// id, unless the form is public and getZuidFromEmail returns the address
				// unchanged, is switched to their own zuid, name and email. On a public form an
				// unknown or such a sender keeps the passed zuid. On a non-public form an unknown
				// sender keeps the original login user.
				if (zcuser.getIsOrg()) { 
					baseContext.setIsOrg(true);
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
					Boolean isPublic = AppCreatorUtil.isPageComponentPublic(formId);
					String loginuserName = AppCreatorUtil.getUserNameFromEmail(loginUserEmail);
					String primaryEmailFromLoginUser = AppCreatorUtil.getPrimaryEmailFromUserName(loginuserName);
					Long loginuserID = zohoCreatorBean.getUserIdFromEmailId(primaryEmailFromLoginUser);
					boolean isUnSignedEmail = loginUserEmail.equalsIgnoreCase(AppCreatorUtil.getZuidFromEmail(loginUserEmail));
					boolean isPublicUnSignedEmail = (isPublic && isUnSignedEmail);
					if(loginuserID!=null && !isPublicUnSignedEmail){
						String loginUserZuId = AppCreatorUtil.getZuidFromEmail(loginUserEmail);
						Long loginuserId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUserZuId));
						String loginUserDisplayName = zohoCreatorBean.getUserName(loginuserId);
						String loginUserEmailId = zohoCreatorBean.getEmailId(loginuserId);
						baseContext.setLoginUserId(loginuserId);
						loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuId), loginUserDisplayName,loginUserEmailId);
						baseContext.setLoginUser(loginUser);
					}
					if(isPublic && (loginuserID==null || isPublicUnSignedEmail)){
						Long loginUserId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUserZuid));
				                baseContext.setLoginUserId(loginUserId);
						loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid),zohoCreatorBean.getUserName(baseContext.getLoginUserId()),loginUserEmail);
						baseContext.setLoginUser(loginUser);
					}
				}
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW  baseContext loginUserMailId :{0,e}", new Object[] { baseContext.getLoginUserMailId()});
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW  baseContext loginUserId :{0}:::::", new Object[] { baseContext.getLoginUserId()});
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW   sharedBy :{0}:::::", new Object[] { sharedBy});
				LiveUpdateContext mainContext = new LiveUpdateContext(null,baseContext,form,FormRecordContext.Action.ADD);
				Hashtable htbl = new Hashtable();
				Hashtable mulhtbl = new Hashtable();
				Hashtable errortbl = new Hashtable();
				Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
				while(zcFormFieldItr.hasNext())
				{
					ZCFormField formField = (ZCFormField)zcFormFieldItr.next();
					int compType = formField.getComponentType().toValue();
					if(compType>0)
					{
						String fieldLabelName = formField.getLabelName();					
						int displayType =formField.getDisplayType();
					
						// These component and display type combinations never take a value from
						// mail.
						if(!(compType==13 && (displayType == 97 || displayType ==99)) && compType!=25 && compType!=26 ){
						if(valTable.get(fieldLabelName)!=null){
						String fieldValue = (String)valTable.get(fieldLabelName);
						// A type-24 field labelled zc_content gets the filtered original HTML
						// rather than the line-parsed text; a filter failure here goes to the
						// generic catch.
						fieldValue = (compType == 24 && "zc_content".equalsIgnoreCase(formField.getLabelName())) ? filterMailHtml(htmlContent) : fieldValue;
							if(compType == 20) {
								if(fieldValue == null){
									fieldValue = "";
								}
								// Values without an http or https prefix are flagged with image
								// type "2" beside the source value.
								if(!fieldValue.startsWith("http://") && !fieldValue.startsWith("https://")) {
									htbl.put("zcimagetype-" + fieldLabelName, "2");
								}
								htbl.put("zcsource-" + fieldLabelName, fieldValue);
							}else{
								CommonUtil.checkValueBasedOnType(mainContext, formField, fieldValue, htbl, mulhtbl, errortbl);
							}
						}
						if(formField.isCompositeField()){
							// All composite fields share one RecordActionForm under
							// "ZCGridActionForm", created on first use; each field adds one
							// CompositeData marked as an add.
							RecordActionForm fInfo =(RecordActionForm)htbl.get("ZCGridActionForm");
							if(fInfo==null){
								fInfo = new RecordActionForm();
								htbl.put("ZCGridActionForm",fInfo);
							}
							CompositeData cd = new CompositeData();
							cd.setCD("status",CompositeData.Status.add.toString());
							fInfo.setCF(fieldLabelName,cd);
							Iterator<ZCFormField> groupFieldsItr = formField.getGroupFields().values().iterator();
							while(groupFieldsItr.hasNext()){
								ZCFormField groupField = groupFieldsItr.next();
								if(valTable.get(fieldLabelName+"."+groupField.getLabelName())!=null){
									String fieldValue = (String)valTable.get(fieldLabelName+"."+groupField.getLabelName());
									cd.setCD(groupField.getLabelName(),fieldValue);
								}
							}
						}
						// attachementHash must not be null; attachments are only handed to type-18
						// fields.
						if(attachementHash.size() > 0){
							if(compType == 18) {
								fileUploadFieldHandle(attachementHash, fieldLabelName, htbl);
							}
						}
					  }
					}
				}
				FormRecordContext recordContext = new FormRecordContext(mainContext,null);
				recordContext.getRecordContextMeta();
				// Locale, time zone and date format are added after the field loop, so they take
				// the values from mainContext.
				htbl.put("locale",mainContext.getLocale());
				htbl.put("timeZone", mainContext.getTimeZone());
                htbl.put("dateFormat", mainContext.getDateFormat());
				recordContext.setValueTable(htbl);
				recordContext.setMultiValueTable(mulhtbl);
				recordContext.setErrorValueTable(errortbl);
				if(attachementHash.size() > 0) {
					recordContext.setAttachementMap(attachementHash);
				}
				List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
				formRecordContexts.add(recordContext);
				mainContext.setRecordContextIterator(formRecordContexts.iterator());
				mainContext.getConfiguration().setAddLookupOptions(true);
				// Commit and submit actions run for this add, while update actions are skipped.
				mainContext.getConfiguration().setSkipOnCommit(false);
				mainContext.getConfiguration().setSkipOnSubmit(false);
				mainContext.getConfiguration().setSkipOnUpdate(true);
				mainContext.getConfiguration().setBulkRecordUpdate(false);
				mainContext.getConfiguration().setFileUpload(true);
				Boolean newpopulation = BusinessUtil.isNewPopulation();
				mainContext.getConfiguration().setIsNewPopulation(newpopulation);
				mainContext.setRecordType(3);
				FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form,FormRecordContext.Action.ADD,mainContext.getConfiguration());
				mainChain.execute(mainContext);
				status = CommonUtil.commonResponseFromRecordContext(recordContext,null,false);

			}
			catch (LiveUpdateException e) 
			{
				String subj = "Error occurred while adding record";
				String errmessage = "The Following error has occurred while adding this record: \n";
				errmessage += Jsoup.parse("Permission Denied to add Data "). text() + "\n\n";
				errmessage+="......................................................................................................................\n\n";
				errmessage+="<"+loginUserEmail+"> wrote :\n";
				errmessage+=message;
				SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,loginUserEmail, subj,errmessage,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
				List msgList = new ArrayList();
				e.getMessage();
				msgList.add("Unable to add record submitted through Email");
				msgList.add(loginUserEmail + " is an inactive user / not authorised to add data");
				AppLogsUtil.emailDataLog(form.getApplicationId(), form.getFormId(), loginUserEmail, "Failed",null, msgList);
				status = "zcerrorsaved";
			}
			catch(Exception ee)
			{
				String subj = "Error occurred while adding record";
				String errmessage = "The Following error has occurred while adding this record: \n";
				// A "duplicateError" message is taken to mean a CreatorCustomException whose
				// detail map holds DISPLAY_NAME and DUPLICATE_VALUE.
				if(ee.getMessage() != null && ee.getMessage().equals("duplicateError"))
				{
					HashMap errorMap = ((CreatorCustomException)ee).getErrorDetailMap();
					String displayName =  (String)errorMap.get("DISPLAY_NAME");
					String duplicateValue  = (String)errorMap.get("DUPLICATE_VALUE");
					// Jsoup text() strips markup, since this notice is sent as plain text.
					errmessage += Jsoup.parse("Failure, Duplicate entries found for: "+displayName+" = "+duplicateValue+" ").text()+"\n\n";		
				}
				else
				{
					errmessage = errmessage + Jsoup.parse("Failure, Failed to add data. ").text() + "\n\n";
				}
				errmessage+="......................................................................................................................\n\n";
				errmessage+="<"+loginUserEmail+"> wrote :\n";
				errmessage+=message;
				SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,loginUserEmail, subj,errmessage,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
				List msgList = new ArrayList();	
				AppCreatorUtil.getTrace(ee);
				msgList.add("Unable to add record submitted through Email");
				if(ee.getMessage() != null && ee.getMessage().equals("duplicateError"))
				{
					HashMap errorMap = ((CreatorCustomException)ee).getErrorDetailMap();
					String displayName =  (String)errorMap.get("DISPLAY_NAME");
					String duplicateValue  = (String)errorMap.get("DUPLICATE_VALUE");
					// The application log entry keeps the HTML markup, unlike the mailed notice.
					msgList.add("Failure, <h2><strong>Duplicate entries found.</strong></h2> For: "+displayName+" = "+duplicateValue+"  ");		
				}
				else
				{
					msgList.add("Failure, <h2><strong>Failed to add data.</strong></h2>");
				}
				AppLogsUtil.emailDataLog(form.getApplicationId(), form.getFormId(), loginUserEmail, "Failed", ee, msgList);
				status = "zcerrorsaved";
			}
		}
		else { 
			// Only HTML mails get the plain-text request; a plain-text mail with no matching lines
			// returns "" without a reply.
			if(isHTMLTemplate){
				String validatioErrMsg = "Rich text formated email template is not supported, please resend the email as the plain text formated.\n";
				String errmessage = validatioErrMsg;
				errmessage+="......................................................................................................................\n\n";
				errmessage+="<"+loginUserEmail+"> wrote :\n\n\n";
				errmessage+=unformatedMessage;
				SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,loginUserEmail,"Error occured while adding record sent from your mail",errmessage,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
				List msgList = new ArrayList();
				msgList.add("Error occurred while adding record sent from the mail");
				msgList.add(validatioErrMsg);
				msgList.add("Email sent from - "+loginUserEmail);
				try {
					String formDisplayName = (String) AppCreatorUtil.getPersistenceLite().get("Page_Component",new Criteria( new Column("Page_Component", "PAGE_COMPONENT_ID" ),formId ,0)).getFirstValue("Page_Component", "DISPLAY_NAME");
					AppLogsUtil.emailDataLog(AppCreatorUtil.getAppIdForPageCompId(formId), formId, loginUserEmail, "Failed",null, msgList);
				} catch(Exception e){
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}	
		}
		if(errList!=null && errList.size()>0){
			if(errMessage.equalsIgnoreCase("")){
				errMessage = "Failed to Add Data . On submit validation failed";
			}
		}
		if(errMessage!=""){
			status = errMessage;
		}
		return status;
	}

	/**
	 * Returns null for null input; otherwise filters with the antisamy "antisamyfilter_creator"
	 * policy built from the two security config files on every call.
	 */
	private static String filterMailHtml(String html) throws Exception
	{
		if(html == null){
			return null;
		}
		String[] filePaths = new String[] {ConfigUtil.getConfigDirPath()
				+ "/security-common.xml",
				ConfigUtil.getConfigDirPath()
						+ "/appcreator/security-xss.xml" };
		XSSUtil xssUtil = SecurityUtil.createXSSUtil("antisamyfilter_creator", filePaths);
		return xssUtil.filterXSS(html);
	}

/**
	 * This method resolves the attachment key of a file upload field and stores it in the value table
	 * @param attachementHash
	 * @param labelName 
	 * @param valtable 
	 */
	private void fileUploadFieldHandle(Map attachementHash, String labelName, Hashtable valtable) {

		// Any exception, such as next() on an empty map for "zc_file", is only logged and leaves
		// valtable unchanged.
		try {

			String filePath = (valtable.get(labelName) != null ) ? (String) valtable.get(labelName) : "";
			
			filePath = (filePath!= null)? filePath.trim():filePath;

			Iterator itr = attachementHash.keySet().iterator();
			
			// Key order here is the iteration order of the Map the caller passed in. "zc_file"
			// takes the first key. "zc_fileN" skips N keys and takes the next one, so "zc_file2"
			// takes the third key. If there are not that many keys, the value already in valtable
			// is kept.
			if( labelName.toLowerCase().equals("zc_file") ){
				filePath= (String)itr.next();
			}else if(labelName.toLowerCase().matches("zc_file[0-9]+")) {
				int indexToMove = 0;
				indexToMove = Integer.parseInt(labelName.toLowerCase().split("zc_file")[1]);
				int index = 0;
				if ( indexToMove == 0) {
					filePath= (String)itr.next();
				} 
				else{
					while (indexToMove > index && itr.hasNext()) {
						itr.next();
						index ++;
					}
					if (itr.hasNext())
					{	
						filePath= (String)itr.next();
					}
				}
			}else if (!attachementHash.containsKey(filePath)) {
				while (itr.hasNext()){
					String reqFilePath = (String)itr.next();
					if (reqFilePath.matches(filePath)){
						filePath = reqFilePath;
						break;
					}
				}
			} 			
			valtable.put(labelName, filePath);

		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "FILE UPLOAD : Error while uploading into filestore : "+e.getMessage());
		}

	}

	/**
	 * This method is to update the live record
	 * @param action
	 * @param form
	 * @param mainContext
	 * @param recordType
	 * @throws JSONException
	 * @throws MissingMetaObjectException
	 * @throws DataAccessException
	 */
	private void executeDataUpdate(FormRecordContext.Action action,ZCForm form,LiveUpdateContext mainContext,int recordType) throws JSONException, MissingMetaObjectException, DataAccessException, LiveUpdateException{
		
        // The chain is built from this configuration, so every flag must be set before
        // getLiveUpdateChain is called.
        mainContext.getConfiguration().setSkipRowOnError(true);
        mainContext.getConfiguration().setAddLookupOptions(true);
        mainContext.getConfiguration().setSkipOnCommit(false);
        mainContext.getConfiguration().setSkipOnSubmit(false);
        mainContext.getConfiguration().setSkipOnUpdate(true);
        mainContext.getConfiguration().setBulkRecordUpdate(false);
        mainContext.getConfiguration().setFileUpload(true);
        mainContext.setRecordType(recordType);
        
        FormDataUpdate mainChain;
		try {
			mainChain = CommonUtil.getLiveUpdateChain(form, action,mainContext.getConfiguration());
			mainChain.execute(mainContext);
		}
		catch(LiveUpdateException le)
		{
			throw le;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		
		
	}
	
	/**
	 * This method is used to upload the file into File store
	 */
	@Override
	public void uploadFiles(String appOwner, Map<String, List<Map>> uploadFileMap,Map<String, String> resultMap) throws Exception{

		String key;
		Iterator<String> keyItr = uploadFileMap.keySet().iterator();
		while (keyItr.hasNext()){
			key = keyItr.next();
			List<Map> fileList = uploadFileMap.get(key);
			String filePathList = "";
			for (int i=0; i < fileList.size(); i++){
				Map fileDetails = fileList.get(i);
				String fileName = (String)fileDetails.get("fileName");
				File file = (File) fileDetails.get("file");
				// "uploadTo" must be present; unboxing a missing value throws
				// NullPointerException.
				int uploadTo = (Integer) fileDetails.get("uploadTo");
                DocsIntegration doc = DocsIntegration.getDocsObject(uploadTo, appOwner);
				JSONObject uploadFileDetails = doc.uploadDocument(file, fileName);
				String filePath = String.valueOf(uploadFileDetails.get("filePath"));
				// The preview is generated from the path as returned, before its slashes are
				// stripped.
				FileViewerEvents.getInstance().generatePreview(filePath);
				
				filePath = filePath.replace("/", "");
				
				// Paths for one key are joined with ", ", so two files give "p1, p2". An empty
				// list gives "".
				if (i == 0) {
					filePathList = filePath;
				}
				else {
					filePathList = filePathList + ", " + filePath;
				}
			}
			resultMap.put(key, filePathList);
		}
	
	}

	/**
	 * This method is used to upload the file into File store.
	 */
	@Override
	public String UploadFileToStore(String appOwner, File myFile, String filePath) throws Exception {
				// This overload never generates a preview.
				return UploadFileToStore(appOwner, myFile, filePath, false);
	}
	
	/**
	 * This method is used to upload the file into File store
	 */
	@Override
	public String UploadFileToStore(String appOwner, File myFile, String filePath, boolean generatePrevorThumb) throws Exception {
		String uploadedUrl = null;
		InputStream inputStream = null;
		try {
			// The stream opened here is closed by UploadStreamToStore in its finally block.
			inputStream = new FileInputStream(myFile);
			uploadedUrl = UploadStreamToStore(appOwner, inputStream, filePath, generatePrevorThumb);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw e;
		}
		return uploadedUrl;
	}
	
	/**
	 * This method is used to upload the file into File store
	 */
	@Override
	public String UploadMediaFileToStore(String appOwner, File myFile,String filePath, long fileSize) throws Exception{
		
		String uploadedUrl = null;
		InputStream inputStream = null;
		try  {
			inputStream = new FileInputStream(myFile);
			uploadedUrl = UploadMediaStreamToStore(appOwner, inputStream, filePath, fileSize);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw e;
		}
		return uploadedUrl;
	}
	
	
	/**
	 * This method is used to add the media files in filestore.
	 * @param appOwner
	 * @param inputStream inputstream to the file to be added
	 * @param filePath 
	 * @param fileSize 
	 * @return file url
	 * @throws Exception 
	 */
	@Override
	public String UploadMediaStreamToStore(String appOwner, InputStream inputStream,String filePath, long fileSize) throws Exception{
		String uploadedUrl = null;
		Date date = new Date();

		// The stored name becomes epoch millis, "_", fileSize, "_", then the name with every match
		// of zfsExcludedParamList replaced by "_". For example, fileSize 2048 and name "a.png"
		// give "<millis>_2048_a.png".
		filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		filePath = date.getTime() + "_" + fileSize + "_" + filePath;
		try {						
				uploadedUrl = AppCreatorUtil.addEncryptedFile(appOwner, inputStream, filePath);
				FileViewerEvents.getInstance().generatePreview(uploadedUrl);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			throw e;
		}
		finally{
			if (inputStream!=null)
				inputStream.close();
		}
		return uploadedUrl;       	
	}
	
	/**
	 * This method is used to upload the file into File store
	 * @param appOwner
	 * @param inputStream
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	@Override
	public String UploadStreamToStore(String appOwner, InputStream inputStream, String filePath, boolean generatePrevorThumb) throws Exception{
		String uploadedUrl = null;
		Date date = new Date();
		
		filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		// Same naming as the media variant but without the size, for example "<millis>_a.png".
		filePath = date.getTime() + "_" + filePath;
			try{
				
					uploadedUrl = AppCreatorUtil.addEncryptedFile(appOwner, inputStream, filePath);
					if(generatePrevorThumb) {
						FileViewerEvents.getInstance().generatePreview(uploadedUrl);
					}
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception in adding file :: "+e.getMessage(), e);
				throw e; 
			}
			finally{
				if (inputStream!=null)
					inputStream.close();
			}
			return uploadedUrl;
		}
	
	
	/**
	 * This method is used to upload only new files the file into File store. It requires input stream as the input parameter.
	 * @param appOwner
	 * @param inputStream
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	@Override
	public String UploadNewStreamToStore(String appOwner, InputStream inputStream, String filePath) throws Exception{
		
		// Unlike UploadFileToStore, this overload generates a preview by default.
		return UploadNewStreamToStore(appOwner, inputStream, filePath, true);
	}
	
	/**
	 * This method is used to upload only new files the file into File store. It requires input stream as the input parameter.
	 * @param appOwner
	 * @param inputStream
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	@Override
	public String UploadNewStreamToStore(String appOwner, InputStream inputStream, String filePath, boolean generatePrevorThumb)  throws Exception {
		String uploadedUrl = null;
		try{
			
				// The path is stored as given, with no timestamp prefix and no character
				// replacement.
				uploadedUrl = AppCreatorUtil.addEncryptedFile(appOwner, inputStream, filePath);
				if(generatePrevorThumb) {
					FileViewerEvents.getInstance().generatePreview(uploadedUrl);
				}
			
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in adding file :: "+e.getMessage(), e);
			throw e; 
		}
		finally{
			if (inputStream!=null)
				inputStream.close();
		}
		return uploadedUrl;
	}
	
	/**
	 * This method is used to delete the first of the given files from File store
	 * @param appOwner
	 * @param filePaths
	 */
	@Override
	public void DeleteFilesFromStore(String appOwner, List filePaths) throws Exception {
		Iterator it = filePaths.iterator();
		// Only the first path is handled. An empty list throws NoSuchElementException here,
		// outside the try, so it reaches the caller.
		String path = (String) it.next();
		try{
			if (CreatorFileAPI.getInstance().doesFileExist(path)){
				CreatorFileAPI.getInstance().deleteFile(path);
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in deleting file :: "+e.getMessage(), e);
		}
	}
	
	@Override
	public boolean DeleteFileFromStore(String filePath) throws Exception{
		try {
			// Returns true when the file is absent and also when the check or the delete throws.
			// False comes only from deleteFile itself.
			if(!CreatorFileAPI.getInstance().doesFileExist(filePath))
				return true;
			else
				return CreatorFileAPI.getInstance().deleteFile(filePath);
 		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception :: "+e.getMessage(),e);
			return true;
		}
	}
	
	/**
	 * This method is used to update the field metadata when the field type is changing
	 * @param request
	 * @param dataObject
	 * @param seqdobj
	 * @param fieldtype
	 * @param optCount
	 * @param referred
	 * @param pickValues
	 * @param typeChange
	 * @param oldFctype
	 * @return
	 */
	@Override
	public DataObject updateField(HttpServletRequest request,DataObject dataObject, DataObject seqdobj, int fieldtype, int optCount, Boolean referred, Hashtable pickValues, Boolean typeChange, int oldFctype, String loginUser, Long refFmId, String pickCritStr,String dateFormat, String timeZone, HashMap<String, Object> externalMap,CreatorRequest populateRequest) throws DataAccessException,Exception {
		// frompicklist is set when the old type is one of these six codes. picktoRef is also set
		// when the field is referred or the old type is 104. The old reference id is read before
		// the update so mapOldColumnData can still use it.
		Boolean frompicklist=false,picktoRef=false;
		Long oldRefFcId = null;
		if(oldFctype==100 || oldFctype==95 || oldFctype==101 || oldFctype==102 || oldFctype==103 || oldFctype==104)
		{	
			frompicklist=true;			
			if(referred || oldFctype==104)
			{				
				if(dataObject.containsTable("Form_Select_Option")) 
				{
					Row fselOptRow=dataObject.getRow("Form_Select_Option");
					oldRefFcId = (Long)fselOptRow.get("REF_FORM_COMPONENT_ID");
				}
				picktoRef=true;
			}
		}

		Long fcId = null;
		if (typeChange)
		{			

			Row fcRow = dataObject.getRow("Form_Component");
			fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
			// Old config of non-picklist types is removed before persisting. For picklist types
			// the removal waits until the end and depends on picktoRef and pickToMul.
			if(!frompicklist) {
				AppCreatorUtil.delOldFctypeConfig(fcId, oldFctype, dataObject, fieldtype);
			}
			// Old select rows are removed from the table that matches the new type. Other new
			// types delete nothing here.
			if(oldFctype==104 ){
				//Remove the old select rows of the field
				Criteria delCrit = null;
				if(fieldtype==102 || fieldtype==103){
					delCrit = new Criteria(new Column("Form_Single_Select", "FORM_COMPONENT_ID"), fcId, 0);
					dataObject.deleteRows("Form_Single_Select", delCrit);
				}else if(fieldtype==100 || fieldtype==95 || fieldtype==101){
					delCrit = new Criteria(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), fcId, 0);
					dataObject.deleteRows("Form_Multi_Select", delCrit);
				}
			}
		}
		// dataObject is replaced by the persisted result, so later steps work on the stored rows.
		dataObject = AppCreatorUtil.getPersistence().update(dataObject);

		if(seqdobj!=null) {
			seqdobj = AppCreatorUtil.getPersistence().update(seqdobj);
		}
		if(typeChange)
		{
			// The type change runs after the rows are persisted.
			PersistenceUtil.changeFormComponentType(dataObject, dateFormat, timeZone);
		}	
		// Pick values are added only for non-referred fields of the five select types.
		if(dataObject!=null && (!referred) && ((fieldtype == 100 || fieldtype == 95 || fieldtype == 101 || fieldtype == 102 || fieldtype == 103))) 
		{
			AppCreatorUtil.addPickValues(dataObject,pickValues);
		} 

		if(referred)
		{
			Row fcRow = dataObject.getRow("Form_Component");
			// fcId is already set when typeChange is true; otherwise it is read from the row here.
			if(fcId == null)
			{
				fcId = (Long)fcRow.get("FORM_COMPONENT_ID");
			}

			// Existing criteria and workflow rows are deleted in the store first. A null or empty
			// pickCritStr therefore leaves the referred field with neither.
			Criteria formselCrit = new Criteria(new Column("Form_Select_Criteria","FORM_COMPONENT_ID"), fcId, 0);
			Criteria formselWFCr = new Criteria(new Column("Form_Select_Workflow","FORM_COMPONENT_ID"), fcId, 0);
			AppCreatorUtil.getPersistence().delete(formselCrit);
			AppCreatorUtil.getPersistence().delete(formselWFCr);

			// POPULATE_PICKLIST_CR_AS_WORKFLOW chooses whether the criteria are stored as an
			// expression or as a workflow.
			if(pickCritStr!=null && !pickCritStr.equals("") && AppScriptUtil.POPULATE_PICKLIST_CR_AS_WORKFLOW == false)
			{
				String nViewName = AppCreatorUtil.getNViewName(refFmId);
				Hashtable expidHash = ConstrainedPopulation.populatePickListCriteria(nViewName, refFmId, pickCritStr, (Long)fcRow.get("FORM_ID"),populateRequest);
				Long critExpId = (Long)expidHash.get("expid");
				boolean hasLiveVariable = (Boolean)expidHash.get("hasLiveVariable");
				DataObject formSelDobj = addOrUpdPickCrit(fcId, critExpId, hasLiveVariable);
				dataObject.merge(formSelDobj);

				DataObject exprObj = (DataObject)expidHash.get("dataObject");
				DataObject workflowExpDO = DataAccess.constructDataObject();
				AppScriptUtil.addWorkFlowExprToFormCompTable(workflowExpDO, fcId, exprObj);
				dataObject.merge(AppCreatorUtil.getPersistence().update(workflowExpDO));
			}
			else if(pickCritStr!=null && !pickCritStr.equals("") && AppScriptUtil.POPULATE_PICKLIST_CR_AS_WORKFLOW == true) {
				Map map = new HashMap();
				WorkFlow workflow = (WorkFlow)map.get("workflow");

				Criteria formCompWFCr = new Criteria(new Column("Form_Select_Workflow","FORM_COMPONENT_ID"), fcId, 0);
				// The row is looked up in the in-memory dataObject. If it is found it is updated;
				// otherwise a new row is added.
				Row formCompWFRow = dataObject.getRow("Form_Select_Workflow", formCompWFCr);
				Long oldWorkFlowID = (formCompWFRow == null) ? null : (Long)formCompWFRow.get("WORKFLOW_ID");

				Map workflowHash = AppScriptUtil.populatePickListCriteriaWorkflow(refFmId, workflow, fcRow, populateRequest);

				Long workflowID = (Long)workflowHash.get("workflowid");
				Boolean hasLiveVarible =  (Boolean)workflowHash.get("haslivevariable");
				Boolean isDynamic = (Boolean)workflowHash.get("isdynamic");

				if(formCompWFRow == null){
					formCompWFRow = new Row("Form_Select_Workflow");
					formCompWFRow.set("FORM_COMPONENT_ID", fcId);
					formCompWFRow.set("WORKFLOW_ID", workflowID);
					formCompWFRow.set("HAS_LIVE_VARIABLE", hasLiveVarible);
					formCompWFRow.set("IS_DYNAMIC", isDynamic);
					dataObject.addRow(formCompWFRow);
				}
				else{
					formCompWFRow.set("WORKFLOW_ID", workflowID);
					formCompWFRow.set("HAS_LIVE_VARIABLE", hasLiveVarible);
					formCompWFRow.set("IS_DYNAMIC", isDynamic);
					dataObject.updateRow(formCompWFRow);
				}

				AppCreatorUtil.getPersistence().update(dataObject);
			}
		}
		if(typeChange) 
		{
			// Old column data is mapped for the five select types unless the request parameter
			// pickToMul is "true".
			if (((fieldtype == 100) || (fieldtype == 101) || (fieldtype == 95) || (fieldtype == 102 || fieldtype == 103)) && !("true".equals(request.getParameter("pickToMul"))))
			{

				PersistenceUtil.mapOldColumnData(request, dataObject, loginUser, referred, oldRefFcId);
			} 
			// the old picklist config is kept when the field stays referred or turns into a multi select
			if (frompicklist && !picktoRef &&  !("true".equals(request.getParameter("pickToMul"))))
			{
				AppCreatorUtil.delOldFctypeConfig(fcId, oldFctype, dataObject, fieldtype);
			}
		}
		return dataObject;
	}
	/**
	 * Enables or disables caching for the application
	 * @param flag true if enabling
	 * @param appName name of the application
	 * @throws DataAccessException
	 */
	@Override
	public void enableDisableCache(Boolean flag,String appName) throws DataAccessException {

		SelectQuery query = new SelectQueryImpl(new Table("WebApplication"));
		query.addSelectColumn(new Column(null, "*"));
		// A null or empty appName updates every WebApplication row.
		if(appName!=null && appName.length()>0){
			Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_NAME"), appName, 0);
			query.setCriteria(ct);
		}
		DataObject dr = AppCreatorUtil.getPersistence().get(query);
		Iterator iter1 = dr.getRows("WebApplication");
		Row rowUpdate = null;

		if(iter1.hasNext()) {
		}

		while (iter1.hasNext()) {
			Row row1 = (Row)iter1.next();
			row1.set("IS_CACHED", flag);
			dr.updateRow(row1);

			// The whole DataObject is persisted once per row.
			AppCreatorUtil.getPersistence().update(dr);
		}
	}
	@Override
	public List getViewLinkIdsForFormLinkId(String userName,Long formLinkId) throws Exception{
		// Three nested queries: FORM_IDs with this FORM_LINK_ID, then Sub_View VIEW_IDs for those
		// forms, then the VIEW_LINK_IDs of those views.
		Table table3 =new Table("Form");
		SelectQueryImpl selectQuery3 =new SelectQueryImpl(table3);
		selectQuery3.addSelectColumn(new Column("Form","FORM_ID"));
		Criteria c3 = new Criteria(new Column("Form","FORM_LINK_ID"), formLinkId, 0);
		selectQuery3.setCriteria(c3);
		DerivedColumn derivedColumn2 = new DerivedColumn("FORM_ID", selectQuery3);

		Table table2 =new Table("Sub_View");
		SelectQueryImpl selectQuery2 =new SelectQueryImpl(table2);
		selectQuery2.addSelectColumn(new Column("Sub_View","VIEW_ID"));
		Criteria c2 = new Criteria(new Column("Sub_View","FORM_ID"), derivedColumn2, 8);
		selectQuery2.setCriteria(c2);
		DerivedColumn derivedColumn1 = new DerivedColumn("VIEW_ID", selectQuery2);

		Table table =new Table("AppCreator_Views");
		SelectQueryImpl selectQuery =new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("AppCreator_Views","VIEW_LINK_ID"));
		Criteria c = new Criteria(new Column("AppCreator_Views","VIEW_ID"), derivedColumn1, 8);
		selectQuery.setCriteria(c);
		//Run the query and get the result as a DataSet
		List list= new ArrayList();
		RelationalAPI relAPI = RelationalAPI.getInstance();
		Connection conn = relAPI.getConnection();
		DataSet ds = null;
		try{
			ds = relAPI.executeQuery(selectQuery, conn);
			while(ds.next()){
				// Each value goes through its string form to build a Long.
				list.add(new Long(String.valueOf(ds.getValue(1))));
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
			return null;
		}
		finally {
			// The DataSet is closed before its connection.
			if (ds!= null){
				ds.close();
			}
			if(conn != null) {
				conn.close();
			}
		}
		return list;

	}

	/**
	 * Populates the default teams and roles of a newly created app and adds the login user to it as administrator.
	 * Always returns null.
	 */
	@Override
	public DataObject addAppUsers(Long newAppId, String loginUser){
		try{
			// The user id comes from the MyUsers row whose ROLE is "1". If no such row exists, the
			// failure is only logged.
			DataObject dob = AppCreatorUtil.getPersistence(loginUser).get("MyUsers", new Criteria(new Column("MyUsers","ROLE"), "1", 0));
			Long loginUserId = (Long)dob.getRow("MyUsers").get("USER_ID");
			/*
			 * Fetch the appName of the newly created App(newAppId).
			 */
			String newAppName = AppCreatorUtil.getAppName(newAppId);

			OrgUtil.populateDefaultTeamsAndRoles(newAppId, loginUserId, null, loginUser);

			OrgUtil.addAppUser(loginUserId, newAppId, newAppName, "CEO", "Administrator", "Active", loginUser);

		} catch (Exception ex){
			LOGGER.log(Level.SEVERE, "Exception", ex);

		}
		return null;
	}	  

	/**
	 * Makes a copy of an application from its generated script.
	 * 
	 * @param oldLinkname    The link name of the original application
	 * @param newappName     The display name of the copy application
	 * @param loginUser      The zuid of the user who owns the copy
	 * @param access         The access of the copy application; "private" makes
	 *                       the copy private
	 * @param oldAppName     The Old application display name. used for name
	 *                       changing
	 * @param genAppScript   The actual application script
	 * @param restoreData    Not used by this method
	 * @param populateRequest The request the copy is made for
	 * @param action         The action context of the population
	 * @return The details of the copied application
	 */
	@Override
	public DataObject copyApplication( String oldLinkname , String newappName , String loginUser , String access, String oldAppName , String genAppScript , boolean restoreData, CreatorRequest populateRequest, PopulateData.ActionContext action ) throws Exception {
		// The duplicate-safe name is worked out from the raw display names, before it is quoted
		// for the script.
		newappName = AppCreatorUtil.getDupAppName( oldAppName , newappName , loginUser );

		// Replace the application name between "application" and "{" in the script
		int brindex = genAppScript.indexOf( "{" );
		int stindex = genAppScript.indexOf( "application" );
		// The name is taken from 12 characters past the first "application" (the 11-letter keyword
		// plus one separator) up to the first "{". For "application \"Sales\" {" that gives
		// "\"Sales\" ". The script must open with this header, with "application" before the first
		// "{", or the substring is wrong or throws.
		String oldName = genAppScript.substring( stindex + 12 , brindex );
		// The new name goes into the script quoted, so it is quoted only after the duplicate
		// check.
		newappName = GenerationUtil.addQuotes( newappName );
		genAppScript = AppCreatorUtil.findReplace( genAppScript , oldName , newappName );

		List infoList = new ArrayList();
		
		String ipAddress = populateRequest.getIpAddress();
		
		WorkflowBean wfBean = new WorkflowBean();
		// loginUser is parsed as a number here, so a non-numeric zuid fails with
		// NumberFormatException before anything is created. The same user is both login and owner
		// of the copy.
		wfBean.setLoginZUID(Long.valueOf(loginUser));
		wfBean.setOwnerZUID(Long.valueOf(loginUser));
		wfBean.setScript(genAppScript);
		wfBean.setIpAddress(ipAddress);
		wfBean.setRequestType(action);
		wfBean.setCurrentUserZUID(Long.valueOf(populateRequest.getLoginZUID()));
		
		// The property is read from the original application, so oldLinkname must match an
		// existing application. The lookup result is used without a check.
		Long oldAppID =(Long) getAppDetails(oldLinkname).getRow("WebApplication").get("APPLICATION_ID");
        Application_Properties appProp = this.getApplicationProperty(oldAppID, 567);
        
        // Only these four exact string values switch the copy to the new workflow. Any other
        // value, or no property, leaves the default.
        if(appProp!=null && ("1".equals(appProp.getValue()) || "true".equals(appProp.getValue()) || "6".equals(appProp.getValue()) || "5".equals(appProp.getValue())))
        {
        	wfBean.setNewWorkflow();
        }
        
		// This creates the copy from the rewritten script. Its link name is then used to read back
		// the stored row.
		ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);

		infoList = new ArrayList();
		infoList.add(appBean.getAppLinkName());
		infoList.add( "" + appBean.getOwnerZUID() );
		infoList.add( "" + appBean.getAppID() );
		infoList.add( "" + loginUser );
		DataObject newAppDtls = getAppDetails( appBean.getAppLinkName() );
		Row newappRow = newAppDtls.getRow( "WebApplication" );
		String newLinkName = (String) newappRow.get( "LINK_NAME" );
		Long newAppId = (Long) newappRow.get( "APPLICATION_ID" );
		// Only the exact, case-sensitive value "private" restricts the copy. Any other access
		// value leaves it as populated.
		if ( "private".equals( access ) )
		{
			makeApplicationPrivate( newAppId , loginUser );
		}
		return newAppDtls;
	}

	@Override
	public HashMap getApplicationString(Long oldAppId,boolean dspMode, String sharedBy,boolean copyData,boolean isDmoBackupFlow,boolean isDuplicateApp,boolean viaEdiscovery) throws GenerateApplicationException {
		return GenerateApplication.getApplicationString(oldAppId,dspMode, sharedBy, copyData,isDmoBackupFlow,isDuplicateApp,viaEdiscovery);
	}

	@Override
	public HashMap getApplicationString(Long oldAppId,boolean dspMode, String sharedBy,boolean copyData) throws GenerateApplicationException {
		// Shorthand for the full overload with the three extra flags set to false.
		return getApplicationString(oldAppId,dspMode, sharedBy, copyData, false, false, false);
	}
	
	/**
	 * Returns the app details of the specified application
	 * 
	 * @param linkName The link name of the application for which the details
	 *                 needs to be returned
	 * @return The Application details in the specified link name
	 * @throws DataAccessException
	 */
	@Override
        public DataObject getAllAppDetails( String linkName ) throws DataAccessException {
		return AppCreatorUtil.getAllAppDetails( linkName );
	}

	 /**
     * Returns the app details of the specified link name
     * @param linkName The link name of the application for which the details needs to be returned
     * @return The Application details in the specified link name
     * @throws DataAccessException
     */
    @Override
    public DataObject getAppDetails(String linkName) throws DataAccessException {
        // Selects every column of WebApplication joined with its owner and that owner's MyUsers
        // row, for the one application whose LINK_NAME equals linkName exactly.
        SelectQueryImpl selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(new Join("WebApplication", "Application_Owner", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        selectQuery.addJoin(new Join("Application_Owner", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
        selectQuery.setCriteria(new Criteria(new Column("WebApplication", "LINK_NAME"), linkName, QueryConstants.EQUAL));
        return PopulationUtil.getPersistence().get(selectQuery);
    }
	
    /**
     * Retrieves the plain text details for the given name
     * @param linkNameString The name to look up
     * @param isLinkName Boolean value to check whether it is link name or not
     * @return DataObject that contains the data
     * @throws DataAccessException exception
     */
    @Override
    public DataObject getPlainTxtDtls(String linkNameString,boolean isLinkName) throws DataAccessException {
    	return AppCreatorUtil.getPlainTxtDtls(linkNameString, isLinkName);
    }
	
	@Override
	public boolean cancelSharing( String sharedBy , String loginUser , String appname , String linkName , Long appid , Long pid , String compname , String compType , Long compid , Long compLinkId , List sharingMailIds , List usrIdList  ) throws Exception {

		List MyComp = new ArrayList();
		DataObject dobj = null;
		String pageType = "tab";
		String mailId = "";
		Long userID = null;
		if ( !sharingMailIds.isEmpty() && !usrIdList.isEmpty() )
		{
			Iterator iterEmailIds = sharingMailIds.iterator();
			Iterator iterUserIds = usrIdList.iterator();
			while ( iterEmailIds.hasNext() && iterUserIds.hasNext() )
			{

				mailId = (String) iterEmailIds.next();
				userID = (Long) iterUserIds.next();
				String userName = AppCreatorUtil.getUserNameFromEmail( mailId );

				String sub = null,msg=null;
				Hashtable h = new Hashtable();
				try
				{
					// Anything other than a form or view removes the sharing of the whole application
					if ( !compType.equals("form" ) && !compType.equals( "view" ) )
					{
						List pageIds = AppCreatorUtil.getPageIdsForApp( appid , false );
						List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId( pageIds );

						List userIdList = new ArrayList();
						// For a whole-application removal the application name stands in for the
						// component name.
						compname = appname;

						SelectQuery query = new SelectQueryImpl( new Table( "User_Applications" ) );
						query.addSelectColumn( new Column( "User_Applications" , "*" ) );

						Criteria ct = new Criteria( new Column( "User_Applications" , "USER_ID" ) , userID , QueryConstants.EQUAL );
						ct = ct.and( new Criteria( new Column( "User_Applications" , "APPLICATION_ID" ) , appid , QueryConstants.EQUAL ) );
						query.setCriteria( ct );
						// The criteria alone drive the delete. The query object built above is
						// never executed.
						AppCreatorUtil.getPersistence().delete( ct );
						
						for ( int i = 0; i < pageIds.size(); i++ )
						{
							SelectQuery query1 = new SelectQueryImpl( new Table( "My_Shared_Pages" ) );
							query1.addSelectColumn( new Column( "My_Shared_Pages" , "*" ) );
							Criteria ct1 = new Criteria( new Column( "My_Shared_Pages" , "USER_ID" ) , userID , QueryConstants.EQUAL );
							ct1 = ct1.and( new Criteria( new Column( "My_Shared_Pages" , "PAGE_ID" ) , pageIds.get( i ) , QueryConstants.EQUAL ) );
							query1.setCriteria( ct1 );
							AppCreatorUtil.getPersistence().delete( ct1 );
						}

						for ( int i = 0; i < pageCompIds.size(); i++ )
						{

							SelectQuery query3 = new SelectQueryImpl( new Table( "My_Shared_Components" ) );
							query3.addSelectColumn( new Column( "My_Shared_Components" , "*" ) );
							Criteria ct3 = new Criteria( new Column( "My_Shared_Components" , "USER_ID" ) , userID , QueryConstants.EQUAL );
							ct3 = ct3.and( new Criteria( new Column( "My_Shared_Components" , "PAGE_COMPONENT_ID" ) , pageCompIds.get( i ) , QueryConstants.EQUAL ) );
							query3.setCriteria( ct3 );
							AppCreatorUtil.getPersistence().delete( ct3 );
						}

						SelectQuery query4 = new SelectQueryImpl( new Table( "User_Applications" ) );
						query4.addSelectColumn( new Column( "User_Applications" , "*" ) );

						Criteria ct4 = new Criteria( new Column( "User_Applications" , "APPLICATION_ID" ) , appid , QueryConstants.EQUAL );
						query4.setCriteria( ct4 );
						DataObject dobj4 = AppCreatorUtil.getCachedPer().get( query4 );

						Iterator iter4 = dobj4.getRows( "User_Applications" );

						while ( iter4.hasNext() )
						{
							Row row4 = (Row) iter4.next();
							Long userId = (Long) row4.get( "USER_ID" );

							userIdList.add( userId );
						}

						String s1 = "";
						for ( int i = 0; i < userIdList.size(); i++ )
						{
							SelectQuery query5 = new SelectQueryImpl( new Table( "MyUsers" ) );
							query5.addSelectColumn( new Column( "MyUsers" , "*" ) );

							Criteria ct5 = new Criteria( new Column( "MyUsers" , "USER_ID" ) , userIdList.get( i ) , QueryConstants.EQUAL );
							query5.setCriteria( ct5 );
							DataObject dobj5 = AppCreatorUtil.getCachedPer().get( query5 );

							Row row5 = dobj5.getRow( "MyUsers" );
							s1 = (String) row5.get( "EMAIL_ID" );

						}

						List pcIdList = new ArrayList();
						String appLinkName = AppCreatorUtil.getAppLinkName( appid );
						
						// The link name is replaced by the current one looked up from appid, so
						// the value passed in is not used past this point.
						linkName = appLinkName; 
						
						dobj = AppCreatorUtil.getFormAndViewDetailsDataObject( linkName );

						Iterator its = dobj.getRows( "Page_Component" );
						while ( its.hasNext() )
						{
							Row row = (Row) its.next();
							Long pageCompId2 = (Long) row.get( "PAGE_COMPONENT_ID" );
							pcIdList.add( pageCompId2 );

						}

						// The public user has no entry in the shared-applications store, so that
						// removal is skipped for it.
						if(!userName.equals(DataModelConstants.PUBLIC_USER_EMAILID))
						{
							SharedApplicationsApi sharedApplicationsApi = SharedApplicationsApi.getInstance();
							// An address containing "@" that is not the edit-support admin is
							// removed as a non-Zoho user, by email and app id. Everyone else is
							// removed by zuid.
							if( userName.contains("@") && !userName.equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID) )
							{
								sharedApplicationsApi.removeApplicationForNonZohoUser(userName, AppCreatorUtil.getAppId(linkName, loginUser));
							}
							else
							{
								if(userName.equals(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID) )
								{
									// The edit-support admin is resolved through its rebranded
									// user name before the zuid lookup.
									userName = BusinessUtil.getRebrandValForKey("editSupportUserName");
								}
								sharedApplicationsApi.removeApplicationForZohoUser(AppCreatorUtil.getZuidFromScreenName(userName), appid);
							}
						}
						
						
					}
					else
					{
						// Form or view: the one component share is removed first. Then the page
						// share, then the application share, are each removed only when nothing
						// below them is still shared with the user. This order lets each check see
						// the earlier deletes.
						List pageCompIds = AppCreatorUtil.getPageCompIdsForPageId( pid );
						List pageIds = AppCreatorUtil.getPageIdsForApp( appid , false );

						SelectQuery query2 = new SelectQueryImpl( new Table( "My_Shared_Components" ) );
						query2.addSelectColumn( new Column( "My_Shared_Components" , "*" ) );
						Criteria ct2 = new Criteria( new Column( "My_Shared_Components" , "USER_ID" ) , userID , QueryConstants.EQUAL );
						ct2 = ct2.and( new Criteria( new Column( "My_Shared_Components" , "PAGE_COMPONENT_ID" ) , compid , QueryConstants.EQUAL ) );
						query2.setCriteria( ct2 );
						DataObject dobject = AppCreatorUtil.getPersistence().get( query2 );
						Row row = dobject.getRow( "My_Shared_Components" );
						dobject.deleteRows( "My_Shared_Components" , row );
						AppCreatorUtil.getPersistence().update( dobject );

						// Is any other component of the page still shared with the user?
						boolean checkrow = false;

						// The component just removed is skipped so it cannot count as still
						// shared.
						for ( int i = 0; i < pageCompIds.size(); i++ )
						{
							if ( !Objects.equals( compid , pageCompIds.get( i ) ) )
							{
								Row mySharedComp = new Row( "My_Shared_Components" );
								mySharedComp.set( "USER_ID" , userID );
								mySharedComp.set( "PAGE_COMPONENT_ID" , pageCompIds.get( i ) );
								DataObject result = AppCreatorUtil.getCachedPer().get( "My_Shared_Components" , mySharedComp );
								if ( result.containsTable( "My_Shared_Components" ) )
								{
									checkrow = true;
								}
							}
						}

						// No other component of page pid is shared, so the user's share of that
						// page goes.
						if ( !checkrow )
						{
							SelectQuery queryp5 = new SelectQueryImpl( new Table( "My_Shared_Pages" ) );
							queryp5.addSelectColumn( new Column( "My_Shared_Pages" , "*" ) );
							Criteria ctp5 = new Criteria( new Column( "My_Shared_Pages" , "USER_ID" ) , userID , QueryConstants.EQUAL );
							ctp5 = ctp5.and( new Criteria( new Column( "My_Shared_Pages" , "PAGE_ID" ) , pid , QueryConstants.EQUAL ) );
							queryp5.setCriteria( ctp5 );
							AppCreatorUtil.getPersistence().delete( ctp5 );
						}

						// Is any page of the application still shared with the user?
						boolean cheRow = false;

						for ( int i = 0; i < pageIds.size(); i++ )
						{
							Row mySharedPage = new Row( "My_Shared_Pages" );
							mySharedPage.set( "USER_ID" , userID );
							mySharedPage.set( "PAGE_ID" , pageIds.get( i ) );
							DataObject result = AppCreatorUtil.getCachedPer().get( "My_Shared_Pages" , mySharedPage );
							if ( result.containsTable( "My_Shared_Pages" ) )
							{
								cheRow = true;
							}
						}

						// No page of the application is shared any more, so the user's application
						// entry goes too. The extra cleanup below is skipped for the public user.
						if ( !cheRow )
						{
							SelectQuery queryp5 = new SelectQueryImpl( new Table( "User_Applications" ) );
							queryp5.addSelectColumn( new Column( "User_Applications" , "*" ) );
							Criteria ctp5 = new Criteria( new Column( "User_Applications" , "USER_ID" ) , userID , QueryConstants.EQUAL );
							ctp5 = ctp5.and( new Criteria( new Column( "User_Applications" , "APPLICATION_ID" ) , appid , QueryConstants.EQUAL ) );
							queryp5.setCriteria( ctp5 );
							AppCreatorUtil.getPersistence().delete( ctp5 );
							if(!userName.equals(DataModelConstants.PUBLIC_USER_EMAILID)){
								AppCreatorUtil.deleteEntryFromOtherDb( userName , loginUser , appname , linkName );
							}
						}
					}
				}
				catch( Exception ee )
				{
					LOGGER.log(Level.SEVERE, "Exception", ee);
				}
			}
		}
		return true;
	}
	
	/**
	 * Keeps a single Form_Select_Criteria row per form component. It inserts the row when none
	 * exists, otherwise overwrites its criteria id and live-variable flag, and returns the
	 * persisted result.
	 */
	private static DataObject addOrUpdPickCrit(Long fcId,Long critExpId,boolean hasLiveVariable) throws DataAccessException, Exception{
    	
    	Criteria cr = new Criteria(new Column("Form_Select_Criteria", "FORM_COMPONENT_ID"), fcId, QueryConstants.EQUAL);
    	DataObject formSelDobj = AppCreatorUtil.getPersistence().get("Form_Select_Criteria", cr);
    	Row fmSelCritRow = null;

    	// The first matching row is updated when the lookup is not empty. Any further rows for the
    	// same component are left untouched.
    	if( formSelDobj.isEmpty() ){

    		fmSelCritRow = new Row("Form_Select_Criteria");
    		fmSelCritRow.set("FORM_COMPONENT_ID", fcId);
    		fmSelCritRow.set("CRITERIA_EXPRESSION_ID", critExpId);
    		AppScriptUtil.addLiveVariableColumn(fmSelCritRow,"HAS_LIVE_VARIABLE", hasLiveVariable);
    		formSelDobj.addRow(fmSelCritRow);
    	}
    	else{

    		fmSelCritRow = formSelDobj.getRow("Form_Select_Criteria");
    		fmSelCritRow.set("CRITERIA_EXPRESSION_ID", critExpId);
    		AppScriptUtil.addLiveVariableColumn(fmSelCritRow,"HAS_LIVE_VARIABLE", hasLiveVariable);
    		formSelDobj.updateRow(fmSelCritRow);  
    	}

        formSelDobj = AppCreatorUtil.getPersistence().update(formSelDobj);
    	return formSelDobj;
    }
	
	@Override
	public Long addUserWorkflow(Long appID, String inputStr, CreatorRequest populateRequest) throws Exception {
		return ConstrainedPopulation.addUserWorkflow(appID, inputStr, populateRequest);
	}
	
	@Override
	public Hashtable modifyUserWorkflow(Long appID, Long workflowID, String inputStr, Long pageLinksComponentID, CreatorRequest populateRequest) throws Exception {
		return ConstrainedPopulation.modifyUserWorkflow(appID, workflowID, inputStr, pageLinksComponentID, populateRequest);
}
	
	@Override
	public Hashtable addHtmlPageWorkflow(Long appID, String inputStr, CreatorRequest populateRequest) throws Exception {
		return PopulateWorkflow.addHtmlPageWorkflow(appID, inputStr, 0, 0, populateRequest);
	}
	
	@Override
	public Hashtable copyHtmlView(Long appID, String inputStr, String olddispviewname, CreatorRequest populateRequest) throws Exception {
		return PopulateWorkflow.copyHtmlViewWorkflow(appID, inputStr, olddispviewname, 0, 0, populateRequest);
	}
	
	@Override
	public Hashtable modifyHtmlPageWorkflow(Long appID, Long workflowID, String inputStr, Long pageLinksComponentID, CreatorRequest populateRequest) throws Exception {
		return ConstrainedPopulation.modifyHtmlPageWorkflow(appID, workflowID, inputStr, pageLinksComponentID, populateRequest);
	}

	@Override
	public void deleteUserWorkflow(Long appID, Long workflowID) throws DataAccessException,PopulateException {
		ConstrainedPopulation.deleteUserWorkflow(appID, workflowID);
	}
	
	@Override
	public void deleteHtmlPageWorkflow(Long pageLinksComponentID, Long workflowID) throws DataAccessException,PopulateException {
		ConstrainedPopulation.deleteHtmlPageWorkflow(pageLinksComponentID, workflowID);
	}

	@Override
	public void activateUsers(int noOfusersInPlan, String loginUser) throws DataAccessException {
		BusinessUtil.activateUsers(noOfusersInPlan, loginUser); 
	}
	
	
	@Override
	public  void addOrUpdateAppOwner(Long appId, Long userId) throws Exception{
		OrgUtil.addOrUpdateOrgAppOwner(appId,userId);
	}

	@Override
	public void changeDevToUsers(String loginUser)  throws Exception {
		BusinessUtil.changeDevToUsers(loginUser);
		
	}

	@Override
	public ExecuteWorkFlow executeClientWorkflow(ExecuteWorkFlow exec , Long workflowId,Hashtable workflowTempHash , ClientInterfaceImpl clientObject, boolean isMemCache) throws Exception
	{
		ClientInterfaceImpl object = (ClientInterfaceImpl) clientObject;	
		// The connection context is bound to the client's application id.
		ConnectionInterfaceImpl connectionObject = new ConnectionInterfaceImpl(object.getAppId());
		String uuid = "appcreatorgen";
		// The run always uses the fixed id "appcreatorgen". The same exec instance passed in is
		// started and returned.
		exec.start( uuid ,  workflowId, workflowTempHash, clientObject , isMemCache ,  true ,  connectionObject );
		return exec;
	}

	@Override
	public void markManagedApp(Long applicationId, String description) throws DataAccessException {
		// Any failure here is logged and swallowed, so the caller never sees an exception from
		// this method.
		try {
			PackageUtil.markManagedApp(MetaManagerBeanImpl.getInstance().getApplication(applicationId), description);
		} catch (Exception e) {

			LOGGER.log(Level.SEVERE, "Exception while marking the app managed",e);
		}
		
	}

	@Override
	public void delOldSchedule(Long schedId) throws DataAccessException {
		BusinessUtil.delOldSchedule(schedId);
	}

	@Override
	public Hashtable addCustomEvent(Long appID, CustomEventObj customEvent, String zoneId, CreatorRequest populateRequest) throws Exception {
		// Without a schedule object this is a plain custom event and zoneId is ignored. With one,
		// the event is created as a schedule in that zone.
		if(customEvent.getCustomScheduleObject()==null)
		{
			return PopulateCustomEvent.add(appID, customEvent, populateRequest);
		}
		else
		{
			PopulateCustomScript custom = new PopulateCustomScript();
			return custom.createSchedule(appID, customEvent, customEvent.getCustomScheduleObject(), zoneId, populateRequest);
		}
	}

	@Override
	public Hashtable modifyCustomEvent(Long appID, Long custEvtID, CustomEventObj customEvent, CreatorRequest populateRequest) throws Exception {
		return PopulateCustomEvent.modify(appID, custEvtID, customEvent, populateRequest);
	}

	@Override
	public Hashtable addFormEvent(Long appID, FormEventObj formEvent, CreatorRequest populateRequest) throws Exception {
		return PopulateFormEvent.add(appID, formEvent, populateRequest);

	}

	@Override
	public Hashtable modifyFormEvent(Long appID, Long formEvtID, FormEventObj formEvent, CreatorRequest populateRequest) throws Exception {
		return PopulateFormEvent.modify(appID, formEvtID, formEvent, populateRequest);

	}

	@Override
	public  void  zcAdminDisableSchedules(List<Long> scheduleIDS, String threadPool) throws DataAccessException {
		if (scheduleIDS != null) {
			// 8 = IN comparator
			Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleIDS.toArray(), 8);
			DataObject dataObject = AppCreatorUtil.getPersistence().get("Scheduler_Task_Input", cr);
			Iterator itr = dataObject.getRows("Scheduler_Task_Input");
			while (itr.hasNext()) {
				Row taskInputRow = (Row) itr.next();
				taskInputRow.set("ADMIN_STATUS", new Integer(4));
				dataObject.updateRow(taskInputRow);
				Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
				String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");
				// A scheduler failure for one row, including a null threadPool or SCHEDULE_TYPE,
				// is logged and skipped. The row's ADMIN_STATUS change is still persisted, so the
				// table and the scheduler can disagree.
				try {
					// Pools whose name starts with "userschedule" go to the user scheduler; every
					// other name goes to the system scheduler.
					if (threadPool.startsWith("userschedule")) {
						ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
						zcUserScheduler.getJobConfig().setStatus(false);
						// Repeat is 0 only for "OneTimeJob" and 1 for every other schedule type.
						// The job config must be set before update(scheduleID) so that it applies
						// to that schedule.
						if(scheduleType.equals("OneTimeJob")) {
							zcUserScheduler.getJobConfig().setRepeat(0);
						}else {
							zcUserScheduler.getJobConfig().setRepeat(1);
						}
						zcUserScheduler.update(scheduleID);
					} else {
						SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
						zcSystemScheduler.setStatus(false);
						zcSystemScheduler.update(scheduleID);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}
			// One persist call for all rows. If it throws, none of the ADMIN_STATUS changes are
			// stored, but the scheduler updates already made stay in place.
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}
	@Override
	public  void  zcAdminEnableSchedules(List<Long> scheduleIDS, String threadPool) throws DataAccessException {
		if (scheduleIDS != null) {
			// 8 = IN comparator
			Criteria cr = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleIDS.toArray(), 8);
			DataObject dataObject = AppCreatorUtil.getPersistence().get("Scheduler_Task_Input", cr);
			Iterator itr = dataObject.getRows("Scheduler_Task_Input");
			while (itr.hasNext()) {
				Row taskInputRow = (Row) itr.next();
				taskInputRow.set("ADMIN_STATUS", new Integer(3));
				dataObject.updateRow(taskInputRow);
				Long scheduleID = (Long) taskInputRow.get("SCHEDULE_ID");
				String scheduleType = (String) taskInputRow.get("SCHEDULE_TYPE");
				try {
					if (threadPool.startsWith("userschedule")) {
						ZCScheduler zcUserScheduler = ZCScheduler.getInstance();
						zcUserScheduler.getJobConfig().setStatus(true);
						if(scheduleType.equals("OneTimeJob")) {
							zcUserScheduler.getJobConfig().setRepeat(0);
						}else {
							zcUserScheduler.getJobConfig().setRepeat(1);
						}
						zcUserScheduler.update(scheduleID);
					} else {
						SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
						zcSystemScheduler.setStatus(true);
						zcSystemScheduler.update(scheduleID);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}
	
	@Override
	public void zcAdminDisableEvents(List<Long> scheduleIDS) throws Exception {
		if (scheduleIDS != null) {
			for (int i=0;i<scheduleIDS.size();i++) {
				CommonScheduleUtil.disableEvent(scheduleIDS.get(i));
			}
		}
	}
	
	@Override
	public void zcAdminEnableEvents(List<Long> scheduleIDS) throws DataAccessException, ScheduleConfigureException, Exception {
		if (scheduleIDS != null) {
			for (int i=0;i<scheduleIDS.size();i++) {
				CommonScheduleUtil.enableEvent(scheduleIDS.get(i));				
			}
		}
	}
	
	@Override
	public List userScheduleList(String userName, Long appID, List jobIdList) throws DataAccessException {
		return CommonScheduleUtil.userScheduleList(userName, appID, jobIdList);
	}
	
	@Override
	public List systemScheduleList(String userName, List jobIdList) throws DataAccessException {
		return CommonScheduleUtil.systemScheduleList(userName, jobIdList);
	}

	
	@Override
	public Row addRecord(RecordAction recordAction, Map currExecResponse, DataObject addRecordsDO, DataObject genTableDataDO, Hashtable workflowTempHash) throws Exception{
		return recordAction.execDSAndAddRecord(currExecResponse, addRecordsDO, genTableDataDO, workflowTempHash);
	}
	
	@Override
	public void executeOnCommit(RecordAction recordAction, Map currExecResponse, DataObject addRecordsDO, DataObject genTableDataDO, Row baseTableRow)throws Exception {
		recordAction.triggerOnCommit(currExecResponse, addRecordsDO, genTableDataDO, baseTableRow);
	}

	/**
	 * dataMap is keyed by the record link ID as a string, and each value maps field names to their
	 * submitted values. Records outside the view's criteria are never fetched, so their entries
	 * are ignored. If nothing matches, the chain does not run and the context is returned
	 * unexecuted.
	 */
	public static LiveUpdateContext saveGridRecord(HttpServletRequest request,String[] recLinkIDArray,HashMap<String,HashMap<String, Object>> dataMap, List<String> gridFieldList) throws Exception{
		
		String viewLinkName = request.getParameter("viewLinkName");
		Long appID = (Long) request.getAttribute("appID");
		String sharedByZuid = (String)request.getAttribute("sharedBy");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp;
		if(appID != null){
			zcApp = mmb.getApplication(appID);
		}else{
			String appLinkName = request.getAttribute("appLinkName") != null ? (String)request.getAttribute("appLinkName") : request.getParameter("appLinkName");
			zcApp = mmb.getApplication(appLinkName);
		}
		ZCView viewMeta = zcApp.getView(viewLinkName);
		ZCForm form = viewMeta.getBaseForm();
		zcApp.getDateFormat();
		zcApp.getTimeZone();     
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		String privateLink = request.getParameter("privateLink"); 
		LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(),baseContext,viewMeta,FormRecordContext.Action.UPDATE,privateLink);
		// The criteria source depends on the population mode: the view's expression ID in the old
		// mode, its base criteria file ID in the new one.
		Long criteriaExpressionId=null;
		if(!BusinessUtil.isNewPopulation()) {
			criteriaExpressionId = viewMeta.getCriteriaExpressionId();
		} else {
			criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
		}
		// 8 = IN comparator
		Criteria recCriteria = new Criteria(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID),recLinkIDArray,8);
		recCriteria = CommonUtil.getPKBasedCriteria(form,mainContext.getBaseContext(),recCriteria,criteriaExpressionId );
		mainContext.fetchData(recCriteria);
		mainContext.fetchMultiSelectRelatedData(recCriteria);  
		DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
		Iterator<Row> tableRows = dataObject.getRows(form.getTableName());
		List<FormRecordContext> recordContextList = new ArrayList<FormRecordContext>();
		while(tableRows.hasNext()) {
			Row tableRow = tableRows.next();
			Long recordId = (Long) tableRow.get("RECORD_LINK_ID");
			// Every fetched record must have an entry in dataMap; a missing one throws a
			// NullPointerException here.
			HashMap<String, Object> hm = dataMap.get(recordId.toString());
			Iterator<String> keyItr = hm.keySet().iterator();
			Hashtable htbl = new Hashtable();
			Hashtable mulhtbl = new Hashtable();
			Hashtable errortbl = new Hashtable(); 
			while(keyItr.hasNext()) {
				String fieldName = (String) keyItr.next();
				ZCFormField field = form.getFormField(fieldName);
				// Names that are not fields of the base form are ignored.
				if(field != null){
					if(!field.isCompositeField()) {
						// Plain fields must carry a List<String>. They are converted by type into
						// htbl, with multi-value parts going into mulhtbl.
						List<String> valueList = (List<String>) hm.get(fieldName);
						CommonUtil.checkValueBasedOnType(field, valueList, htbl, mulhtbl);
					} else {
						CompositeData cd = (CompositeData) hm.get(fieldName);
						field.getGroupFields().values().iterator();
						// A subform with an empty record map is left out. Non-empty ones are
						// marked "edit" and collected on one shared RecordActionForm per record
						// under "ZCGridActionForm".
						if(!(cd.getRecordMap().isEmpty())) { 							
							RecordActionForm fInfo = (RecordActionForm) htbl.get("ZCGridActionForm"); 
							if(fInfo == null) { 
								fInfo = new RecordActionForm();
								htbl.put("ZCGridActionForm", fInfo);  
							}
							cd.setCD("status", "edit");
							fInfo.setCF(fieldName, cd);
						}							
					}
				}
			}
			FormRecordContext recordContext = new FormRecordContext(mainContext,recordId);
			// A failure reading locale, time zone or date format is only logged; the record is
			// still queued with whatever values were already put.
			try{
				htbl.put("locale", mainContext.getLocale());
				htbl.put("timeZone", mainContext.getTimeZone());
				htbl.put("dateFormat", mainContext.getDateFormat());
			}
			catch(Exception ex){
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			}

			recordContext.setValueTable(htbl);
			recordContext.setMultiValueTable(mulhtbl);
			recordContext.setErrorValueTable(errortbl);
			recordContextList.add(recordContext);
		}
		if(recordContextList.size() > 0) {
			mainContext.setRecordContextIterator(recordContextList.iterator());
			// Rows that fail validation are skipped rather than stopping the whole batch.
			// On-commit, on-submit and on-update actions still run for each record.
			mainContext.getConfiguration().setSkipRowOnError(true);
			mainContext.getConfiguration().setAddLookupOptions(true);
			mainContext.getConfiguration().setSkipOnCommit(false);
			mainContext.getConfiguration().setSkipOnSubmit(false);
			mainContext.getConfiguration().setSkipOnUpdate(false);
			mainContext.getConfiguration().setBulkRecordUpdate(false);
			Boolean newPopulation = BusinessUtil.isNewPopulation();
			mainContext.getConfiguration().setIsNewPopulation(newPopulation);
			// Only the fields in gridFieldList are editable in this update.
			mainContext.setEditOnlyViewFields(true);
			mainContext.setFormFieldList(gridFieldList);
			mainContext.setRecordType(1);
			mainContext.setHtmlLog(true);
			boolean isnewlive =request.getAttribute("isFromNewLive") !=null?((Boolean)request.getAttribute("isFromNewLive")).booleanValue():false;
			// Requests flagged isFromNewLive turn the HTML log back off.
			if(isnewlive){
				mainContext.setHtmlLog(false);
			}
			FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form,FormRecordContext.Action.UPDATE,mainContext.getConfiguration());
			mainChain.execute(mainContext); 			
		}
		return mainContext;
	}

	public static LiveUpdateContext updateKanbanRecord(HttpServletRequest request, String[] recLinkIDArray,Hashtable datatable1, Hashtable datatable2, String [] updatedCompArr) throws Exception{
		try
		{
			// Only the first ID is used. An empty array or a non-numeric ID throws here, and the
			// outer catch logs and rethrows it.
			Long recordLinkID=Long.valueOf(recLinkIDArray[0]);
			String viewLinkName = request.getParameter("viewLinkName");
			Long appID = (Long) request.getAttribute("appID");


			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp;
			if(appID != null){
				zcApp = mmb.getApplication(appID);		
			}else{
				String appLinkName = request.getAttribute("appLinkName") != null ? (String)request.getAttribute("appLinkName") : request.getParameter("appLinkName");
				zcApp = mmb.getApplication(appLinkName);
			}
			ZCView viewMeta = zcApp.getView(viewLinkName);
			ZCForm form = viewMeta.getBaseForm();
			// The private link is read from "viewPrivateLink" here, not from "privateLink" as in
			// saveGridRecord.
			String privateLink = request.getParameter("viewPrivateLink"); 

			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(),baseContext,viewMeta,FormRecordContext.Action.UPDATE,privateLink);
			Long criteriaExpressionId=null;
			if(!BusinessUtil.isNewPopulation()) {
				criteriaExpressionId = viewMeta.getCriteriaExpressionId();
			} else {
				criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
			}
			// 0 = EQUAL comparator
			Criteria recCriteria = new Criteria(new Column(form.getTableName(),DataModelConstants.COLUMN_RECORDLINKID),recordLinkID,0);
			recCriteria = CommonUtil.getPKBasedCriteria(form,mainContext.getBaseContext(),recCriteria,criteriaExpressionId );
			mainContext.fetchData(recCriteria);
			mainContext.fetchMultiSelectRelatedData(recCriteria);  
			DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
			Row tableRow = dataObject.getRow(form.getTableName());
			// No row means the record is outside the view's criteria or missing; the context is
			// then returned without running the chain.
			if(tableRow != null) {
				FormRecordContext recordContext = new FormRecordContext(mainContext,(Long)tableRow.get("RECORD_LINK_ID"));
				Hashtable errortbl = new Hashtable(); 
				recordContext.getRecordContextMeta();
				recordContext.setValueTable(datatable1);
				recordContext.setMultiValueTable(datatable2);  
				recordContext.setErrorValueTable(errortbl);
				List<FormRecordContext> formRecordContextList=new ArrayList<FormRecordContext>();
				formRecordContextList.add(recordContext); 
				mainContext.setRecordContextIterator(formRecordContextList.iterator());
				mainContext.getConfiguration().setSkipRowOnError(true);
				mainContext.getConfiguration().setAddLookupOptions(true);
				mainContext.getConfiguration().setSkipOnCommit(false);
				mainContext.getConfiguration().setSkipOnSubmit(false);
				mainContext.getConfiguration().setSkipOnUpdate(false);
				mainContext.getConfiguration().setBulkRecordUpdate(false);
				// Unlike the grid path, payment validation is required and file upload is off.
				mainContext.getConfiguration().setPaymentValidationRequire(true);
				mainContext.getConfiguration().setFileUpload(false);
				mainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());
				mainContext.setRecordType(1);
				mainContext.setEditOnlyViewFields(true);
				// updatedCompArr limits which fields may be edited; a null array throws here.
				List<String> viewFieldList = Arrays.asList(updatedCompArr);
				mainContext.setFormFieldList(viewFieldList);
				try{
					FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form,FormRecordContext.Action.UPDATE,mainContext.getConfiguration());
					mainChain.execute(mainContext);	
				}catch (LiveUpdateException liveUpdateExcep) {
					new JSONObject();
					switch(liveUpdateExcep.getErrorCode()){
					case PERMISSION_ERROR:
						mainContext.setLiveUpdateContextExp(liveUpdateExcep.getErrorMsg()); 
					}
				}
			}
			return mainContext;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"KANBAN DRAG-DROP UPDATE Exception :: "+e);
			throw e;
		}
	}	

  /**
   * Updates the StartDate/EndDate field of a single record when handling a Calendar
   * Event in Calendar view.
   * <p>
   * The following parameters must be set in the request,
   * <ul>
   * <li>noOfDays</li>
   * <li>minutes</li>
   * <li>startDateCompID</li>
   * <li>calViewType</li>
   * <li>viewLinkName</li>
   * </ul>
   *
   * @param request
   * @param recordlinkID
   * @return
   * @throws Exception
   */
  public static LiveUpdateContext updateCalEvent(HttpServletRequest request, Long recordlinkID) throws Exception {

    final String viewLinkName = request.getParameter("viewLinkName");
    final Long appID = (Long) request.getAttribute("appID");

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp;
    if (appID != null) {
      zcApp = mmb.getApplication(appID);
    } else {
      // A request attribute takes precedence over the parameter of the same name.
      String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
      zcApp = mmb.getApplication(appLinkName);
    }
    ZCView viewMeta = zcApp.getView(viewLinkName);
    final ZCForm form = viewMeta.getBaseForm();

    final String privateLink = request.getParameter("viewPrivateLink");
    BaseContext baseContext=CommonUtil.getBaseContextFromRequest( request);
    final LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext,
        viewMeta, FormRecordContext.Action.UPDATE, privateLink);

    // fetch single record
    Long criteriaExpressionId = null;
    // Which view criteria id is used depends on the population mode. It is combined with the
    // record id criteria before fetching.
    if(!BusinessUtil.isNewPopulation()) {
      criteriaExpressionId = viewMeta.getCriteriaExpressionId();
    } else {
      criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
    }
    Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recordlinkID, 0);
    recCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recCriteria, criteriaExpressionId);
    mainContext.fetchData(recCriteria);
    mainContext.fetchMultiSelectRelatedData(recCriteria);


    DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
    Row tableRow = dataObject.getRow(form.getTableName());

    // A record filtered out by the view criteria yields no row. Nothing is updated, and the
    // context is returned as built.
    if (tableRow != null) {

      String eventAction = request.getParameter("eventAction") != null ? request.getParameter("eventAction") : "DRAG";
      // startDateCompID, noOfDays, minutes and calViewType are required, and a missing or
      // non-numeric value throws NumberFormatException. eventAction defaults to DRAG,
      // startEventChanged defaults to false, and endDateCompID is optional.
      final Long startDateCompId = Long.parseLong(request.getParameter("startDateCompID"));
      final Long endDateCompId = request.getParameter("endDateCompID") != null ? Long.parseLong(request.getParameter("endDateCompID")) : null;
      final int noOfDays = Integer.parseInt(request.getParameter("noOfDays"));
      int minutes = Integer.parseInt(request.getParameter("minutes"));
      Integer calViewType = Integer.parseInt(request.getParameter("calViewType"));
      final Boolean isStartEventChanged = request.getParameter("startEventChanged") != null ? Boolean.parseBoolean(request.getParameter("startEventChanged")) : false;

      ZCFormField startFormField = form.getFormField(startDateCompId);
      final ZCFormField endFormField = endDateCompId != null ? form.getFormField(endDateCompId) : null;

      final Object startDateValue = tableRow.get(startFormField.getColumnName());

      FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));

      // prepare value table
      Hashtable valueTable = new Hashtable();
      Hashtable mulhtbl = new Hashtable();
      Hashtable errortbl = new Hashtable();
      List<String> updateFieldList = new ArrayList<>();
      recordContext.getRecordContextMeta();

      // A drag moves the start by the given offsets. The end is moved by the same offsets further
      // down, so the duration is kept. For example, noOfDays=2 and minutes=30 shift both ends by 2
      // days 30 minutes.
      if (!eventAction.equals("RESIZE")) {
        String newStartDateVal = CommonUtil.getModifiedDateValue(startDateValue, noOfDays, minutes, mainContext.getDateFormat(), mainContext.getTimeZone(), startFormField);
        if (newStartDateVal != null && !"".equals(newStartDateVal)) {
          updateFieldList.add(startFormField.getLabelName());
          valueTable.put(startFormField.getLabelName(), newStartDateVal);

        }
      }
      // When the start edge is resized, the start gets the offsets negated. The end date is then
      // left alone, because the end update below runs only when startEventChanged is false.
      if (eventAction.equals("RESIZE") && isStartEventChanged) {
        int resizeMinutes = -minutes;
        int resizeDays = -noOfDays;
        String newStartDateVal = CommonUtil.getModifiedDateValue(startDateValue, resizeDays, resizeMinutes, mainContext.getDateFormat(), mainContext.getTimeZone(), startFormField);
        if (newStartDateVal != null && !"".equals(newStartDateVal)) {
          updateFieldList.add(startFormField.getLabelName());
          valueTable.put(startFormField.getLabelName(), newStartDateVal);
        }

      }

      // The end is skipped when it is the same component as the start, so a single date field is
      // never shifted twice.
      if (endDateCompId != null && !startDateCompId.equals(endDateCompId) && endFormField != null) {

        Object endDateValue = tableRow.get(endFormField.getColumnName());

        if (eventAction.equals("RESIZE")) {
          // With no end value, the resize is applied from the start value.
          if (endDateValue == null) {
            endDateValue = startDateValue;
          }
          if (startDateValue.equals(endDateValue) && calViewType != DataModelConstants.MONTH) {
            int resizeMinutes = minutes + 30; /* For resize in day and week view increasing 30 minutes */
            minutes = resizeMinutes;
          }

        }

        if (!isStartEventChanged) {
          String newEndDateVal = CommonUtil.getModifiedDateValue(endDateValue, noOfDays, minutes, mainContext.getDateFormat(), mainContext.getTimeZone(), endFormField);

          if (newEndDateVal != null && !"".equals(newEndDateVal)) {
            updateFieldList.add(endFormField.getLabelName());
            valueTable.put(endFormField.getLabelName(), newEndDateVal);

          }
        }
      }

      // Extra field values arrive as "zoho-fields-<label>" parameters and are applied only on
      // drag. For example, "zoho-fields-Status" sets the Status field.
      if (!eventAction.equals("RESIZE")) {
        for (Enumeration<String> it = request.getParameterNames(); it.hasMoreElements(); ) {
          String parameterName = it.nextElement();
          if (parameterName.startsWith("zoho-fields-")) {
            String fieldLableName = parameterName.split("zoho-fields-")[1];
            updateFieldList.add(fieldLableName);
            valueTable.put(fieldLableName, request.getParameter(parameterName));

          }
        }
      }

      // The new date strings were built with this context's format and time zone. These entries
      // carry that same format and time zone into the update chain.
      valueTable.put("locale", mainContext.getLocale());
      valueTable.put("timeZone", mainContext.getTimeZone());
      valueTable.put("dateFormat", mainContext.getDateFormat());

      recordContext.setValueTable(valueTable);
      recordContext.setMultiValueTable(mulhtbl);
      recordContext.setErrorValueTable(errortbl);

      List<FormRecordContext> formRecordContextList = new ArrayList<>();
      formRecordContextList.add(recordContext);
      mainContext.setRecordContextIterator(formRecordContextList.iterator());
      // Single calendar edit: commit, submit and update steps all run, and file upload is off.
      mainContext.getConfiguration().setSkipRowOnError(true);
      mainContext.getConfiguration().setAddLookupOptions(true);
      mainContext.getConfiguration().setSkipOnCommit(false);
      mainContext.getConfiguration().setSkipOnSubmit(false);
      mainContext.getConfiguration().setSkipOnUpdate(false);
      mainContext.getConfiguration().setBulkRecordUpdate(false);
      mainContext.getConfiguration().setFileUpload(false);
      mainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());

      mainContext.setRecordType(1);
      mainContext.setEditOnlyViewFields(true);

      // The chain receives only the fields collected above: the shifted dates plus any zoho-fields
      // values.
      mainContext.setFormFieldList(updateFieldList);

      FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.UPDATE, mainContext.getConfiguration());
      mainChain.execute(mainContext);

    }
    return mainContext;

  }

  /**
   * Update the records of bulk records
   *
   * @param request
   * @param recLinkIDArray record id array of bulk records to be updated
   * @param recMap         Map object in which all the field values are got
   * @param updatedCompArr component array for edited fields
   * @return
   */
  public static LiveUpdateContext editBulkRecord(HttpServletRequest request, String[] recLinkIDArray, final Map<String, Hashtable> recMap, String[] updatedCompArr) throws Exception {

    String sharedByZuid = (String) request.getAttribute("sharedBy");
    final String viewLinkName = request.getParameter("viewLinkName");
    final Long appID = (Long) request.getAttribute("appID");

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp;
    if(appID != null) {
      zcApp = mmb.getApplication(appID);
    } else {
      String appLinkName = request.getAttribute("appLinkName") != null ? (String)request.getAttribute("appLinkName") : request.getParameter("appLinkName");
      zcApp = mmb.getApplication(appLinkName);
    }
    ZCView viewMeta = zcApp.getView(viewLinkName);
    final ZCForm form = viewMeta.getBaseForm();

    final String privateLink = request.getParameter("privateLink");
    BaseContext baseContext=CommonUtil.getBaseContextFromRequest( request);
    final LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext,
        viewMeta, FormRecordContext.Action.UPDATE, privateLink);

    Long criteriaExpressionId = null;
    if(!BusinessUtil.isNewPopulation()) {
      criteriaExpressionId = viewMeta.getCriteriaExpressionId();
    } else {
      criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
    }
    Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkIDArray, 8);
    recCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recCriteria, criteriaExpressionId);
    mainContext.fetchData(recCriteria);
    mainContext.fetchMultiSelectRelatedData(recCriteria);

    DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
    Iterator<Row> tableRows = dataObject.getRows(form.getTableName());
    List<String> updatedFieldsList = new ArrayList<>();

    // This is the caller's own "htbl" table. Zia results written below change it for the caller
    // too, and every record later receives a clone of it.
    Hashtable valueTable = recMap.get("htbl");
    for (String labelName : updatedCompArr) {
      ZCFormField updatedField = form.getFormField(labelName);
      if (updatedField.isZiaBaseField()) { //dependent Zia fields are calculated from this field

        Object updatedValue = null;
        // For component type 20 the value is read from the request parameter of the same name, not
        // from the value table.
        if (updatedField.getComponentType().getIntValue() == 20) {
          updatedValue = request.getParameter(labelName);
        } else {
          updatedValue = valueTable.get(labelName);
        }

        Map<String, Object> inputs = new HashMap<>();
        inputs.put(labelName, updatedValue);
        // A set, so each custom OCR model runs once per base field even when several dependent
        // fields use the same model.
        Set<Long> models = new HashSet<>();

        for (ZCFormField ziaField : updatedField.getDependentZiaVerticalFields()) {
          ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
          if (fieldMeta.isCustomOCRField()) {
            models.add(fieldMeta.getZiaModelId());
            continue;
          }
          Object outputValue = AppScriptUtil.getZiaCalculatedValue(ziaField, inputs);
          valueTable.put(ziaField.getLabelName(), outputValue);
          updatedFieldsList.add(ziaField.getLabelName());
        }

        for (Long modelId : models) {
          // inputs holds exactly one entry, so element 0 is updatedValue. A null result removes
          // the label from the table instead of storing null. The label is still added to the
          // updated list.
          Map<String, Object> resultMap = FormAIUtil.calculateOCRFieldValues(modelId, updatedField, inputs.values().toArray()[0]);
          for (String zialabelName : resultMap.keySet()) {
            Object value = resultMap.get(zialabelName);
            if (value != null) {
              valueTable.put(zialabelName, value.toString());
            } else if (valueTable.containsKey(zialabelName)) {
              valueTable.remove(zialabelName);
            }
            updatedFieldsList.add(zialabelName);
          }
        }

      }
      //add main field also
      updatedFieldsList.add(labelName);
    }

    // Rows become record contexts lazily, one per next() call, as the chain walks the iterator.
    // Each context is built from the shared recMap tables rather than from the row's stored
    // values.
    final Iterator<FormRecordContext> iterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
      private Map<String, Hashtable> recMap;
      private LiveUpdateContext mainContext;

      @Override
      public Object transform(Object paramObject) {
        Row tableRow = (Row) paramObject;
        FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
        // Hashtable.clone is shallow, so each record gets its own value table while the values
        // inside stay shared. The grid action form is copied by hand below: subform entries are
        // set by reference, composite fields are copied through cloneData.
        Hashtable valueTable = (Hashtable) recMap.get("htbl").clone();

        RecordActionForm fInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
        try {
          if (fInfo != null) {
            RecordActionForm fInfo_cloned = new RecordActionForm();
            for (String key : fInfo.getAllSubFormDetails().keySet()) {
              fInfo_cloned.setSF(key, fInfo.getSF(key));
            }
            for (String key : fInfo.getAllCompositeFieldDetails().keySet()) {
              fInfo_cloned.setCF(key, fInfo.getCF(key).cloneData());
            }
            valueTable.put("ZCGridActionForm", fInfo_cloned);
          }

          // These puts sit in the same try as the form copy, so if copying throws, the record
          // keeps the uncopied form and gets no locale, timeZone or dateFormat entries. The
          // exception is only logged.
          valueTable.put("locale", mainContext.getLocale());
          valueTable.put("timeZone", mainContext.getTimeZone());
          valueTable.put("dateFormat", mainContext.getDateFormat());
        } catch (Exception ex) {
          LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        recordContext.setValueTable(valueTable);
        recordContext.setMultiValueTable((Hashtable) recMap.get("mulhtbl").clone());
        recordContext.setErrorValueTable((Hashtable) recMap.get("errortbl").clone());
        return recordContext;
      }

      // The anonymous class cannot take constructor arguments, so its state is set here, and the
      // same instance is returned for chaining.
      public Transformer setMembers(LiveUpdateContext mainContext, Map<String, Hashtable> recMap) {
        this.mainContext = mainContext;
        this.recMap = recMap;
        return this;
      }
    }.setMembers(mainContext, recMap));

    // An empty fetch skips the chain entirely. The context comes back without updates, and temp
    // file paths are still cleared below.
    if (iterator.hasNext()) {
      mainContext.setRecordContextIterator(iterator);
      mainContext.getConfiguration().setSkipRowOnError(true);
      mainContext.getConfiguration().setAddLookupOptions(true);
      // Bulk edit skips the commit and submit steps but keeps the update step.
      mainContext.getConfiguration().setSkipOnCommit(true);
      mainContext.getConfiguration().setSkipOnSubmit(true);
      mainContext.getConfiguration().setSkipOnUpdate(false);
      mainContext.getConfiguration().setBulkRecordUpdate(false);
      mainContext.getConfiguration().setFileUpload(false);
      mainContext.getConfiguration().setBulkRecordEdit(true);

      mainContext.setRecordType(1);
      mainContext.setBulkEdit(true);
      mainContext.setBulkUpdate(true);
      Boolean newPopulation = BusinessUtil.isNewPopulation();
      mainContext.getConfiguration().setIsNewPopulation(newPopulation);

      List<String> viewFieldList = updatedFieldsList;
      mainContext.setFormFieldList(viewFieldList);
      try {
        FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.UPDATE, mainContext.getConfiguration());
        mainChain.execute(mainContext);
      } catch (LiveUpdateException liveUpdateExcep) {
        JSONObject userMsgJSON = new JSONObject();
        switch (liveUpdateExcep.getErrorCode()) {
          case PERMISSION_ERROR: {
            String userMsg = liveUpdateExcep.getErrorMsg();
            mainContext.setLiveUpdateContextExp(userMsg);
          }
          break;
        }
      }
    }
    // Runs whether or not the chain ran, and strips entries from the caller's own htbl.
    FileUploadOperation.removeTempFilePathsFromValueTable(recMap.get("htbl"));
    return mainContext;
  }

  /**
   * Duplicate the selected record.
   *
   * @param request
   * @param recLinkIDArray Record Id Array
   */
  public static LiveUpdateContext duplicateRecord(HttpServletRequest request, String[] recLinkIDArray) throws Exception {

    final String viewLinkName = request.getParameter("viewLinkName");
    final Long appID = (Long) request.getAttribute("appID");

    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApp;
    if (appID != null) {
      zcApp = mmb.getApplication(appID);
    } else {
      String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
      zcApp = mmb.getApplication(appLinkName);
    }
    ZCView viewMeta = zcApp.getView(viewLinkName);
    final ZCForm form = viewMeta.getBaseForm();

    final  String privateLink = request.getParameter("privateLink");
    BaseContext baseContext=CommonUtil.getBaseContextFromRequest( request);
    // For a public component in an org, the login user becomes the MyUsers row with ZUID -100 if
    // such a row exists. Otherwise the request's user stays.
    if (baseContext.getIsOrg() && CommonUtil.isPublicComponent(viewMeta.getViewId())) {
      Criteria publicUserCri = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(-100L), 0);
      SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
      query.addSelectColumn(new Column(null, "*"));
      query.setCriteria(publicUserCri);
      DataObject myUserDobj = ZohoCreatorUtil.getCachedPer().get(query);
      Row userRow = myUserDobj.getRow("MyUsers");
      if (userRow != null) {
        baseContext.setLoginUserId((Long) userRow.get("USER_ID"));
      }
    }

    final LiveUpdateContext mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext,
        viewMeta, FormRecordContext.Action.ADD, privateLink);

    // fetch the records to be duplicated
    Long criteriaExpressionId = null;
    if(!BusinessUtil.isNewPopulation()) {
      criteriaExpressionId = viewMeta.getCriteriaExpressionId();
    } else {
      criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
    }
    Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recLinkIDArray, 8);
    recCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recCriteria, criteriaExpressionId);
    mainContext.fetchData(recCriteria);
    mainContext.fetchMultiSelectRelatedData(recCriteria);

    DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
    // Rows are read back from the global data object using the same criteria as the fetch.
    Iterator<Row> tableRows = dataObject.getRows(form.getTableName(), recCriteria);

    Iterator<FormRecordContext> reocrdsIterator = IteratorUtils.transformedIterator(tableRows, new Transformer() {
      private ZCForm form;
      private LiveUpdateContext mainContext;

      @Override
      public Object transform(Object paramObject) {
        Row tableRow = (Row) paramObject;
        FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
        try {
          // Builds the record's value tables from the stored row, so the duplicate carries the
          // original values. If this fails, the error is logged and the context is still returned.
          recordContext.constructHashTables();
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return recordContext;
      }

      public Transformer setMembers(LiveUpdateContext mainContext) {
        this.mainContext = mainContext;
        return this;
      }
    }.setMembers(mainContext));

    if (reocrdsIterator.hasNext()) {
      mainContext.setRecordContextIterator(reocrdsIterator);
      mainContext.getConfiguration().setSkipRowOnError(true);
      mainContext.getConfiguration().setAddLookupOptions(true);
      // Duplication runs as an ADD: the update step is skipped, file upload is on so files are
      // handled, and form data validation is skipped.
      mainContext.getConfiguration().setSkipOnCommit(false);
      mainContext.getConfiguration().setSkipOnSubmit(false);
      mainContext.getConfiguration().setSkipOnUpdate(true);
      mainContext.getConfiguration().setBulkRecordUpdate(false);
      mainContext.getConfiguration().setFileUpload(true);
      mainContext.getConfiguration().setSkipFormDataValidation(true);
      mainContext.getConfiguration().setIsNewPopulation(BusinessUtil.isNewPopulation());

      mainContext.setRecordType(5);
      mainContext.setDuplicate(true);

      try {
        FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
        mainChain.execute(mainContext);
      } catch (LiveUpdateException liveUpdateExcep) {
        JSONObject userMsgJSON = new JSONObject();
        switch (liveUpdateExcep.getErrorCode()) {
          // Both error codes share the handler below and set the user message on the context.
          case PERMISSION_ERROR:
          case DISASTER_READ_ONLY: {
            String userMsg = liveUpdateExcep.getErrorMsg();
            mainContext.setLiveUpdateContextExp(userMsg);
          }
          break;
        }
      }
    }
    return mainContext;
  }

    /**
     * Delete the selected records in the page from the base table
     * of the form
     *
     * @throws Exception
     */
    public static HashMap deleteRecords(HttpServletRequest request, List<Long> recordLinkIDList) throws Exception
    {

        String viewLinkName = request.getParameter("viewLinkName");
        Long appID = (Long) request.getAttribute("appID");
        String sharedByZuid = (String) request.getAttribute("sharedBy");

        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication zcApp;
        // An "appID" request attribute takes precedence; otherwise the app link name comes from
        // the attribute and then from the parameter.
        if (appID != null)
        {
            zcApp = mmb.getApplication(appID);
        }
        else
        {
            String appLinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
            zcApp = mmb.getApplication(appLinkName);
        }
        // A missing "formBasedOperation" attribute counts as false, so the view branch runs and
        // "viewLinkName" must name an existing view.
        Boolean formBasedOperation = request.getAttribute("formBasedOperation") != null && (Boolean) request.getAttribute("formBasedOperation");
        ZCView viewMeta = null;
        ZCForm form = null;
        Long criteriaExpressionId = null;
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        LiveUpdateContext mainContext;
        if (formBasedOperation.booleanValue())
        {
            form = zcApp.getForm(request.getParameter("formLinkName"));
            mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.DELETE);
        }
        else
        {
            viewMeta = zcApp.getView(viewLinkName);
            form = viewMeta.getBaseForm();
            // Which criteria id the view contributes depends on the new-population flag; the same
            // switch appears in updateFormRecords and must stay aligned.
            if (!BusinessUtil.isNewPopulation())
            {
                criteriaExpressionId = viewMeta.getCriteriaExpressionId();
            }
            else
            {
                criteriaExpressionId = viewMeta.getBaseCriteriaFileID();
            }
            String privateLink = request.getParameter("privateLink");
            mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, viewMeta, FormRecordContext.Action.DELETE, privateLink);
        }
        // Criteria on the record link ID column, built from the whole ID list as a primitive long
        // array.
        Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), AppCreatorUtil.getPrimitiveLongArray(recordLinkIDList), 8);
        // The view's criteria id is passed so the fetch is limited by it; it stays null for
        // form-based deletes.
        recCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recCriteria, criteriaExpressionId);
        mainContext.fetchData(recCriteria);
        mainContext.fetchMultiSelectRelatedData(recCriteria);
        // Snapshot taken after the fetch and before the chain runs, so it holds the rows as they
        // were before deletion.
        DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
        mainContext.setCloneGlobalDO((DataObject) dataObject.clone());
        boolean newPopulation = BusinessUtil.isNewPopulation();
        mainContext.getConfiguration().setIsNewPopulation(newPopulation);
        // Only fetched rows matching the criteria get a record context; IDs that were not fetched
        // are silently dropped.
        Iterator<Row> tableRows = dataObject.getRows(form.getTableName(), recCriteria);
        List<FormRecordContext> formRecordContextList = new ArrayList<FormRecordContext>();
        while (tableRows.hasNext())
        {
            Row tableRow = (Row) tableRows.next();
            FormRecordContext recordContext = new FormRecordContext(mainContext, (Long) tableRow.get("RECORD_LINK_ID"));
            formRecordContextList.add(recordContext);
        }
        // An empty match skips the chain entirely, but the result map is still returned.
        if (formRecordContextList.size() > 0)
        {
            mainContext.setRecordContextIterator(formRecordContextList.iterator());
            // Delete config: a failing row is skipped rather than aborting the batch, update
            // handlers are skipped, and commit/submit handlers run.
            mainContext.getConfiguration().setSkipRowOnError(true);
            mainContext.getConfiguration().setAddLookupOptions(true);
            mainContext.getConfiguration().setSkipOnCommit(false);
            mainContext.getConfiguration().setSkipOnSubmit(false);
            mainContext.getConfiguration().setSkipOnUpdate(true);
            mainContext.getConfiguration().setBulkRecordUpdate(false);
            mainContext.setRecordType(1);
            FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.DELETE, mainContext.getConfiguration());
            mainChain.execute(mainContext);
        }
        // Form-based deletes have no view, so an empty list is returned; for views the field list
        // is copied so sorting cannot reorder the view's own list.
        List<ZCViewField> viewFields = viewMeta == null ? Collections.EMPTY_LIST : new ArrayList<ZCViewField>(viewMeta.getViewFields());
        Collections.sort(viewFields, new Comparator<ZCViewField>() {
			@Override
			public int compare(ZCViewField o1, ZCViewField o2) 
			{
				// Ascending by sequence number, i.e. the order the view displays its fields.
				return o1.getSequenceNumber() - o2.getSequenceNumber();
			}
		});
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("mainContext", mainContext);
        resultMap.put("viewFields", viewFields);
        return resultMap;
    }

    /**
     * Update a single record through the integration update chain and
     * return the live update context
     */
    @Override
    public LiveUpdateContext updateIntegrationFormRecords(HttpServletRequest request, String pkID, Hashtable datatable1, Hashtable datatable2) throws Exception
    {
        // Any exception is logged at SEVERE and rethrown unchanged, so callers still see it.
        try
        {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

            String sharedByZuid = (String) request.getAttribute("sharedBy");
            String viewLinkName = request.getParameter("viewLinkName");

            String applinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
            ZCApplication zcApp = mmb.getApplication(applinkName);
            // The form comes from the numeric "formid" parameter, not from the view; a missing or
            // non-numeric value throws NumberFormatException here.
            ZCForm form = (ZCForm) mmb.getForm(Long.parseLong(request.getParameter("formid")));
            
            ZCView view = zcApp.getView(viewLinkName);
            LiveUpdateContext mainContext = null;
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.UPDATE);
            Hashtable errortbl = new Hashtable();
            // A single record context keyed by the caller's pkID string; no fetch is done first,
            // unlike updateFormRecords.
            FormRecordContext recordContext = new FormRecordContext(mainContext, pkID);
            recordContext.setValueTable(datatable1);
            recordContext.setMultiValueTable(datatable2);
            recordContext.setErrorValueTable(errortbl);
            List<FormRecordContext> formRecContextList = new ArrayList<FormRecordContext>();
            formRecContextList.add(recordContext);
            mainContext.setRecordContextIterator(formRecContextList.iterator());

            // Unlike the delete path, update handlers run here and payment validation is required.
            mainContext.getConfiguration().setSkipRowOnError(true);
            mainContext.getConfiguration().setAddLookupOptions(true);
            mainContext.getConfiguration().setSkipOnCommit(false);
            mainContext.getConfiguration().setSkipOnSubmit(false);
            mainContext.getConfiguration().setSkipOnUpdate(false);
            mainContext.getConfiguration().setBulkRecordUpdate(false);
            mainContext.getConfiguration().setPaymentValidationRequire(true);
            mainContext.setRecordType(1);
            Boolean newPopulation = BusinessUtil.isNewPopulation();
            mainContext.getConfiguration().setIsNewPopulation(newPopulation);
            try
            {
                FormDataUpdate mainChain = CommonUtil.getLiveIntegrationUpdateChain(form, FormRecordContext.Action.UPDATE, mainContext.getConfiguration());
                mainChain.execute(mainContext);
            }
            catch (LiveUpdateException liveUpdateExcep)
            {
                JSONObject fmResultJSON = new JSONObject();
                // Only PERMISSION_ERROR is recorded on the context; other live-update errors are
                // swallowed and the context is returned as if the chain had completed, so callers
                // must inspect the context.
                switch (liveUpdateExcep.getErrorCode())
                {
                    case PERMISSION_ERROR:
                        mainContext.setLiveUpdateContextExp(liveUpdateExcep.getErrorMsg());
                        break;
                    default:
                        break;
                }
            }
            return mainContext;
        }
        catch (Exception e)
        {
        	LOGGER.log(Level.SEVERE, "Exception :: "+e, e);
        	throw e;
        }
    }



    /**
     * Update the current record in the base table of the form
     *
     * @param pkID Primary key ID of the current row to edit
     * @throws Exception
     */
    public static LiveUpdateContext updateFormRecords(HttpServletRequest request, Long pkID, Hashtable datatable1, Hashtable datatable2) throws Exception
    {
        try
        {
            String sharedByZuid = (String) request.getAttribute("sharedBy");
            String viewLinkName = request.getParameter("viewLinkName");
            String applinkName = request.getAttribute("appLinkName") != null ? (String) request.getAttribute("appLinkName") : request.getParameter("appLinkName");
            String formLinkName = request.getParameter("formLinkName");
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcApp = mmb.getApplication(applinkName);
            ZCForm form = null;
            ZCView view = null;
            List<String> formFieldList = null;
            Boolean isEditOnlyViewFields = null;
            Long criteriaExpressionId = null;
            Boolean isPromptAction = false;
            // The prompt-action flag is derived only when "formAccessType" is present; a
            // non-numeric value throws NumberFormatException.
            if (!StringUtils.isEmpty(request.getParameter("formAccessType"))) 
            {
                int formAccessType = Integer.parseInt(request.getParameter("formAccessType"));
                isPromptAction = BlueprintConstants.PROMPT_ACTION_TYPES.isPromptAction(formAccessType);
            }
            LiveUpdateContext mainContext = null;
            BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
            // A non-blank view link name wins over a form-based operation. If neither applies,
            // form and mainContext stay null and the criteria line below throws
            // NullPointerException, which the outer catch logs and rethrows.
            if (StringUtils.isNotBlank(viewLinkName))
            {
                view = zcApp.getView(viewLinkName);
                form = view.getBaseForm();
                isEditOnlyViewFields = view.isAllowToEditOnlyVisibleFields();
                // When the view allows editing only its visible fields, the editable list is
                // restricted to the view's fields; otherwise every field of the base form is
                // editable.
                formFieldList = isEditOnlyViewFields ? CommonUtil.getViewFieldList(view.getViewFields().iterator()) : CommonUtil.getFormFieldList(view.getBaseForm());
                if (!BusinessUtil.isNewPopulation())
                {
                    criteriaExpressionId = view.getCriteriaExpressionId();
                }
                else
                {
                    criteriaExpressionId = view.getBaseCriteriaFileID();
                }
                String privateLink = request.getParameter("viewPrivateLink");
                mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, view, FormRecordContext.Action.UPDATE, privateLink);
            }
            else if (request.getAttribute("formBasedOperation") != null && (Boolean) request.getAttribute("formBasedOperation"))
            {
                form = zcApp.getForm(formLinkName);
                isEditOnlyViewFields = Boolean.FALSE;
                formFieldList = CommonUtil.getFormFieldList(form);
                mainContext = new LiveUpdateContext(request.getParameterMap(), baseContext, form, FormRecordContext.Action.UPDATE);
            }
            // Matches on the form's primary key column, then is narrowed by the view's criteria,
            // so a record outside the view is not fetched.
            Criteria recordCriteria = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), pkID, 0);
            recordCriteria = CommonUtil.getPKBasedCriteria(form, mainContext.getBaseContext(), recordCriteria, criteriaExpressionId);
            mainContext.fetchData(recordCriteria);
            mainContext.fetchMultiSelectRelatedData(recordCriteria);
            DataObject dataObject = mainContext.getGlobalDO(form.getFormId());
            // No row means the key was not found or was excluded by the view criteria; the else
            // branch only logs, and the context is returned without running the chain.
            Row dataRow = dataObject.getRow(form.getTableName());
            Hashtable errortbl = new Hashtable();
            if (dataRow != null)
            {
                FormRecordContext recorContext = new FormRecordContext(mainContext, (Long) dataRow.get("RECORD_LINK_ID"));
                recorContext.setValueTable(datatable1);
                recorContext.setMultiValueTable(datatable2);
                recorContext.setErrorValueTable(errortbl);
                List<FormRecordContext> formRecContextList = new ArrayList<FormRecordContext>();
                formRecContextList.add(recorContext);
                mainContext.setRecordContextIterator(formRecContextList.iterator());
                mainContext.getConfiguration().setSkipRowOnError(true);
                mainContext.getConfiguration().setAddLookupOptions(true);
                mainContext.getConfiguration().setSkipOnCommit(false);
                mainContext.getConfiguration().setSkipOnSubmit(false);
                mainContext.getConfiguration().setSkipOnUpdate(false);
                mainContext.getConfiguration().setBulkRecordUpdate(false);
                mainContext.getConfiguration().setPaymentValidationRequire(true);
                // The prompt-action flag is set before the prompt variables and blueprint config
                // are prepared.
                if (isPromptAction) 
                {
                    mainContext.getConfiguration().setPromptAction(true);
                    mainContext.getPromptActionConfig().setPromptActionVariables();
                    BlueprintLiveUtil.updateLiveConfigForBlueprintDuring(mainContext);
                }
                mainContext.setRecordType(1);
                mainContext.setEditOnlyViewFields(isEditOnlyViewFields);
                mainContext.setFormFieldList(formFieldList);
                Boolean newPopulation = BusinessUtil.isNewPopulation();
                mainContext.getConfiguration().setIsNewPopulation(newPopulation);
                try
                {
                    FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.UPDATE, mainContext.getConfiguration());
                    mainChain.execute(mainContext);
                }
                catch (LiveUpdateException liveUpdateExcep)
                {
                    JSONObject fmResultJSON = new JSONObject();
                    switch (liveUpdateExcep.getErrorCode())
                    {
                        case PERMISSION_ERROR:
                            mainContext.setLiveUpdateContextExp(liveUpdateExcep.getErrorMsg());
                            break;
                        default:
                            break;
                    }

                }
            }
            else
            {
            	LOGGER.log(Level.INFO, "Log to debug recordCriteria :{0}  criteriaExpressionId:{1}  dataObject:{2}", new Object[] {recordCriteria,criteriaExpressionId,dataObject});
            }
            return mainContext;
        }
        catch (Exception e) 
        {
        	LOGGER.log(Level.SEVERE, "Exception :: "+e, e);
        	throw e;
		}
    }

    /**
     * To delete the corresponding records in the base table of the form
     * and update the file count for the files uploaded in them
     *
     * @param sharedBy         ZOHO user
     * @param recordLinkIDList Record link ID list for the corresponding records to be deleted
     * @param baseTableName    Base table name of the requested form
     * @param genTableDO       DataObject for the generatedTable
     * @param formDetailsDO    DataObject for the Form_Component table
     * @param formID           ID of the requested form
     * @throws Exception
     */
    private static void deleteRecords(String sharedBy, List recordLinkIDList, String baseTableName, DataObject genTableDO, DataObject formDetailsDO, Long formID) throws Exception
    {
        // The numeric component type picks the file-upload components of this form; a single
        // matching row is enough to enter the file-count step.
        Criteria fileUploadCri = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
        fileUploadCri = fileUploadCri.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(18), 0));
        Row fileUploadFCRow = formDetailsDO.getRow("Form_Component", fileUploadCri);
        if (fileUploadFCRow != null)
        { // It means the form contains file uploads
            List<String> fileUploadPaths = new ArrayList<String>();
            // Looping the each row in the generated table corresponding to each record ID
            // to be deleted to get the file path for File uploaded columns
            //
            Iterator genTableItr = genTableDO.getRows(baseTableName);
            while (genTableItr.hasNext())
            {
                Row genTableRow = (Row) genTableItr.next();
                // For each row in the generated table, loop the Form_Component rows of file upload type
                // to get the file path stored in the File Upload columns of that row
                //
                Iterator fileUploadFCItr = formDetailsDO.getRows("Form_Component", fileUploadCri);
                while (fileUploadFCItr.hasNext())
                {
                    fileUploadFCRow = (Row) fileUploadFCItr.next();
                    String columnName = (String) fileUploadFCRow.get("COLUMN_NAME");
                    String filePath = (String) genTableRow.get(columnName);
                    // Blank or whitespace-only values are skipped; stored paths get a leading "/"
                    // before being passed on.
                    if (filePath != null && !"".equals(filePath.trim()) && filePath.length() > 0)
                    {
                        fileUploadPaths.add("/" + filePath);
                    }
                }
            }
            // A failure while updating file counts is logged and does not stop the records from
            // being deleted.
            try
            {
                if (!fileUploadPaths.isEmpty())
                {
                    BusinessUtil.updateFileCnt(sharedBy, fileUploadPaths, false);
                }
            }
            catch (Exception excp)
            {
                LOGGER.log(Level.SEVERE, "Exception", excp);
            }
        }
        /*
         * Delete the list of records from the base table of the form based on record id list
         */
        Criteria deleteCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), AppCreatorUtil.getPrimitiveLongArray(recordLinkIDList), 8);
        // Deletion happens first; the record count and schedule cleanup run only if it succeeds.
        // The count drops by the size of the given ID list.
        AppCreatorUtil.getPersistence().delete(deleteCri);
        RecordCountUtil.decreaseCountForForm(formID.longValue(), recordLinkIDList.size());
        ScheduleIntegrationUtil.deleteType3DataSchedule(formID, null, recordLinkIDList);
    }

    @Override
    public JSONObject handlePaymentCallback(Long pmtConfigId, Long recLinkId, String transactionId, String sharedBy) throws PaymentFeatureException, Exception
    {
    	//[PaymentFramework] Handle Payment Callback
    	JSONObject resObject = new JSONObject();
    	
    	//get PaymentConfigReocrd
    	DataObject paymentConfigDO = PaymentFeatureUtil.getPaymentConfigDO(pmtConfigId, sharedBy);
    	Row paymentConfigRow = paymentConfigDO.getRow("Pmt_Config");
    	// A missing config row raises PaymentFeatureException with code 1 and the config id
    	// attached.
    	if(paymentConfigRow == null)
        {
            PaymentFeatureException pfe = new PaymentFeatureException("Invalid Payment Configuration", 1);
            pfe.addValue("pmtConfigId", pmtConfigId);
            throw pfe;
        }
    	Row paymentFormConfigRow = paymentConfigDO.getRow("Pmt_Form_Config");
    	
    	//Get Record DO
    	Long formID = (Long) paymentFormConfigRow.get("FORM_ID");
    	Integer paymentServiceType = (Integer) paymentConfigRow.get("PMT_SERVICE_TYPE");
    	
    	LOGGER.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- HANDLEPAYMENTCALLBACK paymentServiceType::::{0}",paymentServiceType);
    	HashMap argMap = PaymentFeatureUtil.getCommonPaymentArguments(paymentServiceType);
    	
    	//Service tracking
    	List trackingFormIds = PaymentFeatureUtil.getTrackingFormIds();
    	
    	// Tracking form ids are indexed by service type minus one, so service types start at 1:
    	// type 1 reads index 0.
    	Long serviceTrackingFormID = (Long) trackingFormIds.get(paymentServiceType.intValue() - 1);
        String baseTableName = AppCreatorUtil.getFormTableName(formID);
        Criteria recLinkIDCri = new Criteria( new Column(baseTableName, "RECORD_LINK_ID"), recLinkId, 0 );
        // The service tracking row is looked up inside this record's DataObject, so the tracking
        // table must be part of what this fetch returns.
        DataObject recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri, sharedBy);

        LOGGER.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- HANDLEPAYMENTCALLBACK RECEDIT DO::::{0}", recEditDO);

		// Get Tracking table name;
		String serviceTrackingTableName = AppCreatorUtil.getFormTableName(serviceTrackingFormID);
		((String) MetaDataUtil.getTableDefinitionByName(serviceTrackingTableName).getPrimaryKey().getColumnList().get(0)).toString();
		 
		//Get form details DO for tracking form
        DataObject serviceTrackingDO = FormUtil.getFormDetailsDO(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), serviceTrackingFormID, 0), false, true, true, false);

        //Column and row of transactionID, payment status
        Criteria transactionIdColCri = new Criteria(new Column("Form_Component", "LABEL_NAME"), (String) argMap.get("transaction_id"), 0 );
        // Tracking columns are found by label name, using the labels the service's argument map
        // gives for "transaction_id" and "payment_status".
        Criteria paymentStatusColCri = new Criteria(new Column("Form_Component", "LABEL_NAME"), (String) argMap.get("payment_status"), 0 ); 
        Row transactionIdFCRow = (Row) serviceTrackingDO.getRow("Form_Component", transactionIdColCri);
        Row paymentStatusFCRow = (Row) serviceTrackingDO.getRow("Form_Component", paymentStatusColCri);
                
        Column transIdCol = new Column(serviceTrackingTableName, (String)transactionIdFCRow.get("COLUMN_NAME"));
        Criteria transIdCt = new Criteria(transIdCol, transactionId, 0);
        
        // Picks the tracking row whose transaction column equals the callback's transaction ID.
        Row serviceTrackingRow = recEditDO.getRow(serviceTrackingTableName, transIdCt);
        
        if(serviceTrackingRow != null)
        {
        	String zcOnAddCommitMsgs = (String)(serviceTrackingRow).get("ZC_ON_ADD_COMMIT_MSGS");
        	String paymentStatus = (String)(serviceTrackingRow).get((String)paymentStatusFCRow.get("COLUMN_NAME"));

        	LOGGER.log(Level.INFO,"DEBUG PAYAPAL handlePaymentNotification zcOnAddCommitMsgs::::{0}", zcOnAddCommitMsgs);
        	
        	// The commit-messages column must hold JSON object text; null or other text makes this
        	// constructor throw.
        	JSONObject onCommitMsgs = new JSONObject(zcOnAddCommitMsgs);
        
        	resObject.put("status", "success");
        	resObject.put("paymentStatus", paymentStatus);
        	resObject.put("onCommitMsgs", onCommitMsgs);
        }
        else
        {
        	// "norow" means no tracking row carries this transaction ID for the record.
        	resObject.put("status", "norow");
        }
        LOGGER.log(Level.INFO,"PUBLISH PAYAPAL DEBUG -- HANDLEPAYMENTCALLBACK RESOBJ:::{0} serviceTrackRow::{1}", new Object[]{resObject,serviceTrackingRow});
        return resObject;
    }

	@Override
	public void handlePaymentNotification(Properties prop) throws PaymentFeatureException,Exception 
	{
		LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification prop::::"+prop);
		String sharedBy = prop.get("zc_sharedBy").toString();
		Long ownerZuid = Long.valueOf(sharedBy);
		Long paymentConfigId = Long.parseLong(prop.get("zc_pmtConfigId").toString());
		Long recLinkId = -1L;
		if(prop.containsKey("zc_recLinkId"))
		{
			recLinkId = Long.parseLong(prop.get("zc_recLinkId").toString());
		}
		
		DataObject paymentConfigDO = PaymentFeatureUtil.getPaymentConfigDO(paymentConfigId,sharedBy);
		
		LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification paymentConfigDO::::"+paymentConfigDO);
		
		Row paymentConfigRow = paymentConfigDO.getRow("Pmt_Config");
		if(paymentConfigRow == null)
		{
			PaymentFeatureException pfe = new PaymentFeatureException("Invalid Payment Configuration",1);
			pfe.addValue("pmtConfigId", paymentConfigId);
			throw pfe;
		}
		Integer paymentFlowType = (Integer)paymentConfigRow.get("PMT_FLOW_TYPE");
		Integer paymentServiceType = (Integer)paymentConfigRow.get("PMT_SERVICE_TYPE");
		Map commonArgMap = PaymentFeatureUtil.getCommonPaymentArguments(paymentServiceType);
		String paymentStatus = "";
		
		if(prop.containsKey(commonArgMap.get("payment_status")))
		{
			paymentStatus = prop.get(commonArgMap.get("payment_status")).toString();
		}
		String txID = "";
		if(prop.containsKey( commonArgMap.get("transaction_id")))
		{
			txID = prop.get(commonArgMap.get("transaction_id")).toString();
		}
		Double txAmount = 0.0D;
		if(prop.containsKey(commonArgMap.get("amount")))
		{
			txAmount = Double.parseDouble(prop.get(commonArgMap.get("amount")).toString()); 
		}
		String adminMailID = AppCreatorUtil.getEmailFromUserName(ownerZuid.toString());
		String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(ownerZuid);
		String userTimeZone  = AppScriptUtil.getUserTimeZoneFromIAM(ownerZuid.toString());
		String loginUser = prop.get("zc_loginUser").toString();
		Long loginUserZuid = Long.valueOf(loginUser);
		
		String loginMailID = "";
		String loginUserName = "";
		
		if(loginUserZuid.equals(-100L))
		{
			loginMailID = DataModelConstants.PUBLIC_USER_EMAILID;
			loginUserName = "Public";
		}
		else
		{
			Boolean isPortal = Boolean.FALSE;
			if(SecurityUtil.getCurrentRequest() != null)
			{
				isPortal = SecurityUtil.getCurrentRequest().getAttribute("isPortal") != null ? (Boolean) SecurityUtil.getCurrentRequest().getAttribute("isPortal") : false;
			}
			LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification isPortal::::"+isPortal);
			if(isPortal)
			{
				HashMap<String, String> userDetails = ClientPortalUtil.getUserDetails(ownerZuid.toString(), loginUserZuid);
				loginMailID = userDetails.get("emailId");
				loginUserName = userDetails.get("userName");
			}
			else
			{
				loginMailID = AppCreatorUtil.getEmailFromUserName(loginUser);
				loginUserName = ZCAccountUsers.getInstance().getScreenName(loginMailID);
			}
			
			LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification loginUserName::::{0,e}",new Object[]{loginUserName});
		}
		Locale usrLocale = GeneralUtil.getLocale(loginUser);
		String dateFormat = "dd-MMM-yyyy";
		if(paymentServiceType.intValue() == 1)
		{
			if("".equals(txID))
			{
				prop.put("payment_id", (Object)"Paypal-WPS");
			}
			else
			{
				prop.put("payment_id",(Object)("Paypal-WPS"+"-"+txID));
			}
			prop.put("payment_mode", (Object)"Paypal-WPS");
			Row paypalPaymentRow = paymentConfigDO.getRow("Paypal_WPS_Pmt_Config");
			/** 
			 * Verifying that payment is made to specified email id
			 */
			Integer environment = 1;  //Sand-Box
			if(paypalPaymentRow!=null)
			{
				environment = (Integer)paypalPaymentRow.get("ENVIRONMENT");
				Integer currency = (Integer)paypalPaymentRow.get("CURRENCY");
				Row paypalAccountRow = PaymentFeatureUtil.getPaypalAccountRow((Long)paypalPaymentRow.get("PAYPAL_ACCOUNT_ID"));
				String business = (String)paypalAccountRow.get("PAYPAL_ACCOUNT_EMAIL");
				String paypalCurrencyText = AppCreatorUtil.getCurrencyDisplay(currency);
				String paypalCurrencyCode = paypalCurrencyText.substring(0,3);
				if(prop.containsKey("business"))
				{
					String receiverEmail = prop.getProperty("business").trim().toLowerCase();
					if(!receiverEmail.equalsIgnoreCase(business))
					{
						LOGGER.log(Level.SEVERE, "Merchant email does not match");
						PaymentFeatureException pfe = new PaymentFeatureException("Unable to process Payment. merchant email does not match",0);
						pfe.addValue("prop", prop);
						throw pfe;
					}
				}
				if(prop.containsKey("mc_currency"))
				{
					String receivedCurrency = prop.getProperty("mc_currency").trim();
					if(!paypalCurrencyCode.equalsIgnoreCase(receivedCurrency))
					{
						LOGGER.log(Level.SEVERE, "Payment currency does not match");
						PaymentFeatureException pfe = new PaymentFeatureException("Unable to process Payment. Currency does not match",0);
						pfe.addValue("prop", prop);
						throw pfe;
					}
				}
			}
			if(environment.intValue()==2)
			{
				prop.put("environment", (Object)"Live");
			}
			else
			{
				prop.put("environment",(Object)"Sandbox");
			}
		}
		if(paymentFlowType.intValue() == 1)
		{
			Row paymentFormConfigRow = paymentConfigDO.getRow("Pmt_Form_Config");
			Long formID = (Long) paymentFormConfigRow.get("FORM_ID");
			Integer itemSoldType = (Integer)paymentFormConfigRow.get("ITEM_SOLD_TYPE");
			String amountColName = "";
			switch (itemSoldType) {
			case 3:
				// get the column name of amount
				Column svcAttrCol = new Column("Pmt_Item_Attr_Config","SERVICE_ATTR_NAME");
				Criteria amtAttrCtr = new Criteria(svcAttrCol, "amount", 0);
				Row amtAttrRow = paymentConfigDO.getRow("Pmt_Item_Attr_Config",amtAttrCtr);
				Long amtAttrFormCompId = (Long)amtAttrRow.get("ATTR_FORM_COMPONENT");
				Column formCompIdCol = new Column("Form_Component","FORM_COMPONENT_ID");
				Criteria formCompCt = new Criteria(formCompIdCol, amtAttrFormCompId, 0);
				
				SelectQuery fcSQ = QueryConstructor.get("Form_Component", formCompCt);
				DataObject fcDataObj = AppCreatorUtil.getPersistence().get(fcSQ);
				Row formCompRow = fcDataObj.getRow("Form_Component");
				amountColName = (String)formCompRow.get("COLUMN_NAME");
				break;
			default:
				break;
			}
			List trackingFormIds = PaymentFeatureUtil.getTrackingFormIds();
			Long serviceTrackingFormID = (Long)trackingFormIds.get((Integer)paymentServiceType-1);
			
			String tableName = AppCreatorUtil.getTableNameOfForm(serviceTrackingFormID);
			Column formIdCol = new Column("Form_Component","FORM_ID");
			Criteria formCompCt = new Criteria(formIdCol, serviceTrackingFormID,0);
			Column labelNameCol = new Column("Form_Component","LABEL_NAME");
			formCompCt = formCompCt.and(new Criteria(labelNameCol, (Object[])new Object[]{commonArgMap.get("transaction_id"),commonArgMap.get("payment_status")}, 8));
			SelectQuery fcSQ = QueryConstructor.get("Form_Component", formCompCt);
			DataObject fcDataObj =  AppCreatorUtil.getPersistence().get(fcSQ);
			Row formCompRow = fcDataObj.getRow("Form_Component",new Criteria(labelNameCol, (Object)commonArgMap.get("transaction_id"), 0));
			String txnIdColName = (String)formCompRow.get("COLUMN_NAME");
					
			if(prop.containsKey((Object)commonArgMap.get("transaction_id")))//Transaction Id is present
			{
				Row paymentRow = PaymentFeatureUtil.getPaymentRowByTxId(tableName, txnIdColName, txID);
				if(paymentRow!=null)
				{
					Row pmtStatusFCRow = fcDataObj.getRow("Form_Component",new Criteria(labelNameCol, (Object)commonArgMap.get("payment_status"), 0));
					String pmtStatusColName = (String)pmtStatusFCRow.get("COLUMN_NAME");
					if(!"Pending".equals(paymentRow.get(pmtStatusColName)))
					{
						PaymentFeatureException pfe = new PaymentFeatureException("Unable to process Payment. Transaction ID is already present",0);
						pfe.addValue("prop", prop);
						throw pfe;
					}					
				}
			}
			
			List serviceTrackingFormFields = PaymentFeatureUtil.getFormFieldsByFormId(serviceTrackingFormID, true);
			List rowList = new ArrayList();
			String servicePmtDateField = (String)commonArgMap.get("payment_date");
			for(int i=0;i<serviceTrackingFormFields.size();i++)
			{
				if(servicePmtDateField.equals(serviceTrackingFormFields.get(i)))
				{
					if(prop.containsKey(serviceTrackingFormFields.get(i)))
					{
						String commonDateFormat = (String)commonArgMap.get("date_format");
						rowList.add(PaymentFeatureUtil.getPaymentDate(prop.get(serviceTrackingFormFields.get(i)).toString(),commonDateFormat,dateFormat,userTimeZone));
					}
					else
					{
						rowList.add("");
					}
				}
				else if("all_params".equals(serviceTrackingFormFields.get(i))){
					StringBuilder sb = new StringBuilder();
					Enumeration propKeys= prop.keys();
					while(propKeys.hasMoreElements())
					{
						String key = (String)propKeys.nextElement();
						if(key.equals("custom") || key.equals("zc_pmtConfigId") || key.equals("zc_appId") || key.equals("zc_sharedBy") || key.equals("zc_loginUser"))
						{
							
						}
						else
						{
							String value = prop.get(key).toString();
							sb.append(String.format("&amp;%s=%s",key,value));
						}
					}
					rowList.add(sb.toString().substring(5));//Drop the leading &amp;
				}
				else if(prop.containsKey(serviceTrackingFormFields.get(i)))
				{
					rowList.add(prop.get(serviceTrackingFormFields.get(i)).toString());
				}
				else
				{
					rowList.add("");
				}
			}
			List dataList = new ArrayList();
			dataList.add(rowList);
			
			Hashtable serviceTrackingHash = AppCreatorUtil.addBulkRecords(null, serviceTrackingFormID, ownerZuid.toString(), serviceTrackingFormFields, dataList, loginUserName, Boolean.TRUE, Boolean.FALSE, adminMailID, adminMailID, dateFormat, userTimeZone,null,null,false,null,null);
			
			LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification serviceTrackingHash::::"+serviceTrackingHash);
			
			List errList = (List)serviceTrackingHash.get("ErrorList");
			if(errList != null && errList.size()>0)
			{
				PaymentFeatureException pfe = new PaymentFeatureException("Unable to process payment. Error adding service tracking record",0);
				pfe.addValue("errList", errList);
				throw pfe;
			}
			if(recLinkId != -1L)//When form record is present in the database
			{
				Column formSelOptFcIdCol = new Column("Form_Select_Option","FORM_COMPONENT_ID");
				Criteria formSelOptCt = new Criteria(formSelOptFcIdCol,AppScriptUtil.getFormCompID(formID, DataModelConstants.LABEL_ZC_PAYMENT), 0);
				DataObject formSelOptObj = AppCreatorUtil.getRelTableObject(formSelOptCt);
				Row formSelOptRow = formSelOptObj.getRow("Form_Select_Option");
				String relTableName = (String)formSelOptRow.get("TABLE_NAME");
				
				String baseTableName = AppCreatorUtil.getFormTableName(formID);
								
				//Get the current details from the parent row
				Criteria recLinkIDCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), recLinkId, 0);
				DataObject recEditDO = ViewManager.getActualDataObjectForPage(formID,baseTableName,recLinkIDCri,sharedBy);
				LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL handlePaymentNotification recEditDOrecEditDO::::"+recEditDO);
				
				boolean isNewPopulation = BusinessUtil.isNewPopulation();
				if(!recEditDO.containsTable(baseTableName))
				{
					PaymentFeatureException pfe = new PaymentFeatureException("Record not found",0);
					pfe.addValue("recEditDO", recEditDO);
					pfe.addValue("baseTableName", baseTableName);
					throw pfe;
				}
				if(prop.containsKey((Object)commonArgMap.get("amount")))
				{
					String amountString = String.valueOf(recEditDO.getRow(baseTableName).get(amountColName));
					Double amountValue = Double.valueOf(amountString);
					Double paidAmountValue = Double.parseDouble(prop.getProperty((String)commonArgMap.get("amount")));
					if(!"Refunded".equals(paymentStatus))
					{
						if (amountValue > paidAmountValue) 
						{
							PaymentFeatureException pfe = new PaymentFeatureException("Unable to process Payment. Amount does not match",0);
							pfe.addValue("prop", prop);
							throw pfe;
						}
					}
				}
				String baseTablePKCol = ((String)MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0)).toString();
				Long baseTablePKValue = (Long)recEditDO.getRow(baseTableName).get(baseTablePKCol);
				String serviceTrackingTableName = AppCreatorUtil.getFormTableName(serviceTrackingFormID);
				DataObject serviceTrackingDO = (DataObject)serviceTrackingHash.get("DataObject");
				Row serviceTrackingRow = serviceTrackingDO.getRow(serviceTrackingTableName);
				
				String serviceTrackingTablePKCol = ((String)MetaDataUtil.getTableDefinitionByName(serviceTrackingTableName).getPrimaryKey().getColumnList().get(0)).toString();
				Long serviceTrackingTablePKValue = (Long)serviceTrackingRow.get(serviceTrackingTablePKCol);
				
				Row relTableRow = new Row(relTableName);
				relTableRow.set(baseTablePKCol, (Object)baseTablePKValue);
				relTableRow.set(serviceTrackingTablePKCol, (Object)serviceTrackingTablePKValue);
				if(recEditDO.findRow(relTableRow)==null)//Adding into the relation	 table
				{
					WritableDataObject relTableObj = (WritableDataObject) DataAccess.constructDataObject();
					relTableObj.addRow(relTableRow);
					AppCreatorUtil.getPersistence().update(relTableObj);
				}
				/*
				 * Pushing transaction audits with the form base record
				 */
				Row pmtTransAuditRow = new Row("Pmt_Transaction_Audit");
				
				StringBuilder sb = new StringBuilder();
				Enumeration propKeys= prop.keys();
				while(propKeys.hasMoreElements())
				{
					String key = (String)propKeys.nextElement();
					String value = prop.get(key).toString();
					sb.append(String.format("&%s=%s",key,value));
				}
				
				List formFieldsList = PaymentFeatureUtil.getFieldDetailsList(recEditDO,formID,sharedBy,userTimeZone,dateFormat,recLinkId);
				
				pmtTransAuditRow.set("TRANSACTION_INFO", (Object)sb.toString().substring(1));//For removing the first &
				sb = new StringBuilder();
				for(int i=0;i<formFieldsList.size();i++)
				{
					HashMap fieldPropMap = (HashMap)formFieldsList.get(i);
					String key = (String)fieldPropMap.get("labelName");
					String value = (String)fieldPropMap.get("defaultValue");
					sb.append(String.format("&%s=%s",key,value));
				}
				pmtTransAuditRow.set("RECORD_INFO", (Object)sb.toString().substring(1));
				WritableDataObject toUpdate = (WritableDataObject) DataAccess.constructDataObject();
				toUpdate.addRow(pmtTransAuditRow);
				AppCreatorUtil.getPersistence().update(toUpdate);
				
				String ipAddress = "";
				if(ZohoCreatorUtil.hasIPAddressColumns(baseTableName))
				{
					ipAddress = (String)recEditDO.getRow(baseTableName).get(
							MetaManagerBeanImpl.getInstance().getForm(formID).getFormField(
									"Added_User_IP_Address").getColumnName());
				}
				List wfInstanceList = new ArrayList();
				String infoMsg = "";
				String generatedJs = "";
				String errorMsg = "";
				JSONObject onCommitMsgs = new JSONObject();
				
				Long appId = Long.valueOf(prop.get("zc_appId").toString());	
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId,formID,ownerZuid,null);
				clientObject.setUserTimeZone(userTimeZone);
				clientObject.setActionScriptType(2);
				clientObject.setInvokedBy("creator");
				Hashtable workflowReturnHash = new Hashtable();
				
				String successMsg = "";
				Long processingStatusFcId = AppScriptUtil.getFormCompIDFromLabel(serviceTrackingFormID, "payment_processing_status");
				DataObject processingStatusFcDO = AppCreatorUtil.getFormComponentObject(processingStatusFcId);
				Row processingStatusFcRow = processingStatusFcDO.getRow("Form_Component");
				
				String processingStatusColName = "";
				if(processingStatusFcRow!=null)
				{
					processingStatusColName = (String) processingStatusFcRow.get("COLUMN_NAME");
				}
				
				try 
				{
					ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
					ZCForm form = zcApp.getForm(formID);
					Iterator<App_Workflows> preOnCommitWorkflows = new ArrayList<App_Workflows>().iterator();
					
					Iterator<App_Workflows> workflows;
					if(zcApp.isWorkflowV2Migrated())
					{
						workflows = form.getOnSuccessWorkflows(1);
						preOnCommitWorkflows = 
								IteratorUtils.filteredIterator(
										form.getApplication().getWorkflowsForWFType(form.getFormId(), new ArrayList<Integer> (Arrays.asList(8))),
										new Predicate() 
										{
											@Override
											public boolean evaluate(Object enmItem) 
											{
												return (((App_Workflows)enmItem).getStatus().intValue() == 1);
											}
										}
										);
					}
					else
					{
						List workflowTypes = new ArrayList();
			       		workflowTypes.add(Integer.valueOf(1));
			       		workflowTypes.add(Integer.valueOf(8));
			       		workflows = zcApp.getWorkflowsForWFType(formID,workflowTypes,1);
					}
					String requestURI = prop.containsKey("requestURI") ? prop.get("requestURI").toString() : "";
					boolean isC5Exec = WorkflowUtil.isNewWorkflow();
					// get record object
					FormBaseRecords formBaseRecords = new FormBaseRecords(form,Arrays.asList(""+recLinkId));
					formBaseRecords.setCompositeDataNeeded(true);
					Map<String, Object> recordObj = (Map) formBaseRecords.getAllRecordsMap().get(""+recLinkId);
					formBaseRecords.setLookupID(true);
					formBaseRecords.setDefaultValue(true);
					Map<String, Object> wfTempHash = (Map) formBaseRecords.getAllRecordsMap().get(""+recLinkId);
		 		    LOGGER.log(Level.SEVERE ," AUTOMATION EXECUTION STARTED FOR RECORD_LINK_ID ::: "+recLinkId);
					JSONArray responseArray = new JSONArray();
					App_Workflows appWorkflow = null;
					while(preOnCommitWorkflows.hasNext() || workflows.hasNext())
					{
						appWorkflow = preOnCommitWorkflows.hasNext() ? preOnCommitWorkflows.next() : workflows.hasNext() ? workflows.next() : null;
						ZCWorkflows workflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
						WorkflowContext context = new WorkflowContext(workflow);
						context.setLoginUserZuid(loginUserZuid);
						context.setValueMap(recordObj);
						context.setCurrentRecordId(recLinkId);
						context.setExecCustomProcess(isC5Exec);
						context.setworkflowTempHash(wfTempHash);
						workflow.execute(context);
						if(context.getResponseArray() != null)
						{
							JSONArray tempArray = context.getResponseArray();
							for(int i=0; i<tempArray.length(); i++)
							{
								responseArray.put(tempArray.get(i));
							}
						}
					}
					for(int i=0; i<responseArray.length(); i++)
					{
						JSONObject response = responseArray.getJSONObject(i);
						if(response.has("infoValue"))
						{
							onCommitMsgs.put("infoMsg", response.optString("infoValue"));
						}
						else if(response.has("task"))
						{
							if(response.getInt("task") == 2020)
							{
								onCommitMsgs.put("successMsg", response.optString("successMsg"));
							}
							else if(response.getInt("task") == 280)
							{
								onCommitMsgs.put("generatedJs", "function doaction(recType)\n{\nopenWindowTask('" + response.get("urlString") + "','"+response.optString("windowType")+"');\n}");
							}
						}
						else if(response.has("message"))
						{
							boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appId, Boolean.TRUE);
							boolean editPermission = AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
							errorMsg = response.optString("message");
							if(sharedBy.equals(loginUser) || isDeveloper || editPermission)
							{
								onCommitMsgs.put("errors", errorMsg);
							}
							else
							{
								errorMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.contactappowner");
							}
						}
						else if(response.has("FUNCTION_NAME")){
							String functionName = response.optString("FUNCTION_NAME");
							if("SUCCESSMESSAGE".equals(functionName)){
								JSONObject successMsgObj = response.getJSONObject("fieldValue");
								onCommitMsgs.put("successMsg", successMsgObj.optString("MESSAGE"));
							}
						}
					}
					
					if(!isC5Exec)
					{
						recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri,sharedBy);
		 				DataObject dobject = FormUtil.getFormDetails(formID,false,true,true,true,true,false);
		    		DataObject formDetailsDO = FormUtil.getFormDetails(formID,false,true,true,true,true,false,true);
		    		List recordLinkIDList = new ArrayList();
		    		recordLinkIDList.add( recLinkId);
		    		Hashtable workflowTempHash = new Hashtable();
		    		AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash,adminUserDisp,adminMailID,loginUserName,loginMailID,ipAddress);
		    		HashMap workflowTemplateVars = AppCreatorUtil.getWorkflowTemplateVars(workflowTempHash,recEditDO,baseTableName,formID,dobject,recordLinkIDList,clientObject);
		    		LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL PAYMENT appId :: {0} sharedBy :: {1} ownerZuid :: {2} loginUserZuid :: {3} loginUserName :: {4,e} workflowTemplateVars :: {5} generatedJs :: {6} adminMailID :: {7,e} loginMailID :: {8,e} workflowReturnHash :: {9,e}",new Object[]{appId,sharedBy,ownerZuid.toString(),loginUserZuid,loginUserName,(Hashtable)workflowTemplateVars.get(recLinkId), workflowReturnHash.get("generatedJs"),adminMailID,loginMailID,workflowReturnHash});
		    		if(isNewPopulation)
		    		{
		    			Row baseRecordRow = recEditDO.getRow(baseTableName);
		    			String appLinkName = AppCreatorUtil.getAppLinkName(appId);
		    			Row pageCompRow = formDetailsDO.getRow("Page_Component");
		    			String formName = (String) pageCompRow.get("COMPONENT_NAME");
		           		HashMap<String,Object> systemProps = ExecutionUtil.getSystemProps(ownerZuid,loginUserZuid,adminUserDisp,adminMailID,loginUserName,loginMailID,appLinkName,ipAddress);
		           		systemProps.put("appID", appId);
		           		systemProps.put("formLink",formName);
		           		DelugeExecution.executePaymentCommit(systemProps,(Hashtable)workflowTemplateVars.get(recLinkId),baseTablePKValue,recLinkId,onCommitMsgs);
		           		if(!onCommitMsgs.has("successMsg")) 
		           		{
		           			Row frmRow = dobject.getRow("Form");
		           			successMsg = (String)frmRow.get("SUCCESS_MSG");
		           			if("Data Added SuccessFully!".equals(successMsg))
							{
		           				successMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.dataaddedsuccess");
							}
		           			onCommitMsgs.put("successMsg", successMsg);
		           		}
		    		}
		    		else
		    		{
		    			AppScriptUtil.executeOnCommit(dobject,baseTablePKValue,wfInstanceList,appId,sharedBy,adminMailID,loginUserName,loginMailID,ipAddress,false,new Hashtable(),formDetailsDO,(Hashtable)workflowTemplateVars.get(recLinkId),recEditDO,recEditDO,clientObject,workflowReturnHash,ownerZuid.toString());
		    			Row frmRow = dobject.getRow("Form");
		    			successMsg = (String)frmRow.get("SUCCESS_MSG");
		    			if("Data Added SuccessFully!".equals(successMsg))
		    			{
		    				successMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.dataaddedsuccess");
		    			}
		    			if(workflowReturnHash.get("generatedJs") != null)
		    			{
		    				onCommitMsgs.put("generatedJs", workflowReturnHash.get("generatedJs"));
		    			}
		    		}
		    		if(!onCommitMsgs.has("successMsg"))
		    		{
		    			successMsg = zcApp.getForm(formID).getSuccessMessage();
		    			if("Data Added SuccessFully!".equals(successMsg))
		    			{
		    				successMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.dataaddedsuccess");
		    			}
		    			onCommitMsgs.put("successMsg", successMsg);
		    		}
		    		if(!"".equals(processingStatusColName))
		    		{
		    			serviceTrackingRow.set(processingStatusColName, "Completed");
		    		}
					}
				} 
				catch (WorkEngineException e) 
				{
					PaymentFeatureUtil.logException(e);
		       		StringBuffer msgJson = new StringBuffer();
					boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appId, Boolean.TRUE);
					boolean editPermission = AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
					
					errorMsg = ErrorMessage.getErrorMessage(e, ownerZuid.toString(), loginUser, appId);
					if(!(sharedBy.equals(loginUser) || isDeveloper || editPermission))
					{
						errorMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.contactappowner");
					}
					
					if(!errorMsg.equals(""))
					{
						onCommitMsgs.put("errors", errorMsg);
					}
					onCommitMsgs.put("generatedJs", generatedJs);
					if(!"".equals(processingStatusColName))
					{
						serviceTrackingRow.set(processingStatusColName, "On Success Error");
					}
					LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL PAYMENT EXCEPTION :: "+e,e);
				}
				catch (Exception e) {
					PaymentFeatureUtil.logException(e);
		       		boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appId, Boolean.TRUE);
					boolean editPermission = AppCreatorUtil.checkEditModePermission(loginUser, appId, true);
					if(!(sharedBy.equals(loginUser) || isDeveloper || editPermission))
					{
						errorMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.contactappowner");
					}
					else
					{
						errorMsg = AppCreatorUtil.getMessage(usrLocale,"zc.formlive.erroronsubmit");
					}
					if(!errorMsg.equals(""))
					{
						onCommitMsgs.put("errors", errorMsg);
					}
					onCommitMsgs.put("generatedJs", generatedJs);
					if(!"".equals(processingStatusColName))
					{
						serviceTrackingRow.set(processingStatusColName, "On Success Error");
					}
					LOGGER.log(Level.SEVERE,"DEBUG PAYAPAL PAYMENT EXCEPTION :: "+e,e);
				}
				if(!isNewPopulation)
				{
					Iterator it = wfInstanceList.iterator();
					String genSuccessMsg  = "";
					
					while(it.hasNext()) 
					{
						HashMap map = (HashMap)it.next();
						Long wfInstanceID = (Long)it.next();
						int wfType = ((Integer) it.next()).intValue();
						infoMsg=infoMsg+ErrorMessage.getUserMessages(map,2,wfType);
						genSuccessMsg = genSuccessMsg + ErrorMessage.getUserMessages(map,4,wfType);
					}
					if(!genSuccessMsg.equals(""))
					{
						successMsg = genSuccessMsg;
					}
					onCommitMsgs.put("infoMsg", infoMsg);
					onCommitMsgs.put("successMsg", successMsg);
				}
				wfInstanceList.clear();
				if(ZohoCreatorUtil.hasIPAddressColumns(serviceTrackingFormID))
				{
					HashMap<String,ZCFormField> ipFieldsMap = ZCFormWrapper.getInstance(serviceTrackingFormID).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
					serviceTrackingRow.set(ipFieldsMap.get("Added_User_IP_Address").getColumnName(),ipAddress);
					serviceTrackingRow.set(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(),ipAddress);
				}
				serviceTrackingRow.set("ZC_ON_ADD_COMMIT_MSGS", onCommitMsgs.toString());
				serviceTrackingDO.updateRow(serviceTrackingRow);
				
				LOGGER.log(Level.SEVERE , "::DO:::serviceTrackingRow::"+serviceTrackingRow + ":::::");
				AppCreatorUtil.getPersistence().update(serviceTrackingDO);
			}
		}
	}

	/**
	 * Same as the full variant with isNewPersonal false, so a personal space created through here
	 * gets type 4.
	 */
	@Override
	public void handleSignupUserDbStuff(String spaceZid, String spaceOwnerScreenName,CreatorUser loginUser, String loginUserScreenName, boolean isExternal, boolean isOrg) throws Exception {    

		handleSignupUserDbStuff(spaceZid, spaceOwnerScreenName, loginUser, loginUserScreenName, isExternal, isOrg, false);
	}
	/**
	 * Sets up the DB records for a signing-up user and their space, either an org or a personal
	 * space. Rows are built in memory first and written at the end.
	 */
	@Override
	public void handleSignupUserDbStuff(String spaceZid, String spaceOwnerScreenName, CreatorUser loginUser, String loginUserScreenName, boolean isExternal, boolean isOrg, boolean isNewPersonal) throws Exception {		
		String loginUserZuid = ""+loginUser.getZuid();
		String emailId = loginUser.getPrimaryEmail();
		LOGGER.log(Level.SEVERE, "handleSignupUserDbStuff Code Check");

		// A screen name that is an email address is replaced by the numeric zuid, so an email
		// never ends up in USER_NAME or the screen name tables.
		if(Validation.isValidEmailAddress(loginUserScreenName)){
			loginUserScreenName = loginUserZuid;
		}
		// With no space zid, the login user's own zuid is used as the space. Any non-numeric value
		// makes the parseLong below throw before anything is written.
		if(spaceZid == null){
			spaceZid = loginUserZuid;
		}
		Long spaceZidLong = Long.parseLong(spaceZid);
		// This order matters. An org with no owner name gets the login screen name plus "-org",
		// for example "jdoe" becomes "jdoe-org". The plain fallback below applies only when that
		// did not happen.
		if(isOrg && spaceOwnerScreenName==null){
			spaceOwnerScreenName = loginUserScreenName+"-org";
		}
		if(spaceOwnerScreenName == null){
			spaceOwnerScreenName = loginUserScreenName;
		}
		PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
		Long zcaidSurrogateKey = pmmb.getZCAccountID();
		com.adventnet.persistence.Row zcAccountsRow = null;
		com.adventnet.persistence.Row userRegistryRow = null;
		DataObject myUserDO = DataAccess.constructDataObject();
		SelectQuery zcAccountQuery = new SelectQueryImpl(new Table("ZC_Account"));
		zcAccountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcaccountDobj = AppCreatorUtil.getPersistence().get(zcAccountQuery);
		// An existing ZC_Account row is reused. Otherwise a new one goes into myUserDO, so it is
		// saved together with the user row.
		if(zcaccountDobj != null && !zcaccountDobj.isEmpty()){
			zcAccountsRow = zcaccountDobj.getFirstRow("ZC_Account");
		}else{
			zcAccountsRow = new com.adventnet.persistence.Row("ZC_Account");
			myUserDO.addRow(zcAccountsRow);
		}

		SelectQuery userRegistryQuery = new SelectQueryImpl(new Table("User_Registry"));
		userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
		userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),"Account Users", 0));
		DataObject registryDobj = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
		if(registryDobj != null && !registryDobj.isEmpty()){
			userRegistryRow = registryDobj.getFirstRow("User_Registry");
		}else{
			userRegistryRow = new com.adventnet.persistence.Row("User_Registry");
			// A new registry row points at the account row, which may itself be new in this same
			// DataObject.
			userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountsRow.get("ZC_ACCOUNT_ID"));
			userRegistryRow.set("TYPE", 1);
			userRegistryRow.set("NAME", "Account Users");
			myUserDO.addRow(userRegistryRow);
		}

		com.adventnet.persistence.Row myUserRow = new com.adventnet.persistence.Row("MyUsers");
		myUserRow.set("USER_NAME", loginUserScreenName);
		myUserRow.set("FIRST_NAME", loginUser.getFirstName());
		myUserRow.set("LAST_NAME", loginUser.getLastName());
		myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId));
		myUserRow.set("ZUID", loginUserZuid);
		myUserRow.set("IAM_ZUID", loginUserZuid);
		myUserRow.set("EMAIL_ID", emailId);
		myUserRow.set("STATUS", "Active");
		myUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
		myUserRow.set("ROLE", User.RoleInDB.SUPER_ADMIN.getIntValue());
		myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
		myUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
		myUserRow.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
		myUserRow.set("ZC_ACCOUNT_ID", zcAccountsRow.get("ZC_ACCOUNT_ID"));
		myUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
		myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());

		myUserDO.addRow(myUserRow);

		//Updating the member in Service Org
		if(SpaceUtil.isServiceOrgExists(Long.parseLong(spaceZid))){
			SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceZid), Long.parseLong(String.valueOf(myUserRow.get("ZUID"))), Integer.parseInt(String.valueOf(myUserRow.get("ROLE"))), String.valueOf(myUserRow.get("STATUS")));
		}

		DataObject zuidDobj = DataAccess.constructDataObject();
		// The request parameter is null for plain signups. In that case the org Spaceids row keeps
		// no TYPE.
		String oauthService = CreatorIAMUtil.getCurrentRequest().getParameter("fromService");
		if(isOrg){
			ShareSettingsUtil.checkAndAddAppUserEntry(spaceZid);
			Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.parseLong(loginUserZuid));
			// The login user's own screen name and zid rows are created only on first signup. An
			// org space row is added either way.
			if(creatorUserId == null){
				com.adventnet.persistence.Row creatorScreenNameRow = new com.adventnet.persistence.Row("Creator_ScreenNames");
				creatorScreenNameRow.set("SCREEN_NAME", loginUserScreenName);
				creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorScreenNameRow);
				com.adventnet.persistence.Row creatorZidsRow = new com.adventnet.persistence.Row("Creator_Zids");
				creatorZidsRow.set("ZID", Long.parseLong(loginUserZuid));
				creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
				// The IDs are read from rows that have not been saved yet. The linked rows must go
				// into the same zuidDobj so the references are resolved in one update.
				creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
				creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
				zuidDobj.addRow(creatorZidsRow);
				com.adventnet.persistence.Row zuidRow = new com.adventnet.persistence.Row("Zuids");
				zuidRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
				zuidDobj.addRow(zuidRow);
				pmmb.invalidateCreatorUserIdForScreenName(loginUserScreenName);
				pmmb.invalidateCreatorUserIdForZid(Long.parseLong(loginUserZuid));
			}
			com.adventnet.persistence.Row creatorScreenNameRow = new com.adventnet.persistence.Row("Creator_ScreenNames");
			// The org space gets its own screen name derived from the zid. For example, zid 123
			// gives "ZS_123".
			String orgSpaceScreenName = "ZS_"+spaceZid;
			creatorScreenNameRow.set("SCREEN_NAME", orgSpaceScreenName);
			creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
			// The cached lookup for this name is cleared so the new mapping is not hidden by an
			// earlier miss.
			pmmb.invalidateCreatorUserIdForScreenName(orgSpaceScreenName);
			zuidDobj.addRow(creatorScreenNameRow);
			com.adventnet.persistence.Row creatorZidsRow = new com.adventnet.persistence.Row("Creator_Zids");
			creatorZidsRow.set("ZID", spaceZidLong);
			creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
			creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
			creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
			zuidDobj.addRow(creatorZidsRow);
			com.adventnet.persistence.Row spaceIdRow = new com.adventnet.persistence.Row("Spaceids");
			spaceIdRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
			spaceIdRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
			spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());

			if(oauthService != null){
				if(oauthService.equals("ZohoSupport")){
					spaceIdRow.set("TYPE", 6);
				}
				else if(oauthService.equals("ZohoCRM")){
					spaceIdRow.set("TYPE", 2);
				}
				else if(oauthService.equals("ZohoCRMSandBox")){
					spaceIdRow.set("TYPE", 9);
				}
			}

			zuidDobj.addRow(spaceIdRow);

			com.adventnet.persistence.Row row2 = new com.adventnet.persistence.Row("Account_Properties");
			row2.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
			row2.set("IS_ORG", true);
			row2.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
			if(SpaceUtil.isServiceOrgExists(spaceZidLong)){
				row2.set("IS_SERVICEORG", true);
			}
			zuidDobj.addRow(row2);


		}else{
			// In the personal branch, rows are created only when the space zid is not registered
			// yet. Otherwise zuidDobj stays empty and the update below changes nothing in the
			// public DB.
			Long userId = pmmb.getCreatorUserIdByZid(spaceZidLong);
			if(userId == null){
				userId = pmmb.getCreatorUserIdByScreenName(spaceOwnerScreenName);
				// A clash makes the generator pick another name, which is then used for the screen
				// name row and for the cache invalidation.
				if(userId != null){                                            //Screen name already taken, so generate another one
					spaceOwnerScreenName = CreatorIAMUtil.generateUserName(spaceOwnerScreenName, loginUser, false, true);
				}

				Long creatorUserId = pmmb.getCreatorUserIdByZid(spaceZidLong);
				if(creatorUserId == null){
					com.adventnet.persistence.Row creatorScreenNameRow = new com.adventnet.persistence.Row("Creator_ScreenNames");
					creatorScreenNameRow.set("SCREEN_NAME", spaceOwnerScreenName);
					creatorScreenNameRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorScreenNameRow);
					com.adventnet.persistence.Row creatorZidsRow = new com.adventnet.persistence.Row("Creator_Zids");
					creatorZidsRow.set("ZID", spaceZidLong);
					creatorZidsRow.set("SIGNUP_TIME", System.currentTimeMillis());
					creatorZidsRow.set("SCREEN_NAME_ID", creatorScreenNameRow.get("SCREEN_NAME_ID"));
					creatorZidsRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					zuidDobj.addRow(creatorZidsRow);
					com.adventnet.persistence.Row spaceIdRow = new com.adventnet.persistence.Row("Spaceids");
					spaceIdRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
					spaceIdRow.set("STATUS", SpaceUtil.WORKSPACE_CREATED);
					spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
					if(isNewPersonal){
						spaceIdRow.set("TYPE", 1);
					}
					else{
						spaceIdRow.set("TYPE", 4);  
					}
					zuidDobj.addRow(spaceIdRow);
					// Only a new personal space gets a Zuids row and the zuid-to-space mapping.
					// Both point at the same Creator_Zids ID.
					if (isNewPersonal){
						com.adventnet.persistence.Row zuidRow = new com.adventnet.persistence.Row("Zuids");
						zuidRow.set("CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
						zuidDobj.addRow(zuidRow);

						com.adventnet.persistence.Row zuIdSpaceIdRow = new com.adventnet.persistence.Row("Zuid_Spaceid_Mapping");
						zuIdSpaceIdRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdRow.get("CREATOR_USER_ID"));
						zuIdSpaceIdRow.set("ZUID_CREATOR_USER_ID", zuidRow.get("CREATOR_USER_ID"));
						zuIdSpaceIdRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
						zuidDobj.addRow(zuIdSpaceIdRow);
					}

					com.adventnet.persistence.Row accPropRow = new com.adventnet.persistence.Row("Account_Properties");
					accPropRow.set("SPACE_ID_CREATOR_USER_ID", creatorZidsRow.get("CREATOR_USER_ID"));
					accPropRow.set("IS_ORG", false);
					accPropRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
					if(SpaceUtil.isServiceOrgExists(spaceZidLong)){
						accPropRow.set("IS_SERVICEORG", true);
					}
					zuidDobj.addRow(accPropRow);

					pmmb.invalidateCreatorUserIdForScreenName(spaceOwnerScreenName);
				}
			}
		}

		// The public-DB rows are written first and the zid cache is cleared only after that write,
		// so a later lookup reads the new rows. Only then are the user, registry and account rows
		// written to the space's own persistence.
		PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(zuidDobj);
		pmmb.invalidateCreatorUserIdForZid(spaceZidLong);
		AppCreatorUtil.getPersistence(spaceZid).update(myUserDO);
		DataObject zcAccConfigDO= null;
		if(isExternal){
			zcAccConfigDO = BusinessUtil.getZCAccountConfigDO(true,spaceZid);
		}
		else{
			zcAccConfigDO = BusinessUtil.getZCAccountConfigDO(true);
		}
		// An org keeps its account config elsewhere. Only a personal space with no ZC_Account
		// config gets one added here.
		if(!zcAccConfigDO.containsTable("ZC_Account") && !isOrg){
			BusinessUtil.addZCAccountConfigDO(Long.parseLong(spaceZid),isExternal);
		}
		if(isOrg){
			SelectQuery accountSelQuery = new SelectQueryImpl(new Table("ZC_Account"));
			accountSelQuery.addSelectColumn(new Column(null, "*"));
			DataObject dob = AppCreatorUtil.getPersistence().get(accountSelQuery);

			com.adventnet.persistence.Row zcAccountRow = null;
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
			selectQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
			DataObject zcaDobj = AppCreatorUtil.getPersistence().get(selectQuery);
			// An account row is added only when the space has none. When one exists, the update
			// rewrites the rows that were read.
			if(zcaDobj != null && !zcaDobj.isEmpty()){
				zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
			}else{
				zcAccountRow = new com.adventnet.persistence.Row("ZC_Account");
				dob.addRow(zcAccountRow);

			}

			AppCreatorUtil.getPersistence().update(dob);

			UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
			updatePlan.enableBetaFeature(31, 1);
		}
		else if(zuidDobj.containsTable("Spaceids")){
			Integer spaceType = (Integer) zuidDobj.getFirstValue("Spaceids", "TYPE");
			// Only the non-new personal type (4) gets these beta features. A new personal space
			// (type 1) gets none.
			if(4 == spaceType.intValue()){
				UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance();
				updatePlan.enableBetaFeature(110, 3);
				updatePlan.enableBetaFeature(599, 1);
				LOGGER.log(Level.SEVERE,"Utility proxy enabled for {0} ::: Space type : {1}",new Object[]{spaceZid,spaceType});
			}
		}
		// This expects a ZC_Account row to exist in the space by now. It records the space zid as
		// the account's login ID.
		com.adventnet.persistence.Row zcAccountRow = AppCreatorUtil.getPersistence().get("ZC_Account",(Criteria) null).getRow("ZC_Account");
		DataObject dataObj = new WritableDataObject();
		com.adventnet.persistence.Row accountInfo = new com.adventnet.persistence.Row("Account_Info");
		accountInfo.set("ACCOUNT_ID",zcAccountRow.get("ZC_ACCOUNT_ID"));
		accountInfo.set("SAS_LOGIN_ID", spaceZid);
		dataObj.addRow(accountInfo);
		AppCreatorUtil.getPersistence().update(dataObj);
	}
	@Override
	public void doSignupStuffInUserScope(int planNo, String zuid, String emailId) throws Exception {
		BusinessUtil.doSignUpStuff(planNo, zuid, emailId);
	}
	@Override
	public HashMap getModuleFCDetails(HttpServletRequest request, String sharedBy, List moduleList, Integer serviceType, CreatorRequest creatorRequest) throws Exception {
		return GAppsIntegrationUtil.getModuleFCDetails(request,sharedBy,moduleList,serviceType,creatorRequest);
	}
	@Override
	public DataObject createHiddenApplication(String appName,String appLinkName, String wsOwner) throws DataAccessException {
		// On failure the exception is only logged and null is returned, so callers must check for
		// null.
		DataObject appDObj = null;
		try {
			appDObj = ZohoIntegrationUtil.createHiddenApplication(appName, appLinkName, wsOwner);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception", e);
		}
		return appDObj;
	}
	@Override
	public Boolean getIsFeatureEnabled(int featureId) {
		return FeatureUtil.isFeatureEnabled(featureId);
	}
	@Override
	public boolean checkForRowExistance(int featureId) {
		return FeatureUtil.isEntryAvailable(featureId);
	}
	@Override
	public TableDefinition getTableDefinitionByName(String tableName)throws MetaDataException {
		return MetaDataUtil.getTableDefinitionByName(tableName);
	}
	@Override
	public int getUsageMode(int featureId) {
		return FeatureUtil.getUsageMode(featureId);
	}
	@Override
	public void doSalesStuff(Lead lead,long delayTime) throws Exception {
		LOGGER.log(Level.SEVERE,"[ CRM TRACKING ] - doSalesStuff");
	}
	@Override
	public BackupDetails getBackupDetails(Long backUpId) throws Exception {
		return BackupDetailsApi.getInstance().getBackupDetails(backUpId);
	}
	@Override
	public void setRestoreInputStreamParams(AppRestoreSingleTaskJob appSingleTaskJob, String filePath) throws Exception {
		BackupRestoreUtil.setRestoreInputStreamParams(appSingleTaskJob,filePath);
	}
	/**
	 * Builds the publish details for one patch of a package, including the unique components of
	 * the package's application.
	 */
	@Override
	public PublishDetails getPackageDetails(Long patchId, Long packageId) throws MissingMetaObjectException, DataAccessException, Exception {
		ZCPackage zcPackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Patch patch = zcPackage.getPatchEntity(patchId);
		PublishDetails publishDetails = new PublishDetails();
		publishDetails.setPatchDescription(patch.getDescription());
		publishDetails.setPatchTitle(patch.getTitle());
		publishDetails.setPatchCreationDate(patch.getCreationDate());
		publishDetails.setPatchCreatedBy(patch.getCreatedBy());
		publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType().intValue()));
		publishDetails.setZCPackage(zcPackage);
		publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcPackage.getApplicationId()));
		return publishDetails;
	}

	@Override
	public Long getPackageComponentVersionIdfromPackageComponentIdAndStatus(Long packageComponentId, String status) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Component_Versions"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Component_Versions","PACKAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Component_Versions", "PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Component_Versions", "STATUS"));
		Criteria crit = ZCCriteria.get(new Column("Package_Component_Versions", "STATUS"), status , 0)
			.and(ZCCriteria.get(new Column("Package_Component_Versions","PACKAGE_COMPONENT_ID"),packageComponentId, 0));
		selectQuery.setCriteria(crit);
		
		DataObject dobj = DataAccess.get(selectQuery);
		// Returns null when no row matches both the status and the component id. When several
		// match, getRow gives the first.
		Row statusRow = dobj.getRow("Package_Component_Versions");
		Long packageVersionId = null;
		if(statusRow != null) {
			packageVersionId = (Long) statusRow.get("PACKAGE_VERSION_ID");
		}
		return packageVersionId;
	}

	@Override
	public Long getRefPackageReferenceEntityfromPackageComponentId(Long pkgComponentId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Reference"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Reference","PACKAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Package_Reference", "REF_PACKAGE_COMPONENT_ID"));
		Criteria crit = ZCCriteria.get(new Column("Package_Reference", "PACKAGE_COMPONENT_ID"), pkgComponentId, 0);
		selectQuery.setCriteria(crit);
		DataObject dobj = DataAccess.get(selectQuery);
		Row statusRow = dobj.getRow("Package_Reference");
		// Takes the reference from the first Package_Reference row for the component.
		Long refPackageComponentId = (Long) statusRow.get("REF_PACKAGE_COMPONENT_ID");
		return refPackageComponentId;
	}

	@Override
	public void updatePatch(Long patchId, Long zuid, String status) throws MissingMetaObjectException, DataAccessException, Exception
	{
		// Passing null as the log means this overload also overwrites LOG with null.
		updatePatch(patchId,zuid,status,null);
	}
	@Override
	public void updatePatch(Long patchId, Long zuid, String status,String log) throws MissingMetaObjectException, DataAccessException, Exception
	{
		MetaManagerBeanImpl.getInstance().getAccount();
		Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
		UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
		updateQuery.setCriteria(new Criteria(new Column("Patch", "PATCH_ID"), patchId, 0));
		updateQuery.setUpdateColumn("STATUS", (Object)status);
		updateQuery.setUpdateColumn("DEPLOYED_BY", (Object)loginUserId);
		// Every call stamps DEPLOYED_BY and DEPLOYED_DATE, whatever the new status is.
		updateQuery.setUpdateColumn("DEPLOYED_DATE", (Object)new Timestamp(System.currentTimeMillis()));
		updateQuery.setUpdateColumn("LOG", (Object)log);
		ZohoCreatorUtil.getPersistence().update(updateQuery);
	}

	@Override
	public Long createPatch(Long loginUserId, Long clientApplicationId, String clientApplicationName, Long versionId, String description, Long clientSpaceId) throws Exception {
		return PackageUtil.createPatch(loginUserId, clientApplicationId, clientApplicationName, versionId, description, clientSpaceId);
	}

	@Override
	public void createUpdate(Long applicationId, Long developerAccount, Long patchId, Long packageId) throws DataAccessException {
		// The row is new in the DataObject, so persisting it adds an Updates record rather than
		// changing one.
		Row updateRow = new Row("Updates");
		updateRow.set("APPLICATION_ID", applicationId);
		updateRow.set("DEVELOPER_ACCOUNT", developerAccount);
		updateRow.set("PATCH_ID", patchId);
		updateRow.set("PACKAGE_ID", packageId);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(updateRow);
		ZohoCreatorUtil.getPersistence().update(dobj);		
	}

	@Override
	public Map<String, String> getClientDetails() throws Exception
	{
		HashMap<String, String> clientDetails = new HashMap<String, String> ();
		// The screen name is looked up by the super admin's email. Both values go under the keys
		// clientEmail and clientName.
		String clientEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		clientDetails.put("clientEmail", clientEmail);
		clientDetails.put("clientName", ZCAccountUsers.getInstance().getScreenName(clientEmail));
		return clientDetails;
	}

	@Override
	public Long getClientInstalledPackageDetails(Long packageId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		Iterator<Installed_Versions> installed_Versions = zcaccount.getInstalledVersions(packageId);
		Long versionid = null;
		// Only the first installed version from the iterator is used. Returns null when the
		// package has none.
		if(installed_Versions.hasNext()) {
			Installed_Versions InstalledVersions = installed_Versions.next();
			versionid = InstalledVersions.getPackageVersionId();
		}
		return versionid;
	}

	@Override
	public String getCRMConnectionDetails() throws Exception {
		// Returns an empty string when no CRM system connection exists or any exception occurs.
		// Errors are logged, not thrown.
		String authKey = "";
		try {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
			authKey = systemConnection != null ? systemConnection.getAuthKey() : authKey;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception due to ::  ", ex);
		}
		return authKey;
	}

	@Override
	public Installed_Packages getInstalledPackage(Long packageId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		// Returns null when the account has no installed packages, and otherwise whatever the
		// lookup by packageId yields.
		if(!zcaccount.getInstalledPackages().isEmpty()) {
			return (Installed_Packages) zcaccount.getInstalledPackages().get(packageId);
		}
		return null;
	}

	@Override
	public List<Long> getInstalledApplicationIdListFromPackageId(Long packageId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		// Returns null, not an empty list, when nothing is installed, so callers must check for
		// null as the method below does.
		if(!zcaccount.getInstalledPackages().isEmpty()) {
			return zcaccount.getInstalledApplicationIdListFromPackageId(packageId);
		}
		return null;
	}

	@Override
	public List<WebApplication> getPublishedApplications(Long developerZuid) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		List<WebApplication> developerAuthorisedApps = new ArrayList<WebApplication>();
		Long developerUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
		// Keeps only production apps in which the user for developerZuid is a developer.
		for(WebApplication webapp : zcaccount.getProductionApps())
		{
			ZCAppResource resource = (mmb.getApplication((Long)webapp.getApplicationId())).getResource();
			if(resource.isDeveloper(developerUserId))
			{
				developerAuthorisedApps.add(webapp);
			}
		}
		return developerAuthorisedApps;
	}
    @Override
    public List<WebApplication> getPublishedApplications(Long developerZuid, Long packageId) throws Exception
    {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccount zcaccount = mmb.getAccount();
            List<WebApplication> developerAuthorisedApps = new ArrayList<WebApplication>();
            ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
            List<Long> installedApplicationId = getInstalledApplicationIdListFromPackageId(packageId);
            // With no installed packages the result is an empty list.
            if(installedApplicationId != null) {
                for(WebApplication webapp : zcaccount.getProductionApps())
                {
                       mmb.getApplication((Long)webapp.getApplicationId()).getResource();
                       // Keeps production apps whose application id is among those installed from
                       // the package. Matching uses Long equality.
                       if(installedApplicationId.contains(webapp.getApplicationId()))
                       {
                            developerAuthorisedApps.add(webapp);
                       }
                }
            }
            return developerAuthorisedApps;
    }
	
	@Override
	public Map<String, Object> getApplicationDetails(Long appId) throws Exception
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcapp = mmb.getApplication(appId);
		Map<String, Object> appDetailsMap = new HashMap<String, Object>();
		appDetailsMap.put("appName", zcapp.getApplicationName());
		appDetailsMap.put("appLinkName", zcapp.getApplicationLinkName());
		DataObject appDetails = AppCreatorUtil.getApplicationDetails(appId);
		Row appRow = appDetails.getFirstRow("WebApplication");
		appDetailsMap.put("creationDate", appRow.get("CREATION_DATE"));
		return appDetailsMap;
	}

	@Override
	public Long createApplicationFromPackage(String applicationName, String description, String dateFormat,
			String sharedBy, String timeZone, Long loginUserZuid) throws Exception
	{
		long layoutId = (Long)AppCreatorUtil.createLayout();
		ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
		// The application is created under the super admin's zuid, not under loginUserZuid.
		// loginUserZuid only decides whether a developer profile is added below.
		String superAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid().toString();
		Hashtable<String, Object> returnHash = AppCreatorUtil.createApplication(layoutId, applicationName, description, superAdminZuid, null, true, dateFormat, sharedBy, timeZone, null, "Home");
		// sharedBy must parse as a long space id, or this throws NumberFormatException after the
		// application has already been created.
		ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
		DataObject dobj = (DataObject) returnHash.get("DataObject");
		Long clientApplicationId = (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId);
		// Only accounts that are not creator developer accounts get the app marked as managed.
		if(!zcuser.isCreatorDeveloperAccount())
		{
			PackageUtil.markManagedApp(zcapp, description);
		}
		// A new application comes with a default page. That page is deleted first, then the
		// application is reloaded and every page still listed is deleted too, so the created app
		// keeps no pages.
		if (returnHash.containsKey("Default_Page_ID")) //Code to delete the default page created for this application.
		{
			String linkName = (String) dobj.getRow("WebApplication").get("LINK_NAME");
			Long sectionId = (Long) returnHash.get("Default_Page_ID");
			ApplicationBean appBean = new ApplicationBean();
			appBean.setAppLinkName(linkName);
			appBean.setOwnerZUID(zcaccount.getZohoSpaceId());
			PopulationBean populatePageDetails = (PopulationBean) BeanUtil.lookup("PopulationBean");
			populatePageDetails.deletePage(appBean, sectionId, clientApplicationId);
			// Reloading is needed because the earlier zcapp was read before the deletion, and its
			// page list would still include the removed page.
			zcapp = MetaManagerBeanImpl.getInstance().getApplication(zcapp.getApplicationId());
			Iterator<Application_Page> sections = zcapp.getApplicationPage();
			while (sections.hasNext())
			{
				sectionId = sections.next().getPageId();
				populatePageDetails.deletePage(appBean, sectionId, clientApplicationId);
			}
		}
		// Teams, roles, the super admin's app user entry and org ownership are set up only for org
		// accounts that are not service creator client accounts. This runs before the developer
		// block, which looks up a role in the app resource.
		if (zcuser.getIsOrg() && !zcuser.isServiceCreatorClientAccount()) {
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(superAdminZuid));
			OrgUtil.populateDefaultTeamsAndRoles(clientApplicationId, loginUserId);
			
			OrgUtil.addAppUser(loginUserId, clientApplicationId, applicationName, "Manager", "Administrator", "Active");
			OrgUtil.addOrUpdateOrgAppOwner(clientApplicationId,loginUserId);
			
			//Creating and associating a developer profile with the developer if the user deploying the package is a member of the org.
			if(!loginUserZuid.equals(ZCAccountUsers.getInstance().getSuperAdminZuid()) && ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid) != null) {
				// Despite the name, this holds milliseconds since the epoch, and both datetime
				// columns get this same value.
				Long currentTimeSec = System.currentTimeMillis();
				Row profileRow = new Row("Profiles");
	            profileRow.set("APPLICATION_ID", clientApplicationId);
	            profileRow.set("NAME", "Developer");
	            profileRow.set("LINK_NAME", "Developer".toLowerCase());
	            profileRow.set("DESCRIPTION", "Developer Profile");
	            profileRow.set("CREATED_BY", loginUserId);
	            profileRow.set("MODIFIED_BY", loginUserId);
	            profileRow.set("TYPE",3);
	            profileRow.set("CREATED_DATETIME", currentTimeSec);
	            profileRow.set("MODIFIED_DATETIME", currentTimeSec);
	            DataObject dataObject = com.adventnet.persistence.DataAccess.constructDataObject();
	            dataObject.addRow(profileRow);
				ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(clientApplicationId).getResource();
				
				Row myAppUserRow = new Row("MyAppUsers");
	        	myAppUserRow.set("USER_ID",ZCAccountUsers.getInstance().getUserIdFromZuid(loginUserZuid ));
	        	myAppUserRow.set("APPLICATION_ID", clientApplicationId);
	        	myAppUserRow.set("STATUS", "Active");
	        	myAppUserRow.set("ROLE_ID",zcresource.getRoleId("CEO"));
	        	// PROFILE_ID is read from the profile row before anything is saved. Both rows go
	        	// into one DataObject and are written by a single update, so the app user row
	        	// points at the profile created with it.
	        	myAppUserRow.set("PROFILE_ID",profileRow.get("PROFILE_ID"));
	            dataObject.addRow(myAppUserRow);
				ZohoCreatorUtil.getPersistence().update(dataObject);
			}
		}
		return clientApplicationId;
	}

	@Override
	public void createSandbox(ZCApplication app, String sharedBy, String loginUser, HttpServletRequest request,boolean isOrg) throws Exception
	{
		SandboxUtil.createSandbox(app, sharedBy, loginUser, request, isOrg);
	}

	@Override
	public void createSandboxVersion(HttpServletRequest request, String appLinkName,Long developerSpaceId) throws Exception
	{
		// The sandbox version must be created first, because publishing needs its id.
		Long packageVersionId = PackageUtil.createSandboxVersion(request,appLinkName);
		PackageUtil.publishSandboxVersion(request, appLinkName,developerSpaceId, packageVersionId);
	}

	@Override
	public void sandboxPublishForSchedule(String sharedBy, String ipAddress, String version, ZCApplication zcapp, JSONObject patchJson, Long loginUserId, Long packageId, String packageVersionName, String packageVersionDescription,Long zuid) throws Exception
	{
		// The version is created from patchJson before publishing, and its id is passed on.
		// sharedBy must parse as a long.
		Long packageVersionId = PackageUtil.createVersionForSchedule(patchJson, zcapp, packageId, version, sharedBy, loginUserId, packageVersionName,packageVersionDescription);
		PackageUtil.publishSandboxVersionForSchedule(zcapp.getApplicationLinkName(),Long.parseLong(sharedBy), packageVersionId,zuid);
	}
	
	@Override
	public void CreateSandboxForSchedule(Long applicationId, String appLinkName, String applicationName, String sharedBy, String ipAddress, String loginUser, boolean isOrg) throws Exception
	{
		SandboxUtil.CreateSandboxForSchedule(applicationId, appLinkName, applicationName, sharedBy, ipAddress, loginUser, isOrg);
	}

	@Override
	public String publishPackage(HttpServletRequest request, Long clientSpaceId, Long packageId, Long versionId, Long developerZuid) throws Exception {
		return PackageUtil.publishPackage(request,clientSpaceId,packageId,versionId, developerZuid);
	}

	@Override
	public Long publishMarketPlacePackage(Long clientSpaceId,Long packageId, Long versionId, Long developerZuid, String ipAddress, Long loginUserZuid, Long patchId) throws Exception {
		return PackageUtil.platformInstall(clientSpaceId,packageId, versionId, developerZuid,"", ipAddress, loginUserZuid, patchId);
	}

	@Override
	public void installPackage(HttpServletRequest request,PublishDetails publishDetails) throws MissingMetaObjectException, DataAccessException, Exception {
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getClientApplicationId());
		PatchContext patchContext = new PatchContext(PackageConstants.Action.INSTALL);
		patchContext.setZCApplication(zcapp);
		// A normal install reuses the request's base context with the admin user switched to the
		// client space. A hidden install builds a fresh context whose login user comes from the
		// client zuid and whose shared-by id is the client space.
		if(!publishDetails.isHiddenInstall()){
			BaseContext baseContext = (BaseContext) CommonUtil.getBaseContextFromRequest(request);
			BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(), null, null);
			baseContext.setAdminUser(adminUser);
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);	
		}else {
			BaseContext baseContext = new BaseContext();
			BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(), null, null);
			baseContext.setAdminUser(adminUser);
			MetaManagerBeanImpl.getInstance().getAccount();
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(publishDetails.getClientZuid());
			baseContext.setLoginUserId(loginUserId);
			baseContext.setLoginUser(adminUser);
			baseContext.setSharedById(publishDetails.getClientSpaceId());
			patchContext.setBaseContext(baseContext);
			patchContext.setRequest(request);
		}
		patchContext.setHiddedInstall(publishDetails.isHiddenInstall());
		patchContext.setPatchId(publishDetails.getPatchId());
		patchContext.setVersionId(publishDetails.getVersionId());
		// The package id comes from the package entity held by the ZCPackage.
		patchContext.setPackageId(publishDetails.getZCPackage().getPackageEntity().getPackageId());
		patchContext.setPackageType(publishDetails.getPackageType());
		patchContext.setZCPackage(publishDetails.getZCPackage());
		patchContext.setDeveloperSpaceId(publishDetails.getDeveloperSpaceId());
		patchContext.setDeveloperApplication(publishDetails.getDeveloperApplication());
		patchContext.setZCUniqueComponents(publishDetails.getZCUniqueComponents());
		patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
		// The previous version is copied only when present, so the context keeps its own default
		// otherwise.
		if(publishDetails.getPreviousVersionId() != null) {
			patchContext.setPreviousVersionId(publishDetails.getPreviousVersionId());
		}
		
		PatchProcessor processor = new PatchProcessor(patchContext);
		// Runs only after every context field above is filled, since the processor reads them from
		// the context.
		processor.installFromClient();
	}

	/**
	 * Installs a package version into the client application named in publishDetails. If any step
	 * throws, columns already added are dropped and the reports entries are reverted before the
	 * exception is rethrown.
	 */
	public void installPlatformPackage(PublishDetails publishDetails,String ipAddress) throws MissingMetaObjectException, DataAccessException,  Exception
	{
		PatchContext patchContext=null;
		try
		{
			LiveUtil.checkC5AccountProperty.set(true);
			ZCApplication zcapp= MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getClientApplicationId());
			// Profiles install takes precedence over non-DS components install; when neither flag
			// is set, a full install is run.
			if(publishDetails.isProfilesInstall()){
				patchContext = new PatchContext(PackageConstants.Action.PROFILES_INSTALL);
			}else if(publishDetails.isNonDsComponentsInstall()){
				patchContext = new PatchContext(PackageConstants.Action.NONDSCOMPONENTS_INSTALL);			
			}else{
				patchContext = new PatchContext(PackageConstants.Action.INSTALL);
			}
			patchContext.setZCApplication(zcapp);

			Long clientZuid  = publishDetails.getClientZuid();
			String loginUserDisp = AppCreatorUtil.getScreenNameFromZuid(clientZuid);
			String loginUserEmailID = null;
			// clientZuid is a Long, so comparing it with 0 unboxes it; a null zuid throws here on
			// a platform server. A zero zuid takes the email from the super admin of the client
			// space instead of from the zuid.
			if(DataModelConstants.IS_PLATFORM_SERVER && clientZuid == 0){
				// The bean is looked up by name, keyed by the client space id, so the email
				// belongs to that space's super admin.
				ZohoCreatorBean zcBean = (ZohoCreatorBean)com.adventnet.mfw.bean.BeanUtil.lookup("ZohoCreatorBean", publishDetails.getClientSpaceId().toString());
				loginUserEmailID = zcBean.getSuperAdminEmail();
			}
			else{
				loginUserEmailID = AppCreatorUtil.getEmailFromZuid(clientZuid);
			}
			BaseContext baseContext = new BaseContext();

			// The same user first serves as both admin and login user; the admin is replaced
			// further down.
			BaseContext.ZCUser loginUser = baseContext.new ZCUser(clientZuid,loginUserDisp,loginUserEmailID);
			baseContext.setAdminUser(loginUser);
			baseContext.setLoginUser(loginUser);
			// On a platform server the context is always an org; otherwise the flag is read from
			// the users entry fetched with the client zuid as space id.
			if(DataModelConstants.IS_PLATFORM_SERVER){
				baseContext.setIsOrg(true);
			}
			else{
				ZCUsers zcUsers = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(clientZuid);
				baseContext.setIsOrg(zcUsers.getIsOrg());
			}
			baseContext.setIsPortal(false);
			// The login user id depends on the email resolved above, including the super admin
			// email for zuid 0.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromEmailid(loginUserEmailID);
			baseContext.setLoginUserId(loginUserId);
			// Replaces the admin set earlier. The admin becomes the client space while the login
			// user stays the client user.
			BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(),null,null);
			baseContext.setAdminUser(adminUser);

			patchContext.setBaseContext(baseContext);

			patchContext.setPatchId(publishDetails.getPatchId());
			patchContext.setVersionId(publishDetails.getVersionId());
			patchContext.setPackageId(publishDetails.getZCPackage().getPackageEntity().getPackageId());
			patchContext.setPackageType(publishDetails.getPackageType());
			patchContext.setZCPackage(publishDetails.getZCPackage());
			patchContext.setDeveloperSpaceId(publishDetails.getDeveloperSpaceId());
			patchContext.setDeveloperZuid(publishDetails.getDeveloperZuid());
			patchContext.setDeveloperApplication(publishDetails.getDeveloperApplication());
			patchContext.setZCUniqueComponents(publishDetails.getZCUniqueComponents());
			patchContext.setIsPlatformClient(publishDetails.getIsPlatformClient());
			// Installs from here are always marked as developer packages, scheduled and logged.
			patchContext.setPackageCreationType(PackageConstants.PackageCreationType.DEVELOPER);
			patchContext.setSchedule(true);
			patchContext.setIpAddress(ipAddress);
			patchContext.setLogNeeded(true);

			// The previous version is set only when there is one; otherwise the context keeps its
			// own default.
			if(publishDetails.getPreviousVersionId() != null){
				patchContext.setPreviousVersionId(publishDetails.getPreviousVersionId());
			}

			PatchProcessor processor = new PatchProcessor(patchContext);
			processor.installFromClient();

			// After a successful install, analytics reports that the patch marked for deletion are
			// removed, both remotely and from local tables.
			if(!patchContext.getreportsMarkedForDeletion().isEmpty()){
				MetaManagerBeanImpl.getInstance().getApplication(patchContext.getApplicationId());
				// Each report is handled in its own try, so one failure does not stop the rest or
				// roll back the install.
				for(ZCAnalyticsReport zcAnalyticsReport : patchContext.getreportsMarkedForDeletion()){
					LOGGER.log(Level.SEVERE,"DELETING MARKED ZOHO REPORTS --- {0,e}  {1}", new Object[] { zcAnalyticsReport.getReportLinkName() , zcAnalyticsReport.getReportId()});
					try{
						// The remote report is deleted before its Page_Component row, so a remote
						// failure leaves the local row in place.
						ReportsUtil.deleteReportFromZohoReports(patchContext.getZCApplication().getReportDBId(),zcAnalyticsReport.getZrReportId());
						Criteria delReportCrit = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),zcAnalyticsReport.getReportId(), 0);
						ZohoCreatorUtil.getPersistenceLite().delete(delReportCrit);

						ZCAnalyticsTable analyticsTable = ZCAnalyticsTableImpl.getInstance(zcAnalyticsReport.getZcTableId());

						// Drop the backing table once no report uses it any more
						if(analyticsTable.getReportIds().isEmpty()){
							// Where the parent row lives depends on the view type. A Creator auto
							// view is a Page_Component row; anything else is a
							// ZCComp_Vs_ReportsTable mapping row.
							boolean isCreatorAutoView = ReportsUtil.isCreatorAutoView(analyticsTable.getZCParentPageCompId());
							Criteria delTableCrit = null;
							if(isCreatorAutoView){
								delTableCrit = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),analyticsTable.getZCParentPageCompId(), 0);
							}
							else{
								delTableCrit = ZCCriteria.get(new Column("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID"), analyticsTable.getZCParentPageCompId(), 0);
							}

							// As with reports, the remote table goes first and the local row only
							// after it succeeds.
							ReportsUtil.deleteTableFromZohoReports(patchContext.getZCApplication().getReportDBId(), analyticsTable.getZRTableId());
							ZohoCreatorUtil.getPersistenceLite().delete(delTableCrit);
						}
					}
					catch(Exception e){
						// Only the link name is logged; the exception itself is neither logged nor
						// rethrown.
						LOGGER.log(Level.SEVERE, "Error occurred while deleting the marked zoho reports: {0}", zcAnalyticsReport.getReportLinkName());
					}
				}	

			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			// Cleanup runs before the rethrow so that a failed install does not leave added
			// columns or reports entries behind.
			PackageUtil.dropAddedColumns(patchContext);
			PackageUtil.revertZohoReportsEntry(patchContext);
			throw e;
		}
	}

	/**
	 * Installs the entire app data structure and writes the resulting client application id back
	 * into publishDetails, so callers can read it from there afterwards.
	 */
	public Long installEntireAppDS(PublishDetails publishDetails, String ipAddress)	throws MissingMetaObjectException, DataAccessException, Exception {

		PatchContext patchContext = new PatchContext(PackageConstants.Action.ENTIREAPPDSINSTALL);

		try{	

			patchContext.setZCPackage(publishDetails.getZCPackage());
			BaseContext baseContext = new BaseContext();
			// Admin is the client space and login is the login user zuid; neither carries a
			// display name or email.
			BaseContext.ZCUser adminUser = baseContext.new ZCUser(publishDetails.getClientSpaceId(),null,null);
			baseContext.setAdminUser(adminUser);
			baseContext.setLoginUser(baseContext.new ZCUser(publishDetails.getLoginUserZuid(),null,null));
			patchContext.setBaseContext(baseContext);

			patchContext.setDeveloperSpaceId(publishDetails.getDeveloperSpaceId());
			// Left unset when null, so the context keeps its default developer application.
			if(publishDetails.getDeveloperApplication() !=null){
				patchContext.setDeveloperApplication(publishDetails.getDeveloperApplication());
			}
			patchContext.setVersionId(publishDetails.getVersionId());
			patchContext.setPackageId(publishDetails.getZCPackage().getPackageEntity().getPackageId());
			patchContext.setPackageVersionDescription(publishDetails.getDescription());
			patchContext.setAutoLinkNameRequired(publishDetails.getAutoLinkNameRequired());
			patchContext.setIsDSCompatiblityUserAccepted(publishDetails.getisDSCompatiblityUserAccepted());
			patchContext.setPatchId(publishDetails.getPatchId());
			patchContext.setRequestType(publishDetails.getRequestType());
			PatchProcessor processor = new PatchProcessor(patchContext);
			processor.installEntireAppDs();
			publishDetails.setClientApplicationId(patchContext.getClientApplicationId());

			// Read back from the context after processing rather than taken from publishDetails.
			return patchContext.getPatchId();
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error while installing entire app ds" ,e);
			throw e;
		}
	}

	/**
	 * Returns the id of the first version, in the order getPackageVersions yields them, whose
	 * status is one of the two marketplace statuses. Returns null when none matches.
	 */
	public Long getLatestPublishedVersionId(Long packageId) throws MissingMetaObjectException, DataAccessException, Exception
	{
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		Iterator<Package_Versions> packageVersions = (Iterator<Package_Versions>)zcpackage.getPackageVersions();
		Package_Versions packageVersion; 
		while(packageVersions.hasNext()){
			packageVersion = packageVersions.next();
			// Statuses are matched exactly and case-sensitively.
			if(packageVersion.getStatus().equals("Published to Marketplace") || packageVersion.getStatus().equals("Published to Marketplace C4")){
				return packageVersion.getPackageVersionId();
			}
		}
		return null; 
	}

	/**
	 * For an org, the user counts as a developer in any production app; the loop stops at the
	 * first match, and no apps means false. Otherwise only a MyUsers entry with role "3" counts,
	 * and a missing entry gives false.
	 */
	public boolean isDeveloper(Long developerZuid, boolean isOrg) throws Exception
	{
		boolean isDeveloper = false;
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount zcaccount = mmb.getAccount();
		Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
		if(isOrg)
		{
			List<WebApplication> zcapps = zcaccount.getProductionApps();
			Iterator iterator = zcapps.iterator();

			while(iterator.hasNext())
			{
				WebApplication app = (WebApplication) iterator.next();
				ZCApplication zcapp = mmb.getApplication(app.getApplicationId());
				ZCAppResource resource = zcapp.getResource();

				if(resource.isDeveloper(userId))
				{
					isDeveloper = true;
					break;
				}
			}
		}

		else
		{
			MyUsers myuser = ZCAccountUsers.getInstance().getMyUserEntity(userId);

			if (myuser != null && myuser.getRole().equals("3")) {
				isDeveloper = true;
			} 
		}
		return isDeveloper;
	}

	/**
	 * Adds the currently logged-in user's email, not a value from the request, with role 8. The
	 * context's request comes from SecurityUtil, while the base context is built from the request
	 * parameter.
	 */
	public void addDeveloper(HttpServletRequest request) throws Exception {

		String developerEmail = AppCreatorUtil.getLoginUserEmail();
		UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
		mainContext.setRequest(SecurityUtil.getCurrentRequest());
		mainContext.setEmailIds(developerEmail);
		mainContext.setUserRole(8);
		UsersProcessor processor = new UsersProcessor(mainContext);
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		// Set before processing begins; processAddContext runs before process.
		mainContext.setBaseContext(baseContext);
		processor.processAddContext();
		processor.process();
	}

	public Long getOwnerZuid() throws DataAccessException,MissingMetaObjectException,Exception
	{
		return MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
	}

	public ZCUniqueComponents getUniqueComponents(Long applicationId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId);
	}

	public ZCClientApplication getClientApplication(Long applicationId) throws Exception{
		return MetaManagerBeanImpl.getInstance().getClientApplication(applicationId);
	}	
	public Long platformPublish(HttpServletRequest request, Long packageId, JSONObject patchJson,Long loginUserZuid,String version,String sharedBy) throws Exception {
		return PackageUtil.platformPublish(request,packageId,patchJson,loginUserZuid,version,sharedBy);
	}
	public Long platformPublishFromSchedule(Long packageId, JSONObject patchJson,String version,String sharedBy,String clientSpaceId,Long clientApplicationID,String packageVersionName,String packageVersionDescription,String ipAddress,String clientApplicationName,Boolean isDScompatibilityUserOption,Boolean isAllComponentsSelected) throws Exception {
		return PackageUtil.platformPublishFromSchedule(packageId,patchJson,version,sharedBy,clientSpaceId,clientApplicationID,packageVersionName,packageVersionDescription,ipAddress,clientApplicationName,isDScompatibilityUserOption,isAllComponentsSelected);
	}
	public Long publishPackageFromSchedule(Long packageId,Long versionId,String sharedBy, String clientSpaceId,Long clientApplicationID,String packageVersionDescription,String ipAddress,String clientApplicationName,String sharedByDisp,boolean isDScompatibilityUserOption) throws Exception {
		return PackageUtil.publishPackageFromSchedule(packageId,versionId,sharedBy,clientSpaceId,clientApplicationID,packageVersionDescription,ipAddress,clientApplicationName, sharedByDisp, isDScompatibilityUserOption);
	}

	public void enablePackageTrial(Long packageId,Long sharedBy, Long clientSpaceId,String extension_UUID) throws Exception {
		PackageUtil.enablePackageTrial(packageId,sharedBy, clientSpaceId,extension_UUID);
	}

	public void invokeWorkAppRecordAddition(Long clientSpaceId, Long applicationId) throws Exception {
		PackageUtil.invokeWorkAppRecordAddition(clientSpaceId, applicationId);
	}
	public void disablePackageTrial(Long packageId, String extension_UUID) throws Exception {
		PackageUtil.disablePackageTrial(packageId, extension_UUID);
	}
	public void enablePackage(Long packageId) throws Exception {
		PackageUtil.enablePackage(packageId);
	}

	public void addExtensionSubscriptionInfo(String extension_UUID,String planName) throws Exception {
		DeveloperUtil.addExtensionSubscriptionInfo(extension_UUID,planName);
	}

	public void cancelExtensionSubscription(String extension_UUID,String planName) throws Exception {
		// The handler is picked by extension UUID and plan name, and cancel acts on that
		// subscription.
		MarketplaceSubscriptionHandler subscriptionHandler = MarketplaceHandlerFactory.getSubscriptionInstance(extension_UUID,planName);
		subscriptionHandler.cancel();
	}
	public String getEntireAppDsScript(String filePath) throws Exception{
		return PackageUtil.getEntireAppDsScript(filePath);
	}
	@Override
	public Set<Long> getDeveloperAppDeploymentPackageIds(Long applicationId) throws Exception {
		// Uses the v2 PackageUtil, not the one imported for the other package calls.
		Set<Long> deploymentPkgIds =  com.zoho.creator.packages.v2.util.PackageUtil.getPackageIdsForApp(applicationId);
		return deploymentPkgIds;	
	}


	public ZCApplication getZCApplication(Long applicationId) throws Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId); 
	}

	public ZCDashboardApps getZCDashboardApps() throws Exception { 
		return MetaManagerBeanImpl.getInstance().getZCDashboardApps(); 
	}

	public ZCClientApplication getZCClientApplication(Long applicationId) throws Exception { 
		return MetaManagerBeanImpl.getInstance().getClientApplication(applicationId); 
	}

	public com.zoho.creator.metaobject.ZCApplication getApplication(String appLinkName) throws Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(appLinkName); 
	}
	public ZCAccount getAccount() throws Exception { 
		return MetaManagerBeanImpl.getInstance().getAccount(); 
	}
	public ZCFunctions getFunction(Long workflowId, boolean isLink) throws Exception { 
		return MetaManagerBeanImpl.getInstance().getFunction(workflowId,isLink); 
	}

	public com.zoho.creator.metaobject.instance.ZCForm getForm(Long formId) throws DataAccessException, MissingMetaObjectException, Exception { 
		// The cast throws ClassCastException if the returned form is not the instance ZCForm type.
		return (ZCForm)(MetaManagerBeanImpl.getInstance().getForm(formId)); 
	}

	public ZCFormField getFormField(Long formComponentId) throws DataAccessException, MissingMetaObjectException, Exception { 
		return (ZCFormField)(MetaManagerBeanImpl.getInstance().getFormField(formComponentId)); 
	}

	public ZCView getView(Long viewId) throws DataAccessException, MissingMetaObjectException, Exception { 
		return MetaManagerBeanImpl.getInstance().getView(viewId); 
	}

	public ZCFunctions getFunctionByAppID(Long appId) throws DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getFunctionByAppID(appId); 
	}
	public Collection<ZCApplication> getApplications(List<Long> applicationIds) throws DataAccessException, Exception {
		return MetaManagerBeanImpl.getInstance().getApplications(applicationIds);
	}

	/**
	 * Resolves through the application, so a missing application fails before the resource is
	 * reached; the role and profile lookups below work the same way.
	 */
	public ZCAppResource getResource(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource(); 
	}

	public Roles getRoles(Long applicationId, Long roleId) throws MissingMetaObjectException, DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getRoleEntity(roleId); 
	}

	public Profiles getProfiles(Long applicationId, Long profileId) throws MissingMetaObjectException, DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getProfileEntity(profileId); 
	}

	public com.zoho.creator.metaobject.ZCApplication getApplication(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception { 
		return MetaManagerBeanImpl.getInstance().getApplication(applicationId); 
	}

	public ZCForm getFormFromLinkId(Long formLinkId) throws DataAccessException, MissingMetaObjectException, Exception { 
		return MetaManagerBeanImpl.getInstance().getFormFromLinkId(formLinkId); 
	}

	public ZCSharedForm getSharedForm(Long zuid, Long appId, Long formId) throws DataAccessException, MissingMetaObjectException, Exception {

		return MetaManagerBeanImpl.getInstance().getSharedForm(zuid, appId, formId); 
	}

	public ZCViewField getViewField(Long viewComponentId) throws DataAccessException, MissingMetaObjectException, Exception {

		return MetaManagerBeanImpl.getInstance().getViewField(viewComponentId); 
	}

	public ZCPackage getPackage(Long packageId) throws MissingMetaObjectException, DataAccessException, Exception {
		return MetaManagerBeanImpl.getInstance().getPackage(packageId);
	}

	public ZCShare getZCShare(Long applicationId) throws Exception {

		return MetaManagerBeanImpl.getInstance().getZCShare(applicationId);
	}

	public ZCSharedComponent getComponent(Long componentId, Boolean isForm) throws DataAccessException, Exception{

		return MetaManagerBeanImpl.getInstance().getComponent(componentId, isForm);
	}

	public ZCAnalyticsReport getReport(Long reportId) throws DataAccessException, MissingMetaObjectException, Exception{

		return MetaManagerBeanImpl.getInstance().getAnalyticsReport(reportId);
	}

	public ZCRecordTemplate getTemplate(Long templateId) throws Exception
	{
		return MetaManagerBeanImpl.getInstance().getTemplate(templateId);
	}

    @Override
    public Extension_License_Subscriptions getSubscriptionForExtension(String extension_UUId) throws Exception {
        Extension_License_Subscriptions subscriptionEntity = MetaManagerBeanImpl.getInstance().getAccount().getSubscriptionForExtension(extension_UUId);
        return subscriptionEntity;
    }
    @Override
    public ZCTransactionDetails getZCTransacionDetails() throws Exception{
        ZCTransactionDetails ztd = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        return ztd;
    }
    @Override
    public int getCustomersCount() throws DataAccessException, MissingMetaObjectException, Exception {
        // Counts through ClientPortalUtil's total user count, not through ZCAccountUsers.
        return ClientPortalUtil.getTotalUserCount();
    }
    @Override
    public boolean isSuperAdmin(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSuperAdmin(emailId);
    }

    @Override
    public boolean isSuperAdmin(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception
    {
        // Unlike the email overload, this one passes an extra true flag to
        // ZCAccountUsers.isSuperAdmin.
        return ZCAccountUsers.getInstance().isSuperAdmin(zuid,true);
    }

    @Override
    public Long getUserIdFromZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
    }

    @Override
    public Long getUserIdFromEmailId(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
    }

    @Override
    public MyUsers getMyUserEntity(Long userId) throws MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getMyUserEntity(userId);
    }

    @Override
    public ZCUsage_Properties getZCUsageProperty(String key) throws Exception {
        ZCUsage_Properties zcUsageProp = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCUsageProperty(key);
        return zcUsageProp;
    }

    @Override
    public Iterator<Row> getActiveMyUsersIterator() throws DataAccessException {
        return TempUserDetailsUtil.getActiveMyUsersIterator();
    }

    @Override
    public Integer getActiveUsersCount() throws SQLException, QueryConstructionException {
        return TempUserDetailsUtil.getActiveUsersCount();
    }

    @Override
    public Iterator<Row> getInActiveMyUsersIterator() throws DataAccessException {
        return TempUserDetailsUtil.getInActiveMyUsersIterator();
    }

    @Override
    public boolean isSubscriptionPermitted(Long userId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSubscriptionPermitted(userId);
    }
    @Override
    public boolean isSubscriptionPermitted(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSubscriptionPermitted(emailId);
    }

    @Override
    public Iterator<ZC_Feature_UsageMode> getFeatureUsageMode() throws Exception {
        Iterator<ZC_Feature_UsageMode> itr = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getFeatureUsageMode();
        return itr;
    }
    /**
     * Owners come from the production-apps owner map, so only production apps are covered.
     */
    @Override
    public Map<String,Long> getAppOwnersMap()throws Exception{
        return MetaManagerBeanImpl.getInstance().getAccount().getProductionAppsOwnerMap();
    }

    @Override
    public String getUserName(Long userId) throws DataAccessException, MissingMetaObjectException, Exception{
        return ZCAccountUsers.getInstance().getUserName(userId);
    }

    @Override
    public String getEmailFromZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception{
        return ZCAccountUsers.getInstance().getEmailFromZuid(zuid);
    }

    /**
     * Gives the same result as getUserIdFromEmailId, since both go to
     * ZCAccountUsers.getUserIdFromEmailid.
     */
    @Override
    public Long getUserIdForEmailId(String emailId) throws DataAccessException, MissingMetaObjectException, Exception{
        return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
    }
    /**
     * Returns the account's production apps. There is no separate filter for personal apps.
     */
    @Override
    public List<WebApplication> getPersonalApps() throws Exception{
        return MetaManagerBeanImpl.getInstance().getAccount().getProductionApps();
    }

    @Override
    public String getScreenName(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getScreenName(emailId);
    }

    @Override
    public boolean isUserActive(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isUserActive(emailId);
    }

    @Override
    public boolean isUserActive(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isUserActive(zuid);
    }

    @Override
    public boolean isCustomerActive(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isCustomerActive(zuid);
    }

    @Override
    public Map<Long, MyUsers> getUsers() throws DataAccessException, MissingMetaObjectException, Exception {
        // A fresh map is built on each call, so callers may change it without touching the source.
        Map<Long, MyUsers> userInfoMap = new HashMap<>();
        Iterator<MyUsers> allUsers = TempUserDetailsUtil.getAllUsers();
        for (; allUsers.hasNext();) {
            MyUsers myuser = allUsers.next();
            // Keyed by user id. If the iterator yields two users with the same id, the later one
            // replaces the earlier. With no users the result is an empty map.
            userInfoMap.put(myuser.getUserId(), myuser);
        }
        return userInfoMap;
    }

    @Override
    public String getEmailId(Long userId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().getEmailId(userId);
    }

    @Override
    public Iterator<Row> getMyUsersIteratorFromApplicationId(Long applicationId) throws DataAccessException {
        return TempUserDetailsUtil.getMyUsersIteratorFromApplicationId(applicationId);
    }

    @Override
    public Integer getRoleFromZuid(Long zuid) throws DataAccessException, MissingMetaObjectException, Exception{
        return ZCAccountUsers.getInstance().getRoleFromZuid(zuid);
    }

    @Override
    public String getClientSubDomain() throws Exception{
        String clientSubDomain = MetaManagerBeanImpl.getInstance().getAccount().getClientSubDomain();
        return clientSubDomain;
    }

    @Override
    public List<MyUsers> getMyUserEntities(List<Long> userIds) throws DataAccessException, MissingMetaObjectException, Exception{
        return TempUserDetailsUtil.getMyUserEntityFromUserIds(userIds);
    }

    @Override
    public boolean isSetupPermitted(Long userId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSetupPermitted(userId);
    }
    @Override
    public boolean isSetupPermitted(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isSetupPermitted(emailId);
    }

    @Override
    public boolean isCreateAppPermitted(String emailId) throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCAccountUsers.getInstance().isCreateAppPermitted(emailId);
    }

    @Override
    public Integer getCurrentPlanNo() throws DataAccessException, MissingMetaObjectException, Exception {
        // Plan number from the current ZCPlanMeta instance. The feature checks below read from the
        // same source.
        return ZCPlanMeta.getInstance().getCurrentPlanNo();
    }

    @Override
    public Long getSuperAdminZuid() throws Exception{
        return ZCAccountUsers.getInstance().getSuperAdminZuid();
    }

    @Override
    public ZCAddOn_Properties getZCAddOnProperty(String addonKey) throws Exception {
        return MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCAddOnProperty(addonKey);
    }

    @Override
    public String getSuperAdminEmail() throws Exception{
        return ZCAccountUsers.getInstance().getSuperAdminEmail();
    }

    @Override
    public boolean isCustomerPortalEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        // True only when the current plan enables Feature.CUSTOMERPORTAL; translation and live
        // desk use the same check with their own constants.
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.CUSTOMERPORTAL);
    }

    @Override
    public boolean isNewShareModuleEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        return FeatureStatusUtil.isNewShareModuleEnabled();
    }

    @Override
    public boolean isTranslationEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MULTI_LANGUAGE);
    }

    @Override
    public boolean isLiveDeskIntegrationEnabled() throws DataAccessException, MissingMetaObjectException, Exception {
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.LIVE_DESK);
    }

    @Override
    public boolean isChatEnabled() throws Exception {
        // Read from the account object rather than from the plan's feature list.
        return MetaManagerBeanImpl.getInstance().getAccount().isChatEnabled();
    }

    /**
     * This flag and the next are read from FeatureUtil by raw feature id. The other feature checks
     * go through ZCPlanMeta with Feature constants.
     */
    @Override
    public boolean isCustomerPortalNewPageBuilderEnabled() throws Exception {
        return FeatureUtil.isFeatureEnabled(223);
    }

    @Override
    public boolean canAccessNewPagesUsingDefaultPortalDomain() throws Exception {
        return FeatureUtil.isFeatureEnabled(224);
    }

    /**
     * Account-wide packages keyed by id. The overload taking an application id goes through
     * getClientApplication and returns an iterator instead.
     */
    @Override
    public Map<Long, Installed_Packages> getInstalledPackages() throws Exception {
        return MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackages();
    }

    @Override
    public Iterator<Client_Details> getActiveClients() throws Exception {
        return MetaManagerBeanImpl.getInstance().getAccount().getActiveClients();
    }

    @Override
    public Boolean isFeatureUsageModePresent(Integer featureId) {
        // Reports whether FeatureUtil holds a usage-mode entry for the id.
        // getFeatureUsageMode(int) below reads the mode itself.
        return FeatureUtil.isEntryAvailable(featureId);
    }

    @Override
    public int getFeatureUsageMode(int featureId) {
        return FeatureUtil.getUsageMode(featureId);
    }

    @Override
    public Long getAccountId() {
        return MetaManagerBeanImpl.getInstance().getAccount().getAccountId();
    }

    @Override
    public String getApplicationLinkName(Long applicationId) throws Exception {
        // Lookup by id. The String overloads below resolve the application by link name instead.
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationLinkName();
    }

    @Override
    public Long getApplicationId(String appLinkName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
    }

    @Override
    public Page_Component getPageComponentEntity(Long applicationId, String componentName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getPageComponentEntity(componentName);
    }

    @Override
    public Page_Component getPageComponentEntity(Long applicationId, Long pageComponentId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getPageComponentEntity(pageComponentId);
    }

    @Override
    public Page_Component getPageComponentEntity(String applicationLinkName, String componentName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName).getPageComponentEntity(componentName);
    }

    @Override
    public Map<String, Object> getAppDetailsMap(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getAppDetailsMap();
    }

    @Override
    public Map<String, Object> getAppDetailsMap(String appLinkName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getAppDetailsMap();
    }

    @Override
    public Application_Properties getApplicationProperty(Long applicationId, int property) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationProperty(property);
    }

    @Override
    public List<Long> getFormIds(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getFormIds();
    }

    @Override
    public Iterator<Application_Properties> getAppPropEntities(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getAppPropEntities();
    }

    @Override
    public List<AppCreator_Views> getViewEntitiesList(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getViewEntitiesList();
    }

    @Override
    public String getApplicationName(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getApplicationName();
    }

    @Override
    public String getApplicationName(String applicationLinkName) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationLinkName).getApplicationName();
    }

    @Override
    public Boolean getIsAppPublic(String appName) throws Exception{
        ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appName);
        // A null application gives Boolean.FALSE rather than null, so callers can unbox the result
        // directly. The other application lookups in this class call through without this check.
        return zcApplication != null ? zcApplication.getIsAppPublic() : Boolean.FALSE;
    }

    @Override
    public String getFormLinkName(Long formId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getForm(formId).getFormLinkName();
    }

    @Override
    public Iterator<Template_Config> getTemplates(Long formId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getForm(formId).getTemplates();
    }

    /**
     * Takes a form link id and resolves it via getFormFromLinkId. getFormDetailsMap below takes a
     * form id, so the two ids are not interchangeable.
     */
    @Override
    public Map<String, Object> getFormDetailsMapByFormLinkId(Long formLinkId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFormFromLinkId(formLinkId).getFormDetailsMap();
    }

    @Override
    public Map<String, Object> getFormDetailsMap(Long formId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getForm(formId).getFormDetailsMap();
    }

    @Override
    public Map<String, Object> getBaseFormDetails(Long viewId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getView(viewId).getBaseFormDetails();
    }

    @Override
    public String getViewLinkName(Long viewId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getView(viewId).getViewLinkName();
    }

    // When the definition holds pivot reports, initializes the analytics integrator or refuses if pivots are not permitted.
    @Override
    public boolean populateConnectionForPivotReports(String appDefinition) throws Exception{
        // Lower-casing makes the keyword checks case-insensitive. A null definition throws
        // NullPointerException here before any permission check.
        String appDef = appDefinition.toLowerCase();
        // Both markers must appear: "reports configuration" and either "pivottable" or
        // "pivotchart". These are plain substring tests, so the words count wherever they occur in
        // the definition text, not only inside a report block.
        if(appDef.contains("reports configuration") && (appDef.contains("pivottable") || appDef.contains("pivotchart"))){
            // The permission check runs only for definitions that matched above, so definitions
            // without pivots never reach ReportBuilderUtil.
            if(ReportBuilderUtil.isCreatePivotPermitted())
            {
                // Called only for its side effect of setting up the analytics integrator; the
                // returned instance is discarded.
                DatabaseIntegrator.getInstance();
            }
            else
            {
                // False only when pivot content is present and pivots are not permitted.
                return false;
            }
        }
        // True both when no pivot content was found and when the integrator was set up.
        return true;
    }

    @Override
    public String getLabelName(Long formComponentId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getLabelName();
    }

    /**
     * Walks field to form to application, so the field must belong to a form that belongs to an
     * application.
     */
    @Override
    public String getApplicationLinkNameFromFormField(Long formComponentId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getForm().getApplication().getApplicationLinkName();
    }

    @Override
    public Map<String, Object> getZCFunctionMap(Long workflowId, Boolean isLink) throws Exception {
        return MetaManagerBeanImpl.getInstance().getFunction(workflowId, isLink).getZCFunctionMap();
    }

    @Override
    public boolean isFunctionExists(Long applicationId, String nameSpace, String functionName) throws Exception {
        // Functions are resolved per application, so the same namespace and name may exist in
        // another application.
        return MetaManagerBeanImpl.getInstance().getFunctionByAppID(applicationId).isFunctionExists(nameSpace, functionName);
    }

    @Override
    public Long addNewFunction(Long applicationId, String delugeScript, String description, CreatorRequest populateRequest) throws Exception {
        // The script and description go to the application's function holder along with the
        // request, and the new function's id is returned.
        return MetaManagerBeanImpl.getInstance().getFunctionByAppID(applicationId).addNewFunction(delugeScript, description, populateRequest);
    }

    @Override
    public boolean isDeveloper(Long applicationId, Long userId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().isDeveloper(userId);
    }

    @Override
    public boolean isAdministrator(Long applicationId, Long userId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().isAdministrator(userId);
    }

    /**
     * Membership is checked with the resource's isUserPresent. The resource method named isAppUser
     * is used by isActiveAppUser below, not here.
     */
    @Override
    public boolean isAppUser(Long applicationId, Long userId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().isUserPresent(userId);
    }

    /**
     * Delegates to the resource's isAppUser, which is a different check from isUserPresent used in
     * isAppUser above.
     */
    @Override
    public boolean isActiveAppUser(Long applicationId, Long userId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().isAppUser(userId);
    }

    @Override
    public Map<String, Object> getResourceDetailsMap(Long applicationId, Long userId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getResourceDetailsMap(userId);
    }

    @Override
    public Iterator<Profiles> getProfileEntities(Long applicationId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getProfileEntities();
    }

    @Override
    public Profiles getProfileEntity(Long applicationId, Long profileId) throws MissingMetaObjectException, DataAccessException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getProfileEntity(profileId);
    }

    @Override
    public Boolean isUserInProfile(String profileName, Long zuid, Long applicationId ) throws Exception {
        return OrgUtil.isUserInProfile(profileName, zuid, applicationId);
    }

    @Override
    public boolean changeOrgUserProfile(String applicationLinkName, String userEmail, String newProfileName, boolean sendEmail) throws DataAccessException, Exception {
        return OrgUtil.changeOrgUserProfile(applicationLinkName, userEmail, newProfileName, sendEmail);
    }

    /**
     * The email is turned into a user id before deletion, so the user must already be known to
     * ZCAccountUsers.
     */
    @Override
    public void removeUser(String applicationLinkName, String userEmail) throws DataAccessException, Exception {
        // The email lookup runs before deleteUser, so a failed lookup stops the call before
        // anything is deleted.
        ServiceCreatorUtils.deleteUser(applicationLinkName, ZCAccountUsers.getInstance().getUserIdFromEmailid(userEmail));
    }

    @Override
    public Iterator<Roles> getRoleEntities(Long applicationId) throws MissingMetaObjectException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getRoleEntities();
    }

    @Override
    public Roles getRoleEntity(Long applicationId, Long roleId) throws MissingMetaObjectException, DataAccessException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getRoleEntity(roleId);
    }

    @Override
    public boolean hasPredefinedProfiles(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().hasPredefinedProfiles();
    }

    @Override
    public boolean hasPredefinedRoles(Long applicationId) throws MissingMetaObjectException, DataAccessException, Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().hasPredefinedRoles();
    }

    /**
     * The root role is whatever the resource reports as its primary role.
     */
    @Override
    public Roles getRootRoleEntity(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getPrimaryRole();
    }

    /**
     * Looks up through getClientApplication rather than getApplication, so it uses the client-side
     * application object.
     */
    @Override
    public Iterator<Installed_Packages> getInstalledPackages(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getClientApplication(applicationId).getInstalledPackages();
    }

    @Override
    public boolean hasSandboxApp(Long applicationId) throws Exception {
        return MetaManagerBeanImpl.getInstance().getClientApplication(applicationId).hasSandboxApp();
    }
    @Override
    public void restoreAuditedRecords(ZCForm form, Long recordId) throws Exception {
        // Restores the given form's audited record by its record id through RecordAuditUtil.
        RecordAuditUtil.restoreRecords(form, recordId);
    }
    @Override
    public int getActualRecordCount() {
        // Total from RecordCountUtil as an int.
        return RecordCountUtil.getTotalRecordCount();
    }

    /**
     * The raw Hashtable and HashMap are passed unchanged to ImportFormDataUtil, which returns the
     * resulting Row.
     */
    @Override
    public Row importFormData(AddRecordAction addRecordAction, DataObject addRecordDO, DataObject genericTableDataDO, Hashtable workflowTempVars, HashMap idConfMap) throws Exception {
        return ImportFormDataUtil.importFormData(addRecordAction, addRecordDO, genericTableDataDO, workflowTempVars, idConfMap);
    }

    @Override
    public Long getUserIdforAppListing(final Long zuid) throws Exception{
        Row row = null;
        Long userId = null;
        final ReadOnlyPersistence persistence = MetaManagerBeanImpl.getPersistence();
        try {
            final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table("MyUsers"));
            selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
            Criteria crit = new Criteria(new Column("MyUsers", "ZUID"), (Object)zuid, 0);
            crit = crit.and(new Criteria(new Column("MyUsers", "STATUS"), (Object)"Active", 0));
            crit = crit.and(new Criteria(new Column("MyUsers", "ROLE"), (Object)DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            selectQuery.setCriteria(crit);
            final DataObject dob = persistence.get(selectQuery);
            if (dob.size("MyUsers") != 0) {
                final Iterator<Row> rows = dob.getRows("MyUsers");
                if (rows.hasNext()) {
                    userId = (Long)rows.next().get("USER_ID");
                }
            }
        }
        catch (Exception exep) {
            ZohoCreator.LOGGER.log(Level.SEVERE, "[DASHBOARD_APPLISTING] :: Exception while fetching UserId for the  ZUID : " + zuid, exep);
        }
        return userId;
    }
    
    @Override
    public HashMap<Long, Map<String, String>> getAppDetailsForUserId(final Long userId) throws Exception{
        final HashMap<Long, Map<String, String>> appDetails = new HashMap<Long, Map<String, String>>();
        final Row rowProfile = null;
        Row rowMyAppUser = null;
        try {
            final ReadOnlyPersistence persistence = MetaManagerBeanImpl.getPersistence();
            final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table("MyAppUsers"));
            selectQuery.addSelectColumn(new Column((String)null, "*"));
            final Join join = new Join("MyAppUsers", "Profiles", new String[] { "PROFILE_ID" }, new String[] { "PROFILE_ID" }, 2);
            selectQuery.addJoin(join);
            final Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), (Object)userId, 0);
            selectQuery.setCriteria(crit);
            final DataObject dob = persistence.get(selectQuery);
            if (dob.size("MyAppUsers") != 0) {
                final Iterator<Row> rowsMyAppUser = dob.getRows("MyAppUsers");
                while (rowsMyAppUser.hasNext()) {
                    rowMyAppUser = rowsMyAppUser.next();
                    final Map<String, String> profileDetails = new HashMap<String, String>();
                    // The profile is looked up in the joined result. If no profile row is found,
                    // the get below throws, and the outer catch returns the partial map.
                    final Row profileRow = dob.getRow("Profiles", new Criteria(new Column("Profiles", "PROFILE_ID"), rowMyAppUser.get("PROFILE_ID"), 0));
                    profileDetails.put("UserStatus", (String)rowMyAppUser.get("STATUS"));
                    profileDetails.put("ProfileStatus", (String)profileRow.get("STATUS"));
                    profileDetails.put("ProfileName", (String)profileRow.get("NAME"));
                    appDetails.put((Long)rowMyAppUser.get("APPLICATION_ID"), profileDetails);
                }
            }
        }
        catch (Exception exep) {
            ZohoCreator.LOGGER.log(Level.SEVERE, "[DASHBOARD_APPLISTING] ::  Exception while fetching MyAppUsers Entry for the UserId : " + userId, exep);
        }
        return appDetails;
    }
    
    @Override
    public void deleteMigratedView(final Long scopeId, final String appLinkName, final String viewLinkName) throws Exception {
        final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        final ZCApplication zcApp = mmb.getApplication(appLinkName);
        final ZCView zcView = zcApp.getView(viewLinkName);
        ReportMigration.deleteMigratedView(scopeId, zcApp, Arrays.asList(new AppCreator_Views[] { zcView.getViewEntity() }));
    }
    
    @Override
    public List newVersionInstall(final WorkflowBean wfBean, final boolean isImport, final String sharedBy, final Long packageId, final Long versionId) throws Exception {
    	List infoList = null;
    	Long loginUser = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
        AppScriptUtil.isPackagePublish.set(false);
        final ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);
        final Long clientSpaceId = wfBean.getOwnerZUID();
        final Long loginUserZuid = wfBean.getLoginZUID();
        // The order of entries is fixed: link name, owner ZUID, app id, super-admin ZUID, app
        // name. All are strings, and index 2 is parsed back below.
        infoList = new ArrayList();
        infoList.add(appBean.getAppLinkName());
        // String concatenation turns a null id into the text "null", and Long.parseLong on that at
        // 158 would throw.
        infoList.add(appBean.getOwnerZUID() + "");
        infoList.add(appBean.getAppID() + "");
        infoList.add(loginUser + "");
        infoList.add(appBean.getAppName());            
        final ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(clientSpaceId);            
        final ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
        final JSONObject patchJson = PackageUtil.getAppMetaInfo(zcapp, false);
        final boolean isOrg = zcuser.getIsOrg();
        final Long loginUserId = getUserIdFromZuid(loginUserZuid);
        BusinessUtil.updateAppBetaFeature(appBean.getAppID(), clientSpaceId);

        // Runs when the super-admin ZUID differs from the space owner, or whenever the space is an
        // org. Rows written in this block are stored at once, before and apart from the single
        // write at 218, so they stay even if a later step throws.
        if (!loginUser.equals(clientSpaceId) || isOrg) {
            final Criteria cr = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), (Object)Long.parseLong(infoList.get(2).toString()), 0);
            final DataObject appDO = AppCreatorUtil.getPersistence().get("Application_Owner", cr);
            Row row = appDO.getRow("Application_Owner");
            // The owner row is added only if the app has none, so running this again does not add
            // a second owner.
            if (row == null) {
                row = new Row("Application_Owner");
                row.set("APPLICATION_ID", (Object)Long.parseLong(infoList.get(2).toString()));
                row.set("USER_ID", (Object)loginUserId);
                appDO.addRow(row);
                AppCreatorUtil.getPersistence().update(appDO);               
            }
            if (isOrg && !zcuser.isServiceCreatorClientAccount()) {
               
                OrgUtil.populateDefaultTeamsAndRoles(Long.parseLong(infoList.get(2).toString()), loginUserId, null, clientSpaceId.toString());
                final String roleName = "CEO";
                OrgUtil.addAppUser(loginUserId, Long.parseLong(infoList.get(2).toString()), "", roleName, "Administrator", "Active", clientSpaceId.toString());
                OrgUtil.addUsersToReport(-102L, Long.parseLong(infoList.get(2).toString()), clientSpaceId.toString());
            }
            // The hidden managed package is built for developer accounts, and also for every
            // install that is not an import.
            if (zcuser.isCreatorDeveloperAccount() || !isImport) {
                final Long packageID = PackageUtil.createPackage(zcapp.getApplicationName(), PackageConstants.PackageType.MANAGED.getIntValue(), 2, "Hidden Package for Creator Platform", loginUserId, "Active", zcapp.getApplicationId());
                PackageUtil.addComponentsToPackage(packageID, patchJson, zcapp.getApplicationId(), loginUserId);
            }
        }
        
        if (!isImport) {
        	boolean isInstalledfromGallery = DeveloperUtil.isGalleryAppAccount(sharedBy);            
            DataObject dobj = DataAccess.constructDataObject();
            Row installedPackageRow = new Row("Installed_Packages");
            installedPackageRow.set("APPLICATION_ID", appBean.getAppID());
            // A null or non-numeric sharedBy throws NumberFormatException here, after the
            // Application_Owner, team and package writes above are already stored.
            installedPackageRow.set("DEVELOPER_ACCOUNT", Long.parseLong(sharedBy));
            installedPackageRow.set("INSTALLED_BY", loginUserId);
            installedPackageRow.set("PACKAGE_ID", packageId);
            installedPackageRow.set("PACKAGE_VERSION_ID", versionId);
            installedPackageRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
            installedPackageRow.set("UPDATED_BY", loginUserId);
            installedPackageRow.set("UPDATED_TIME", new Timestamp(System.currentTimeMillis()));
            dobj.addRow(installedPackageRow);
            // The id is read from the row just after it joins dobj. The Installed_Versions row and
            // every Managed_Components row take it from this row, and all of them are stored
            // together by the one update at 218.
            Object installedPackageId = installedPackageRow.get("INSTALLED_PACKAGE_ID");
            Row installedVersionRow = new Row("Installed_Versions");
            installedVersionRow.set("INSTALLED_PACKAGE_ID", installedPackageId);
            installedVersionRow.set("PACKAGE_VERSION_ID", versionId);
            installedVersionRow.set("INSTALLED_BY", loginUserId);
            installedVersionRow.set("INSTALLED_TIME", new Timestamp(System.currentTimeMillis()));
            dobj.addRow(installedVersionRow);

            // Components are recorded as managed only for apps not shared from a gallery account.
            // The app is marked managed only if it has at least one unique component, and this
            // marking happens before dobj is stored.
            if (!isInstalledfromGallery) {
            	boolean hasManagedComponents = false;
            	Iterator<Unique_Components> unique_componets = getUniqueComponents(appBean.getAppID()).getUniqueComponentsEntities();
            	while (unique_componets.hasNext()) {
            		Unique_Components unique_component = unique_componets.next();
            		Row managedComponentRow = new Row("Managed_Components");
            		managedComponentRow.set("UNIQUE_COMPONENT_ID", unique_component.getUniqueComponentId());
            		managedComponentRow.set("ORIGINAL_LINK_NAME", "Managed");
            		managedComponentRow.set("INSTALLED_PACKAGE_ID", dobj.getRow("Installed_Packages").get("INSTALLED_PACKAGE_ID"));
            		dobj.addRow(managedComponentRow);
            		hasManagedComponents = true;
            	}
            	if (hasManagedComponents) {
            		PackageUtil.markManagedApp(zcapp);
            	}
            }
            // The only write of the install rows, and it happens only when isImport is false. If
            // anything above throws, none of the Installed_Packages, Installed_Versions or
            // Managed_Components rows are stored.
            ZohoCreatorUtil.getPersistence().update(dobj);
        }
        return infoList;
    }
    
    @Override
    public boolean relTableContainsDuplicates(final String relTableName, final String columnName) throws Exception {
        DataSet ds = null;
        Connection con = null;
        boolean hasDuplicates = false;
        try{
			Table tab = new Table(relTableName);
    		SelectQuery selectQuery = new SelectQueryImpl(tab);
    		Column pkColumn   = Column.getColumn(tab.getTableName(),columnName);
    		
    		// The count value is never read; only whether a row comes back matters.
    		Column countColumn = new Column(null, "*").count();
    		Criteria criteria = new Criteria(pkColumn.count(), new Integer(1), 5);

    		List colList = new ArrayList();
    		colList.add(pkColumn);		
    		
    		GroupByClause group = new GroupByClause(colList, criteria);
    		selectQuery.addSelectColumn(countColumn);
    		selectQuery.setGroupByClause(group);
    		RelationalAPI relapi = RelationalAPI.getInstance();			
    		con = null;
    		con = relapi.getConnection();
    		ds = relapi.executeQuery(selectQuery,con);
    		if(ds.next()){
    			hasDuplicates = true;
    		}
        } finally{
        	if(ds != null){
	        	try {
	        		ds.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error while close DataSet", e);
				}
        	}
        	if(con != null){
	        	try {
	        		con.close();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error while close RelationalAPI Connection", e);
				}
        	}
        }
		return hasDuplicates;
	}
    
    @Override
    public void migrateDeveloperAccount(final String ownerSpaceId, final boolean isScreenShotsIncluded, final boolean publish_apps) throws Exception {
        final Persistence publicPers = PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence();
        final Long creator_userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(ownerSpaceId));
        
        // If the user has no Spaceids row, getFirstRow gives null and the set below throws.
        final DataObject spaceIdsDobj = publicPers.get("Spaceids", new Criteria(new Column("Spaceids", "CREATOR_USER_ID"), creator_userId, 0));
        final Row spaceIdsRow = spaceIdsDobj.getFirstRow("Spaceids");
        spaceIdsRow.set("TYPE", Integer.valueOf(8));
        spaceIdsDobj.updateRow(spaceIdsRow);
        publicPers.update(spaceIdsDobj);
        
        final Long loginUserId = getUserIdFromZuid(MetaManagerBeanImpl.getInstance().getSuperAdminZuid());
        final List<WebApplication> appsList = getPersonalApps();
        final Iterator appsIterator = appsList.iterator();
        final Persistence pers = AppCreatorUtil.getPersistence();
        final SelectQuery selectQuery = (SelectQuery)new SelectQueryImpl(new Table("APPLICATION_INFO"));
        selectQuery.addSelectColumn(new Column((String)null, "*"));
        // Both tables are read in full once, then matched in memory for each app.
        final DataObject dobj1 = pers.get(selectQuery);
        
        final SelectQuery selectQuery2 = (SelectQuery)new SelectQueryImpl(new Table("APPLICATION_DOCUMENTS"));
        selectQuery2.addSelectColumn(new Column((String)null, "*"));
        final DataObject dobj2 = pers.get(selectQuery2);
        final Set<Long> versionIdSet = new HashSet<Long>();
        
        while (appsIterator.hasNext()) {
            final WebApplication webApp = (WebApplication)appsIterator.next();
            final Long applicationId = webApp.getApplicationId();
            final ZCApplication zcapp = getZCApplication(applicationId);
            final String appLinkName = zcapp.getApplicationLinkName();
            // An app is matched to its info row by CALLBACK_URL equal to its link name. Apps with
            // no match get no package at all.
            final Row appInfoRow = dobj1.getRow("APPLICATION_INFO", new Criteria(new Column("APPLICATION_INFO", "CALLBACK_URL"), (Object)appLinkName, 0));
            if (appInfoRow != null) {
                final String applnName = zcapp.getApplicationName();
                final JSONObject patchJson = PackageUtil.getAppMetaInfo(zcapp, false);
                final Long packageID = PackageUtil.createPackage(applnName, PackageConstants.PackageType.MANAGED.getIntValue(), 2, "Hidden Package for Creator Platform", loginUserId, "Active", zcapp.getApplicationId());
                PackageUtil.addComponentsToPackage(packageID, patchJson, zcapp.getApplicationId(), loginUserId);
                if (publish_apps) {
                    MetaManagerBeanImpl.getInstance().getPackage(packageID);
                    final Long packageVersionId = PackageUtil.createVersionForSchedule(patchJson, zcapp, packageID, "1.0", ownerSpaceId, loginUserId, applnName + " - 1.0", "New Updates in " + applnName);
                    versionIdSet.add(packageVersionId);
                }
                if (!isScreenShotsIncluded || dobj1.isEmpty()) {
                    continue;
                }
                // Screenshots are linked through the info row's APP_ID, not through the Creator
                // application id.
                final Long appId = (Long)appInfoRow.get("APP_ID");
                final DataObject dobj3 = DataAccess.constructDataObject();
                final Iterator screenShotsIter = dobj2.getRows("APPLICATION_DOCUMENTS", new Criteria(new Column("APPLICATION_DOCUMENTS", "APP_ID"), (Object)appId, 0));
                while (screenShotsIter.hasNext()) {
                    final Row screenShotRow = (Row)screenShotsIter.next();
                    final Row pkgScreenshotRow = new Row("Package_Screenshots");
                    pkgScreenshotRow.set("PACKAGE_ID", (Object)packageID);
                    pkgScreenshotRow.set("FILE_PATH", screenShotRow.get("FILE_PATH"));
                    dobj3.addRow(pkgScreenshotRow);
                }
                // Called once per matched app, even when there are no screenshots.
                pers.add(dobj3);
            }
        }
        // Marks every version created in this run in one query after the loop. If the loop throws,
        // the versions already created are left unmarked.
        final UpdateQuery updateQuery = (UpdateQuery)new UpdateQueryImpl("Package_Versions");
        final Criteria criteria = new Criteria(new Column("Package_Versions", "PACKAGE_VERSION_ID"), (Object)versionIdSet.toArray(), 8);
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("STATUS", (Object)"Published to Marketplace");
        ZohoCreatorUtil.getPersistence().update(updateQuery);
    }
    

	@Override
	public String getFileContent(final Long fileId) throws Exception {
		return TemplatesUtil.getInstance().getFileContent(fileId);
	}
	
	@Override
	public ApplicationBean populateApp(final WorkflowBean wfBean) throws Exception {
		return DelugePopulationUtil.populateApp(wfBean);
	}

	@Override
	public void setDefaultPaymentGateway(final Long connectionId) throws MissingMetaObjectException, Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Payment_Config"));		
		query.addSelectColumn(new Column(null,"*"));
		// Fetches the rows compared against connectionId, together with rows that have no
		// connection, and points all of them at connectionId.
		Criteria crit = new Criteria(new Column("Payment_Config","PAYMENT_CONNECTION_ID"), connectionId, 1);
		crit = crit.or(new Column("Payment_Config","PAYMENT_CONNECTION_ID"), null, 0);
		query.setCriteria(crit);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Iterator<Row> rows = dob.getRows("Payment_Config");
		Map<Long, Long> connectionMap = new HashMap<Long, Long>();
		while (rows.hasNext()) {
			Row row = rows.next();
			Long oldConnectionId = (Long)row.get("PAYMENT_CONNECTION_ID");
			Long formId = (Long)row.get("FORM_ID");
			ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
			// Keeps only the first old connection seen for each application. Other old ids from
			// rows of the same app are not passed on, and the kept id may be null.
			if (!connectionMap.containsKey(form.getApplicationId())) {
				connectionMap.put(form.getApplicationId(), oldConnectionId);
			}
			row.set("PAYMENT_CONNECTION_ID", connectionId);
			dob.updateRow(row);
		}
		// The rows are stored first, and the connection references are updated for each app
		// afterwards.
		ZohoCreatorUtil.getPersistence().update(dob);
		for(Long appId : connectionMap.keySet()) {
			Long oldConnectionId = connectionMap.get(appId);
			ConnectionReferenceUtil.addEditApplicationConnection(appId, connectionId, oldConnectionId);
		}
	}
	
	@Override
    public void doRecordSyncRescheduling(final Long jobId, final Long accountId) throws Exception {
        // The job's task inputs are removed whether or not a new schedule is created.
        AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), (Object)jobId, 0));

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Record_Sync"));
        selectQuery.addSelectColumn(new Column("Record_Sync", "ACCOUNT_ID"));
        selectQuery.setCriteria(new Criteria(new Column("Record_Sync", "ACCOUNT_ID"), (Object)accountId, 0));
        // A single row is enough to decide whether any sync exists for the account.
        selectQuery.setRange(new Range(0, 1));
        boolean shouldCreateNewSchedule;
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			shouldCreateNewSchedule = dataSet.next();
        }

        if(shouldCreateNewSchedule){
            RecordSyncUtil.createScheduleForDataSync();
        }
    }


	@Override
	public void checkAndCreateZiaRecordSyncSchedule(final Long jobId, final Long formID) throws Exception {

		AppCreatorUtil.getPersistence().delete(new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), (Object) jobId, 0));

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Zia_Record_Sync"));
		selectQuery.addSelectColumn(new Column("Zia_Record_Sync", "*"));
		selectQuery.setCriteria(new Criteria(new Column("Zia_Record_Sync", "FORM_ID"), (Object) formID, 0));
		selectQuery.setRange(new Range(0, 1));

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

		// A schedule is created for this one form only when the fetch returned Zia_Record_Sync
		// data.
		if (dataObject.containsTable("Zia_Record_Sync")) {
			List<Long> formIDS = new ArrayList<>();
			formIDS.add(formID);

			ZiaRecordSyncUtil.createScheduleForDataSync(formIDS);
		}

	}

	/**
	 * Updates the component ID, type and modified date of the
	 * Unique_Components rows matching the old component ID and type.
	 */
	private void updateuniquecomponents(Long oldcomponentId,Long newComponentId,int type,int oldtype,Timestamp date)
	{

		try
		{
			UpdateQuery query = new UpdateQueryImpl("Unique_Components");

			Criteria crit=new Criteria( new Column("Unique_Components","COMPONENT_ID"),oldcomponentId,0);
			// Both the old ID and the old type must match, so rows with the same ID under another
			// type are not changed.
			crit=crit.and(new Criteria( new Column("Unique_Components","TYPE"),oldtype,0));
			query.setCriteria(crit);
			query.setUpdateColumn("COMPONENT_ID",newComponentId);
			query.setUpdateColumn("TYPE",type);
			query.setUpdateColumn("MODIFIED_DATE",date);

			ZohoCreatorUtil.getPersistenceLite().update(query);
		}
		catch(DataAccessException e)
		{
			// Update failures are only logged, so the caller cannot tell whether any row changed.
			LOGGER.log(Level.SEVERE,"Error in updateuniquecomponents " +e.getMessage());
		}
	}

	private DataObject getUniqueComponent(Long componentId,int type)
	{
		try
		{
			SelectQuery qry1 = new SelectQueryImpl(new Table("Unique_Components"));
			qry1.addSelectColumn(new Column(null,"*"));

			Criteria crit=new Criteria( new Column("Unique_Components","COMPONENT_ID"),componentId,0);
			crit=crit.and(new Criteria( new Column("Unique_Components","TYPE"),type,0));
			qry1.setCriteria(crit);

			DataObject uniquedobj = ZohoCreatorUtil.getPersistence().get(qry1);

			return uniquedobj;
		}
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE,"Error in getUniqueComponent " +e.getMessage());
		}

		// Reached only after a DataAccessException, so callers must handle null.
		return null;
	}
	private boolean hasuniquecomponent(Long componentId,int type)
	{
		try
		{
			DataObject dobj=getUniqueComponent(componentId,type);

			// A null DataObject from a failed lookup throws here and is caught below, so a lookup
			// error also reads as false.
			if(!dobj.containsTable("Unique_Components"))
				return false;
			else
				return true;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Error in hasuniquecomponent " +e.getMessage());
		}
		return false;
	}
	private void deleteUniqueComponents(Long uniquecomponentId)
	{
		Criteria criteria = new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"),uniquecomponentId , 0);
		try
		{
			ZohoCreatorUtil.getPersistence().delete(criteria);
		}catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE,"Error in deleteUniqueComponents " +e.getMessage());
		}

	}

	private Long getworkflowID(Long componentId,int eventType,int actionType,int customProcessType)
	{

		Long workflowid = null;

		PrintWriter out = null;
		try{

			SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Events"));
			query.addSelectColumn(new Column(null,"*"));

			// The two joins chain events to groups to actions, so the criteria below can filter
			// events by action columns.
			query.addJoin(new Join("App_Workflow_Events","App_Workflow_Groups",new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"},2));

			query.addJoin(new Join("App_Workflow_Groups","App_Workflow_Actions",new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"},2));

			Criteria crit=new Criteria( new Column("App_Workflow_Events","FORM_ID"),componentId,0);
			crit=crit.and(new Criteria( new Column("App_Workflow_Events","EVENT_TYPE"),eventType,0));

			crit=crit.and(new Criteria(new Column("App_Workflow_Actions","TYPE"),actionType,0));

			crit=crit.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),customProcessType,0));

			query.setCriteria(crit);

			DataObject workflowdobj=ZohoCreatorUtil.getPersistence().get(query);

			if(workflowdobj.containsTable("App_Workflow_Events"))
			{
				// Only the first matching event row is read, so if several workflows match, one
				// WORKFLOW_ID is returned and the rest are ignored.
				Row worklow=workflowdobj.getRow("App_Workflow_Events");

				workflowid=(Long)worklow.get("WORKFLOW_ID");
			}

			return workflowid;

		}catch(Exception e){
			// Any failure, including a query error, returns null just like "no match", and nothing
			// is logged.
			return null;
		}
	}

    /**
     * Migrates a developer account to the C5 component model: re-points the unique components of each
     * application to their C5 counterparts and creates the matching package component rows.
     */
    @Override
	public String migrationDeveloperAccounttoC5(String developerScope) {
		// Returns "success" when every application is migrated. Returns an "Error in Migration"
		// string when a SECTIONC5 or PAGEC5 row already exists for a target id. Any exception is
		// rethrown instead of being turned into a string.
		try {

			// These status renames hit every Package_Versions row with the matching status, not
			// only the rows of developerScope, because the criteria is on STATUS alone. They run
			// once, before any application is visited.
			UpdateQuery pckgVersionsQuery = new UpdateQueryImpl("Package_Versions");
			pckgVersionsQuery.setCriteria(new Criteria(new Column("Package_Versions", "STATUS"),
					PackageConstants.PackageComponentStatus.NONE.getStringValue(), 0));
			pckgVersionsQuery.setUpdateColumn("STATUS", "C4Deprecated");
			ZohoCreatorUtil.getPersistenceLite().update(pckgVersionsQuery);

			UpdateQuery pckgVersionsQuery1 = new UpdateQueryImpl("Package_Versions");
			pckgVersionsQuery1.setCriteria(new Criteria(new Column("Package_Versions", "STATUS"),
					"Published to Marketplace", 0));
			pckgVersionsQuery1.setUpdateColumn("STATUS", "Published to Marketplace C4");
			ZohoCreatorUtil.getPersistenceLite().update(pckgVersionsQuery1);

			UpdateQuery pckgVersionsQuery2 = new UpdateQueryImpl("Package_Versions");
			pckgVersionsQuery2.setCriteria(new Criteria(new Column("Package_Versions", "STATUS"),
					"Waiting for Approval", 0));
			pckgVersionsQuery2.setUpdateColumn("STATUS", "Waiting for Approval C4");
			ZohoCreatorUtil.getPersistenceLite().update(pckgVersionsQuery2);

			SelectQuery qry1 = new SelectQueryImpl(new Table("WebApplication"));
			qry1.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
			qry1.addSelectColumn(new Column("WebApplication", "STATUS"));
			Criteria statusCriteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
			qry1.setCriteria(statusCriteria);
			DataObject webappObj = ZohoCreatorUtil.getPersistence().get(qry1);
			if (webappObj.containsTable("WebApplication")) {
				Iterator<Row> webappList = webappObj.getRows("WebApplication");
				Row webappRow = null;
				while (webappList.hasNext()) {
					webappRow = webappList.next();
					Long webapplicationid = ((Long) webappRow.get("APPLICATION_ID"));
					LOGGER.log(Level.INFO, "Migrating the application " + webapplicationid);
					// zcapp is only needed by the section branch, but it is fetched once for every
					// application.
					ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(webapplicationid);
					ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance()
							.getUniqueComponents(webapplicationid);
					Iterator<Unique_Components> uc = zcuniqueComponents.getUniqueComponentsEntities();
					while (uc.hasNext()) {
						Unique_Components unique_component = uc.next();
						// Rows already marked DELETED are left exactly as they are.
						if (PackageConstants.PackageComponentStatus.DELETED.getStringValue()
								.equals(unique_component.getStatus())) {
							continue;
						}
						// section
						if (unique_component.getType() == PackageConstants.PackageComponentType.SECTION.getIntValue()) {
							// get the section id
							Long oldComponentId = unique_component.getComponentId();
							LOGGER.log(Level.INFO, "section getting migrated - component_id :{0}",
									new Object[] { oldComponentId });
							// The legacy section id is resolved as an application page. Its link
							// name then locates the section web entity, whose id becomes the new
							// component id. So old and new ids differ here, unlike in the page
							// branch.
							String section_link_name = zcapp.getApplicationPageEntity(unique_component.getComponentId())
									.getPageLinkName();
							LOGGER.log(Level.INFO, "section getting migrated - linkname fetched :{0,e}",
									new Object[] { section_link_name });
							Long newComponentId = zcapp.getApplicationSectionWebEntity(section_link_name)
									.getSectionId();

							// A SECTIONC5 row that already exists for the target id stops the
							// whole migration. Changes already made are not reverted by this
							// method: the status renames and earlier applications and rows stay
							// changed. The user property update at the end is also skipped.
							if (hasuniquecomponent(newComponentId, PackageConstants.PackageComponentType.SECTIONC5.getIntValue())) {
								return "Error in Migration - section patch";
							}
							updateuniquecomponents(oldComponentId, newComponentId,
									PackageConstants.PackageComponentType.SECTIONC5.getIntValue(),
									PackageConstants.PackageComponentType.SECTION.getIntValue(), unique_component.getModifiedDate());

						}
						

						if (unique_component.getType() == PackageConstants.PackageComponentType.PAGE.getIntValue()) {
							// Pages keep their component id, and only the type changes from PAGE
							// to PAGEC5. An existing PAGEC5 row for that id stops the whole
							// migration, just like the section check.
							Long oldComponentId = unique_component.getComponentId();
							if (hasuniquecomponent(oldComponentId, PackageConstants.PackageComponentType.PAGEC5.getIntValue())) {
								return "Error in Migration - Page C5 patch";
							}
							updateuniquecomponents(oldComponentId, oldComponentId,
									PackageConstants.PackageComponentType.PAGEC5.getIntValue(),
									PackageConstants.PackageComponentType.PAGE.getIntValue(), unique_component.getModifiedDate());
						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMADDONLOAD
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							// The workflow is looked up from the form id plus three numeric
							// arguments. The second argument is 1 for the add types, 2 for edit
							// and 3 for delete, and the last one differs per event. When no
							// workflow is found, the legacy row is left untouched.
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 3);
							if (workFlowId != null) {
								// The first legacy row that reaches a workflow is converted in
								// place to FORMWORKFLOWC5, with the workflow id as its component
								// id.
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									// Several legacy rows can resolve to the same workflow id.
									// Only one FORMWORKFLOWC5 row is kept: the legacy row is
									// dropped, and the surviving C5 row takes the later of the two
									// modified dates. For example, if the existing C5 row is at
									// T=10 and the legacy row at T=12, the C5 row moves to T=12.
									// If the legacy row were at T=8, the C5 row would be left as
									// it is. The branches below repeat this merge.
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMADDONVALIDATE
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 1);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))
									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMADDONSUCCESS
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 2);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMEDITONLOAD
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 2, 17, 14);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMEDITONVALIDATE
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 2, 17, 12);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMEDITONSUCCESS
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 2, 17, 13);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMDELETEONVALIDATE
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 3, 17, 15);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMDELETEONSUCCESS
								.getIntValue()) {
							Long oldComponentId = unique_component.getComponentId();
							Long workFlowId = this.getworkflowID(oldComponentId, 3, 17, 16);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(oldComponentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
													.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMFIELDONCHANGE
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							// Field-level types store a field id. The workflow is looked up
							// through the field's form id, but the field id is still passed as the
							// old component id when the row is converted.
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 11);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(componentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}
						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMFIELDONUPDATE
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 2, 17, 10);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(componentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMSUBFORMFIELDONADDROW
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 23);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(componentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}
						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMSUBFORMFIELDONDELETEROW
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 24);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									updateuniquecomponents(componentId, workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component.getType(),
											unique_component.getModifiedDate());
								else {
									deleteUniqueComponents(unique_component.getUniqueComponentId());
									DataObject uniquecomponent = getUniqueComponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workFlowId,
													workFlowId,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													unique_component.getModifiedDate());
										}
									}

								}
							}

						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMBUTTONONCLICK
								.getIntValue()) {
							Long componentId = unique_component.getComponentId();
							// Button workflows come from Form_Button_Workflow, keyed by button id.
							// Only the first row found is used. A button with no row there, or
							// with a null WORKFLOW_ID, stays unconverted.
							SelectQuery btnqry = new SelectQueryImpl(new Table("Form_Button_Workflow"));
							btnqry.addSelectColumn(new Column(null, "*"));
							btnqry.setCriteria(new Criteria(new Column("Form_Button_Workflow", "BUTTON_ID"), componentId,
									0));
							DataObject buttonObj = ZohoCreatorUtil.getPersistence().get(btnqry);
							Long workFlowId = null;
							if (buttonObj.containsTable("Form_Button_Workflow")) {
								workFlowId = (Long) buttonObj.getRow("Form_Button_Workflow").get("WORKFLOW_ID");
								if (workFlowId != null) {
									if (!hasuniquecomponent(workFlowId,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

										updateuniquecomponents(componentId, workFlowId,
												PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(), unique_component
														.getType(),
												unique_component.getModifiedDate());
									else {
										deleteUniqueComponents(unique_component.getUniqueComponentId());
										DataObject uniquecomponent = getUniqueComponent(workFlowId,
												PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
										if (uniquecomponent.containsTable("Unique_Components")) {
											Row row = uniquecomponent.getRow("Unique_Components");
											Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
											if (date.compareTo(unique_component.getModifiedDate()) < 0) {
												updateuniquecomponents(workFlowId,
														workFlowId,
														PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
														PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
														unique_component.getModifiedDate());
											}
										}

									}
								}
							}

						}

						// This branch works differently from the other workflow branches. It
						// inserts a fresh FORMWORKFLOWC5 row and keeps the legacy row. When a C5
						// row already exists for the workflow, nothing is changed.
						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMSUBFORMFIELD
								.getIntValue()) {
							LOGGER.log(Level.INFO, "formfieldworkflow migration : uniquecomponentid :: "
									+ unique_component.getUniqueComponentId() + "  componentid "
									+ unique_component.getComponentId());
							Long componentId = unique_component.getComponentId();
							Long oldComponentId = MetaManagerBeanImpl.getInstance().getFormField(componentId)
									.getFormId();
							Long workFlowId = this.getworkflowID(oldComponentId, 1, 17, 21);
							if (workFlowId != null) {
								if (!hasuniquecomponent(workFlowId,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue())) {
									// The package link is copied from the legacy row's package
									// component, if it has one. A version row is added only when
									// that component had at least one version row and the package
									// has a latest version. The new version row points at the
									// latest version, not at the versions that were found.
									SelectQuery pckgComponent = new SelectQueryImpl(new Table("Package_Components"));
									pckgComponent.addSelectColumn(new Column(null,"*"));
									pckgComponent.setCriteria(new Criteria(new Column("Package_Components","UNIQUE_COMPONENT_ID"),
											unique_component.getUniqueComponentId(),0));
									DataObject pckgComponentobjc = ZohoCreatorUtil.getPersistence().get(pckgComponent);
									DataObject dobj = DataAccess.constructDataObject();
									Row uniqueComponentRow = new Row("Unique_Components");
									uniqueComponentRow.set("COMPONENT_ID", workFlowId);
									uniqueComponentRow.set("TYPE",PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									uniqueComponentRow.set("APPLICATION_ID", unique_component.getApplicationId());
									uniqueComponentRow.set("STATUS", unique_component.getStatus());
									uniqueComponentRow.set("ADDED_DATE", unique_component.getAddedDate());
									uniqueComponentRow.set("MODIFIED_DATE", unique_component.getModifiedDate());
									dobj.addRow(uniqueComponentRow);

									if(pckgComponentobjc.containsTable("Package_Components")) {
										Row pckgComponentRow = pckgComponentobjc.getRow("Package_Components");
										Row packageComponentRow = new Row("Package_Components");
										packageComponentRow.set("PACKAGE_ID", pckgComponentRow.get("PACKAGE_ID"));
										// The new row's UNIQUE_COMPONENT_ID is read before
										// anything is stored. Both rows go into the same
										// DataObject and are written by the single update call
										// below, so keep them together.
										packageComponentRow.set("UNIQUE_COMPONENT_ID",
												uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
										packageComponentRow.set("ADDED_BY", (Long) pckgComponentRow.get("ADDED_BY"));
										packageComponentRow.set("STATUS", (String) pckgComponentRow.get("STATUS"));
										packageComponentRow.set("ADDED_DATE", (Timestamp) pckgComponentRow.get("ADDED_DATE"));
										dobj.addRow(packageComponentRow);

										SelectQuery pckgComponentVersion = new SelectQueryImpl(
												new Table("Package_Component_Versions"));
										pckgComponentVersion.addSelectColumn(new Column(null, "*"));
										pckgComponentVersion.setCriteria(new Criteria(
												new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"),
												(Long) pckgComponentRow.get("PACKAGE_COMPONENT_ID"),
												0));
										DataObject pckgComponentversionobjc = ZohoCreatorUtil.getPersistence()
												.get(pckgComponentVersion);
										if (pckgComponentversionobjc.containsTable("Package_Component_Versions")) {

											ZCPackage zcPackage = getPackage((Long) pckgComponentRow.get("PACKAGE_ID"));
											String latestversion = zcPackage.getLatestVersion();
											if (latestversion != null) {
												Long versionId = zcPackage
														.getPackageVersionEntity(zcPackage.getLatestVersion())
														.getPackageVersionId();
												Row packageComponentVersionRow = new Row(
														"Package_Component_Versions");
												packageComponentVersionRow.set("PACKAGE_COMPONENT_ID",
														packageComponentRow.get("PACKAGE_COMPONENT_ID"));
												packageComponentVersionRow.set("PACKAGE_VERSION_ID", versionId);
												packageComponentVersionRow.set("STATUS", "Added");
												packageComponentVersionRow.set("LINK_NAME","workflow");
												dobj.addRow(packageComponentVersionRow);
											}

										}
									}
										// This update runs whether or not a package component was
										// found. With none found, only the unique component row is
										// written.
										ZohoCreatorUtil.getPersistence().update(dobj);
										
									
								}

							}

						}

						// The workflow for a schedule is found by scanning this application's
						// actions whose CUSTOM_PROCESS_TYPE is 19. The match is the action whose
						// CONFIG JSON has an "eventid" equal to the schedule's component id. The
						// first match is used. With no match, the row keeps its legacy type.
						if (unique_component.getType() == PackageConstants.PackageComponentType.SCHEDULEFORM
								.getIntValue()
								|| unique_component.getType() == PackageConstants.PackageComponentType.SCHEDULECUSTOM
										.getIntValue()) {
							int type = unique_component.getType();
							Long componentId = unique_component.getComponentId();
							SelectQuery actionQuery = new SelectQueryImpl(new Table("App_Workflows"));
							actionQuery.addSelectColumn(new Column(null, "*"));
							actionQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups",
									new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" },
									1));
							actionQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
									new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" },
									1));
							Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"),
									webapplicationid, 0);
					
							criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE")
									, 19 , 0));
							actionQuery.setCriteria(criteria);
							DataObject actionDObj = ZohoCreatorUtil.getPersistence().get(actionQuery);
							Iterator<Row> actionRows = actionDObj.getRows("App_Workflow_Actions");
							while (actionRows.hasNext()) {
								Row actionRow = actionRows.next();
								String actionConfig = (String) actionRow.get("CONFIG");
								// Every candidate action's CONFIG is parsed, even when it has no
								// "eventid". A value that is not a JSON object makes the
								// constructor throw, and that ends the whole migration through the
								// catch below.
								JSONObject actionJson = new JSONObject(actionConfig);
								if (actionJson.has("eventid")) {
									Long eventId = actionJson.getLong("eventid");
									if (eventId.equals(componentId)) {
										Long groupId = (Long) actionRow.get("GROUP_ID");
										SelectQuery app_workflow = new SelectQueryImpl(new Table("App_Workflow_Groups"));
										app_workflow.addSelectColumn(new Column(null, "*"));
										app_workflow.setCriteria(new Criteria(new Column("App_Workflow_Groups", "GROUP_ID"),
												groupId, 0));
										DataObject app_workflowobjc = ZohoCreatorUtil.getPersistence().get(app_workflow);
										if (app_workflowobjc.containsTable("App_Workflow_Groups")) {
											Row appworkflowrow = app_workflowobjc.getRow("App_Workflow_Groups");
											Long workflowId = (Long) appworkflowrow.get("WORKFLOW_ID");
											updateuniquecomponents(componentId, workflowId,
													PackageConstants.PackageComponentType.SCHEDULEC5.getIntValue(), type,
													unique_component.getModifiedDate());
											// The loop stops at the first matching action, so a
											// schedule is re-pointed to one workflow only.
											break;
										}
									}

								}

							}
						}

						if (unique_component.getType() == PackageConstants.PackageComponentType.FORMAUTOMATION
								.getIntValue()) {
							int type = unique_component.getType();
							Long componentId = unique_component.getComponentId();
							SelectQuery actionQuery = new SelectQueryImpl(new Table("App_Workflows"));
							actionQuery.addSelectColumn(new Column(null, "*"));
							actionQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups",
									new String[] { "WORKFLOW_ID" }, new String[] { "WORKFLOW_ID" },
									1));
							actionQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
									new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" },
									1));
							Criteria criteria = new Criteria(new Column("App_Workflows", "APPLICATION_ID"),
									webapplicationid, 0);
							criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "TYPE")
									, 17, 1));
							actionQuery.setCriteria(criteria);
							DataObject actionDObj = ZohoCreatorUtil.getPersistence().get(actionQuery);
	
							// Rows come from App_Workflow_Groups, so one workflow can appear once
							// per group. Each pass writes its own update before the next check, so
							// a repeated workflow takes the date-update path instead of getting a
							// second C5 row.
							Iterator<Row> actionRows = actionDObj.getRows("App_Workflow_Groups");
							while (actionRows.hasNext()) {
								Row actionRow = actionRows.next();
								boolean isupdateNeeded = false;
								Long workflowID= (Long) actionRow.get("WORKFLOW_ID");
								if (hasuniquecomponent(workflowID,
										PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue()))

									isupdateNeeded=true;
								if (isupdateNeeded) {
									DataObject uniquecomponent = getUniqueComponent(workflowID,
											PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									if (uniquecomponent.containsTable("Unique_Components")) {
										Row row = uniquecomponent.getRow("Unique_Components");
										Timestamp date = (Timestamp) row.get("MODIFIED_DATE");
										if (date.compareTo(unique_component.getModifiedDate()) < 0) {
											updateuniquecomponents(workflowID,
													workflowID,
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),
													PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue(),unique_component.getModifiedDate());
										}
									}
								} else {
									
									// This legacy row is not tied to one workflow. Every workflow
									// the query returns gets a C5 row that copies this legacy
									// row's application, status and dates, and the package link of
									// this legacy row.
									DataObject dobj = DataAccess.constructDataObject();
									Row uniqueComponentRow = new Row("Unique_Components");
									uniqueComponentRow.set("COMPONENT_ID", workflowID);
									uniqueComponentRow.set("TYPE",PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									uniqueComponentRow.set("APPLICATION_ID", unique_component.getApplicationId());
									uniqueComponentRow.set("STATUS", unique_component.getStatus());
									uniqueComponentRow.set("ADDED_DATE", unique_component.getAddedDate());
									uniqueComponentRow.set("MODIFIED_DATE", unique_component.getModifiedDate());
									dobj.addRow(uniqueComponentRow);
									
									SelectQuery pckgComponent = new SelectQueryImpl(new Table("Package_Components"));
									pckgComponent.addSelectColumn(new Column(null, "*"));
									pckgComponent.setCriteria(new Criteria(new Column("Package_Components", "UNIQUE_COMPONENT_ID"),
											unique_component.getUniqueComponentId(), 0));
									DataObject pckgComponentobjc = ZohoCreatorUtil.getPersistence().get(pckgComponent);
									if(pckgComponentobjc.containsTable("Package_Components")) {
										Row pckgComponentRow = pckgComponentobjc.getRow("Package_Components");
										Row packageComponentRow = new Row("Package_Components");
										packageComponentRow.set("PACKAGE_ID", pckgComponentRow.get("PACKAGE_ID"));
										packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
										packageComponentRow.set("ADDED_BY", (Long) pckgComponentRow.get("ADDED_BY"));
										packageComponentRow.set("STATUS", (String) pckgComponentRow.get("STATUS"));
										packageComponentRow.set("ADDED_DATE", (Timestamp) pckgComponentRow.get("ADDED_DATE"));
										dobj.addRow(packageComponentRow);
										
										SelectQuery pckgComponentVersion = new SelectQueryImpl(new Table("Package_Component_Versions"));
										pckgComponentVersion.addSelectColumn(new Column(null, "*"));
										pckgComponentVersion.setCriteria(new Criteria(
												new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"),
												(Long) pckgComponentRow.get("PACKAGE_COMPONENT_ID"),
												0));
										DataObject pckgComponentversionobjc = ZohoCreatorUtil.getPersistence()
												.get(pckgComponentVersion);
										if (pckgComponentversionobjc.containsTable("Package_Component_Versions")) {
											
											ZCPackage zcPackage = getPackage((Long) pckgComponentRow.get("PACKAGE_ID"));
											String latestversion = zcPackage.getLatestVersion();
											if(latestversion != null) {
												Long versionId= zcPackage.getPackageVersionEntity(latestversion).getPackageVersionId();
												Row packageComponentVersionRow = new Row(
														"Package_Component_Versions");
												packageComponentVersionRow.set("PACKAGE_COMPONENT_ID", packageComponentRow.get("PACKAGE_COMPONENT_ID"));
												packageComponentVersionRow.set("PACKAGE_VERSION_ID", versionId);
												packageComponentVersionRow.set("STATUS", "Added");
												packageComponentVersionRow.set("LINK_NAME","workflow");
												dobj.addRow(packageComponentVersionRow);
											}
											
										}
									}
									ZohoCreatorUtil.getPersistence().update(dobj);
								}
							}
						}

					}

					// Only the first Packages row of the application is used. Custom workflows
					// (App_Workflows TYPE 5) that still have no C5 row get one here, so workflows
					// that no legacy row pointed at are covered too.
					Long packageId = null;
					SelectQuery pckgQuery = new SelectQueryImpl(new Table("Packages"));
					pckgQuery.addSelectColumn(new Column("Packages", "PACKAGE_ID"));
					pckgQuery.setCriteria(new Criteria(new Column("Packages", "APPLICATION_ID"), webapplicationid,
							0));
					DataObject pckgObj = ZohoCreatorUtil.getPersistence().get(pckgQuery);
					if (pckgObj.containsTable("Packages")) {
						Row pckgRow = pckgObj.getRow("Packages");
						packageId = (Long) pckgRow.get("PACKAGE_ID");

						ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
						String latestversion = zcpackage.getLatestVersion();
						// pv may be null. In that case the workflows below get unique component
						// rows but no package links.
						Package_Versions pv = zcpackage.getPackageVersionEntity(latestversion);

						SelectQuery customWfquery = new SelectQueryImpl(new Table("App_Workflows"));
						ArrayList<Column> columnList = new ArrayList<Column>();
						columnList.add(new Column("App_Workflows", "WORKFLOW_ID"));
						columnList.add(new Column("App_Workflows", "LINK_NAME"));
						columnList.add(new Column("App_Workflows", "CREATION_DATE"));
						customWfquery.addSelectColumns(columnList);
						Criteria crit = new Criteria(new Column("App_Workflows", "TYPE"), 5, 0);
						crit = crit.and(new Criteria(new Column("App_Workflows", "APPLICATION_ID"), webapplicationid,
								0));
						customWfquery.setCriteria(crit);
						DataObject customWfObj = ZohoCreatorUtil.getPersistence().get(customWfquery);
						if (customWfObj.containsTable("App_Workflows")) {
							Iterator<Row> customAppWorkFlows = customWfObj.getRows("App_Workflows");
							while (customAppWorkFlows.hasNext()) {
								Row customAppWorkFlow = customAppWorkFlows.next();
								Timestamp customWorkflowdate= (Timestamp) customAppWorkFlow.get("CREATION_DATE");
								
								if (!hasuniquecomponent((Long) customAppWorkFlow.get("WORKFLOW_ID"), PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue())) {
									DataObject dobj = DataAccess.constructDataObject();
									Row uniqueComponentRow = new Row("Unique_Components");
									uniqueComponentRow.set("COMPONENT_ID", (Long) customAppWorkFlow.get("WORKFLOW_ID"));
									uniqueComponentRow.set("TYPE", PackageConstants.PackageComponentType.FORMWORKFLOWC5.getIntValue());
									uniqueComponentRow.set("APPLICATION_ID", webapplicationid);
									// New rows carry status NONE. The workflow's creation date is
									// used as both the added and the modified date.
									uniqueComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
									uniqueComponentRow.set("ADDED_DATE", customWorkflowdate);
									uniqueComponentRow.set("MODIFIED_DATE", customWorkflowdate);
									dobj.addRow(uniqueComponentRow);
	
									// A workflow is linked to the latest version only if it was
									// created before that version. For example, with the version
									// created at T=10, a workflow created at T=8 gets package and
									// version rows. A workflow created at T=12 gets only the
									// unique component row.
									if (pv != null && pv.getCreationDate().compareTo(customWorkflowdate) > 0) {
										Row packageComponentRow = new Row("Package_Components");
										packageComponentRow.set("PACKAGE_ID", packageId);
										packageComponentRow.set("UNIQUE_COMPONENT_ID",
												uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
										packageComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
										packageComponentRow.set("ADDED_DATE", customWorkflowdate);
										dobj.addRow(packageComponentRow);
	
										Row packageComponentVersionRow = new Row("Package_Component_Versions");
										packageComponentVersionRow.set("PACKAGE_COMPONENT_ID", packageComponentRow.get("PACKAGE_COMPONENT_ID"));
										packageComponentVersionRow.set("PACKAGE_VERSION_ID",	pv.getPackageVersionId());
										packageComponentVersionRow.set("STATUS", PackageConstants.PackageComponentStatus.NONE.getStringValue());
										packageComponentVersionRow.set("LINK_NAME", (String) customAppWorkFlow.get("LINK_NAME"));
										dobj.addRow(packageComponentVersionRow);
	
									}
									ZohoCreatorUtil.getPersistence().update(dobj);
								}
							}
						}
						
					}
					// All FORMAUTOMATION unique component rows of the application are deleted here
					// in one call, after the component loop. The FORMAUTOMATION branch above has
					// already given their workflows FORMWORKFLOWC5 rows, so this delete must stay
					// after the loop.
					Criteria criteria = new Criteria(new Column("Unique_Components", "APPLICATION_ID"),
							webapplicationid, 0);
					criteria = criteria.and(new Criteria(new Column("Unique_Components", "TYPE")
							, PackageConstants.PackageComponentType.FORMAUTOMATION.getIntValue(), 0));
					ZohoCreatorUtil.getPersistence().delete(criteria);

				}
			}
			// This is reached only when no duplicate check returned early. The user property is
			// written once per call, after all applications.
			String userName = SpaceUtil.getScreenNameFromZid(developerScope);
			AdminToolsImpl.getInstance(String.valueOf(developerScope)).updateUserProperty(userName,
					500, 3);
			return "success";
		} catch (Exception e) {
			// Checked and unchecked failures both surface as a RuntimeException. Callers receive
			// an error string only from the two duplicate checks.
			throw new RuntimeException(e);
		}
	}

    @Override
    public ZCService getService(Long applicationId) throws MissingMetaObjectException,DataAccessException,Exception {
        return MetaManagerBeanImpl.getInstance().getService(applicationId);
    }


    @Override
    public void trackFeature(Long zuId, Long spaceId) throws Exception
    {
        String planName = AccountProfile.getPlanName();
        LOGGER.log(Level.SEVERE, "[FEATURE TRACKING] - [BEAN SWITCH] Info :: zuId :: " + zuId + " scopeId :: " + spaceId + " planName :: " + planName);
        if(zuId != null && spaceId != null)
        {
            CreatorInstrumentManager.getInstance().setFeatureTrackingDetails(zuId, spaceId, planName);
        }
    }

    @Override
    public int checkAndUpdateTransactionStatus(Long phTablePK, Long formId, Long paymentConfigId, String hostedPageIdFromRequest) throws Exception{

        int workflowStatus = -1;

        if(phTablePK != null && formId != null){

            ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
            String phTableName = form.getPaymentHistoryTable();
            form.getTableName();

            SelectQuery phTableQuery = new SelectQueryImpl(new Table(phTableName));
            phTableQuery.addSelectColumn(new Column(phTableName, phTableName+"_PK"));
            phTableQuery.addSelectColumn(new Column(phTableName, "HOSTED_PAGE_ID"));
            Criteria criteria = ZCCriteria.get(new Column(phTableName, phTableName+"_PK"), phTablePK, 0);
            criteria = criteria.and(ZCCriteria.get(new Column(phTableName, "STATUS"), PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey(), 0));
            phTableQuery.setCriteria(criteria);
            phTableQuery.setLock(true);

            DataObject phTableObj = ZohoCreatorUtil.getPersistence().get(phTableQuery);
            Row phTableRow = phTableObj.getRow(phTableName);

            if(phTableRow != null){

                String decryptedHostedPageId = (String)phTableRow.get("HOSTED_PAGE_ID");
                if(StringUtils.isNotEmpty(decryptedHostedPageId) && StringUtils.isNotEmpty(hostedPageIdFromRequest)){

                    TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().getTransactionDetails(hostedPageIdFromRequest);
                    if(transactionInfo != null && transactionInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS 
                        && transactionInfo.getDecryptedHostedPageId().equals(decryptedHostedPageId)){

                        String transStatus = transactionInfo.getTransactionStatus();

                        LOGGER.log(Level.SEVERE, "ZOHOCHECKOUT PAYMENT CALLBACK ::: TRANSACTION STATUS "+transStatus);

                        if(transStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.SUCCESS.getKey()) 
                            || transStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.FAILED.getKey())){

                            phTableRow.set("STATUS", transStatus);
                            phTableObj.updateRow(phTableRow);
                            ZohoCreatorUtil.getPersistence().update(phTableObj);

                            Long workflowId = form.getPaymentConfigEntity(paymentConfigId).getWorkflowId();
                            ZCWorkflows workflow = form.getApplication().getWorkflow(workflowId);

                            JSONObject logDetails = new JSONObject();
                            logDetails.put("status", transactionInfo.getTransactionStatus());
                            logDetails.put("message", transactionInfo.getMessage());
                            logDetails.put("email", transactionInfo.getEmail());
                            logDetails.put("total", transactionInfo.getTotal());
                            logDetails.put("currency_code", transactionInfo.getCurrencyCode());

                            AppLogsUtil.paymentLog(workflow.getAppId(), form.getDisplayName(), workflow.getDisplayName(), logDetails);

                            workflowStatus = transStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.SUCCESS.getKey()) ? 1 : 2;
                        }
                    }
                }
            }else{

                LOGGER.log(Level.SEVERE, "CHECKOUT CALLBACK :: LOCK :: EMPTY ROW :: PH_PK :: {0, e} :: FORM_ID :: {1, e}", new Object[]{phTablePK,formId});

            }
        }

        return workflowStatus;
    }

    @SuppressWarnings("unchecked")
    @Override
    public org.json.JSONObject executePaymentWorkflow(Long phTablePK, Long formId, Long paymentConfigId, int workflowStatus, String scopeIdFromWebhook) throws Exception{

        JSONObject respObj = new JSONObject();

        ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
        form.getPaymentHistoryTable();
        String tTableName = form.getTableName();

        SelectQuery tTableQuery = new SelectQueryImpl(new Table(tTableName));
        tTableQuery.addSelectColumn(new Column(tTableName, tTableName+"_PK"));
        tTableQuery.addSelectColumn(new Column(tTableName, "RECORD_LINK_ID"));
        tTableQuery.addSelectColumn(new Column(tTableName, "MODIFIED_USER_ID"));
        Criteria tTableCriteria = ZCCriteria.get(new Column(tTableName, tTableName+"_PK"), phTablePK, 0);
        tTableQuery.setCriteria(tTableCriteria);

        DataObject tTableObj = ZohoCreatorUtil.getPersistence().get(tTableQuery);
        Row tTableRow = tTableObj.getRow(tTableName);

        if(tTableRow != null){


            Long recordLinkId = (Long)tTableRow.get("RECORD_LINK_ID");

            Map<String, Object> baseContextValMap = new HashMap<String, Object>();
            if(scopeIdFromWebhook != null){

                String currentAppLinkName = form.getApplicationMeta().getApplicationLinkName();
                if(currentAppLinkName != null){
                    if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null){
                        FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
                    }
                }

                baseContextValMap.put("adminScopeId", scopeIdFromWebhook);
                baseContextValMap.put("addedUserId", (Long)tTableRow.get("MODIFIED_USER_ID"));
                LOGGER.log(Level.SEVERE, ":: CHECKOUT WEBHOOK :: BASE CONTEXT VAL MAP :: "+baseContextValMap);
            }

            Long workflowId = form.getPaymentConfigEntity(paymentConfigId).getWorkflowId();
            ZCWorkflows workflow = form.getApplication().getWorkflow(workflowId);
            WorkflowContext context = (scopeIdFromWebhook != null) ? new WorkflowContext(workflow, baseContextValMap) : new WorkflowContext(workflow);
            context.setPaymentStatus(workflowStatus);

            FormBaseRecords formBaseRecords=new FormBaseRecords(form,Arrays.asList(""+recordLinkId));
            formBaseRecords.setCompositeDataNeeded(true);
            Map<String,Object> recordObj = ((Map<String,Object>)formBaseRecords.getAllRecordsMap().get(""+recordLinkId));

            context.setCurrentRecordId(recordLinkId);
            context.setValueMap(recordObj);
            formBaseRecords.setLookupID(true);
            formBaseRecords.setDefaultValue(true);
            recordObj = (Map)formBaseRecords.getAllRecordsMap().get(String.valueOf(recordLinkId));
            context.setworkflowTempHash(recordObj);

            workflow.execute(context);
            respObj.put("wfRespArray", context.getResponseArray());
            respObj.put("status", "success");
        }

        return respObj;
    }

    @Override
    public org.json.JSONObject handleCheckoutWebhook(String userAgent, String scopeId, String decryptedHostedPageId, Long checkoutFormId, String paymentMode) throws Exception{

        JSONObject respObj = new JSONObject();

        LOGGER.log(Level.SEVERE, ":: CHECKOUT WEBHOOK :: SCOPE ID :: {0} :: HOSTED PAGE ID :: {1} :: CHECKOUT FORM ID :: {2} :: USER AGENT :: {3} :: PAYMENT MODE :: {4}", new Object[]{scopeId, decryptedHostedPageId, checkoutFormId, userAgent, paymentMode});

        if("ZohoBooks-Agent".equals(userAgent)){

            SelectQuery pmtConfigQuery = new SelectQueryImpl(new Table("Payment_Config"));
            pmtConfigQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
            pmtConfigQuery.addSelectColumn(new Column("Payment_Config", "FORM_ID"));
            pmtConfigQuery.addSelectColumn(new Column("Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID"));
            pmtConfigQuery.setCriteria(ZCCriteria.get(new Column("Payment_Config", "CHECKOUT_PAYMENT_PAGE_ID"), checkoutFormId, 0));

            DataObject pmtConfigObj = ZohoCreatorUtil.getPersistence().get(pmtConfigQuery);
            Row pmtConfigRow = pmtConfigObj.getRow("Payment_Config");

            if(pmtConfigRow != null){

                Long formId = (Long)pmtConfigRow.get("FORM_ID");
                Long paymentConfigId = (Long)pmtConfigRow.get("PAYMENT_CONFIG_ID");

                ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
                String phTableName = form.getPaymentHistoryTable();

                SelectQuery phTableQuery = new SelectQueryImpl(new Table(phTableName));
                phTableQuery.addSelectColumn(new Column(phTableName, phTableName+"_PK"));
                Criteria criteria = ZCCriteria.get(new Column(phTableName, "HOSTED_PAGE_ID"), decryptedHostedPageId, 0);
                criteria = criteria.and(ZCCriteria.get(new Column(phTableName, "STATUS"), PaymentConstants.HostedPageStatusVsDisplayStatus.INITIATED.getKey(), 0));
                phTableQuery.setCriteria(criteria);

                DataObject phTableObj = ZohoCreatorUtil.getPersistence().get(phTableQuery);
                Row phTableRow = phTableObj.getRow(phTableName);
                if(phTableRow != null){

                    Long executionTime = System.currentTimeMillis()+60000;

                    LOGGER.log(Level.SEVERE, "CREATING PAYMENT WORKFLOW WEBHOOK SCHEDULE :: EXECUTION TIME {0}",executionTime);

                    Long phTablePK = (Long)phTableRow.get(phTableName+"_PK");

                    SystemScheduler systemSchedule = SystemScheduler.getInstance();
                    systemSchedule.addScheduleInput("SCOPE_ID", "STRING", scopeId);
                    systemSchedule.addScheduleInput("PH_TABLE_PK", "LONG", String.valueOf(phTablePK));
                    systemSchedule.addScheduleInput("FORM_ID", "LONG", String.valueOf(formId));
                    systemSchedule.addScheduleInput("PAYMENT_CONFIG_ID", "LONG", String.valueOf(paymentConfigId));
                    systemSchedule.addScheduleInput("DECRYPTED_HOSTED_PAGE_ID", "STRING", decryptedHostedPageId);

                    systemSchedule.create("PaymentWorkflowWebhookTask", "com.zoho.creator.task.PaymentWorkflowWebhookTask", executionTime);

                }else{

                    LOGGER.log(Level.SEVERE, "PAYMENT WORKFLOW ALREADY EXECUTED VIA IMMEDIATE CALLBACK");
                    respObj.put("ERROR", "Hosted Page Id not present in PH table.");

                }
            }

        }else{

            respObj.put("ERROR", "Only restricted access to the webhook URL.");
        }

        return respObj;
    }

    @Override
    public CalculateLimit getcomputeLimitInstance()
    {
        
        return CalculateLimit.getInstance();
    }
    
    @Override
    public boolean isEmailVerificationEnabled()
    {
        return FeatureStatusUtil.isEmailVerificationEnabled();
    }


    @Override
    public boolean isSAMLAuthFeatureEnabled() {
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PORTAL_SAML_AUTHENTICATION);
    }
    
    @Override
    public void updateGeoCode(String bid, Long fieldID,boolean updateOnlyEmptyCoordinates) throws Exception
    {
        GeoCodeUpdater updater = GeoCode.getUpdater(bid, fieldID);
        updater.updateEmptyCoordinates(updateOnlyEmptyCoordinates);
        Integer statusCode = updater.fetchGeoCode();
        if(statusCode != null && statusCode == 200){
            updater.updateDB();
        }else{
            LOGGER.log(Level.SEVERE, "DB update not executed due to failed batch_result API response status code : {0}",statusCode);
        }
    }

    @Override
    public byte[] getDocumentContent(String appOwnerZuid, String appOwnerDisp, String filePath, boolean value) throws Exception {
        return AppCreatorUtil.getByteArray(AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerDisp, filePath, value));
    }



    @Override
    public Long getSandboxAppId(Long productionAppId)
    {
        try
        {
            DataObject sandboxDO=ZohoCreatorUtil.getCachedPer().get("Sandbox", ZCCriteria.get(new Column("Sandbox", "APPLICATION_ID"), productionAppId, 0));
            Row sandboxRow=sandboxDO.getRow("Sandbox");
            if(sandboxRow==null)
            {
                return null;
            }
            
            return (Long)sandboxRow.get("SANDBOX_APPLICATION_ID");
        }
        catch (DataAccessException ex)
        {
            LOGGER.log(Level.SEVERE,"Exception occured while getting sandboxappId");
            return null;
        }
    }

    @Override
    public ZCView getBasedOnView(ZCAnalyticsReport zcReport) throws Exception
    {
        return zcReport.getBasedOnView();
    }

    @Override
    public Collection<ZCAnalyticsTableField> getAnalyticsTableFields(Long zcTableId) throws Exception
    {
        return MetaManagerBeanImpl.getInstance().getAnalyticsTableFields(zcTableId);
    }

    @Override
    public Iterator<ZCFormField> getFormFields(Long formId) throws DataAccessException, MissingMetaObjectException {
        return MetaManagerBeanImpl.getInstance().getFormFields(formId).iterator();
        
    }    

    @Override
    public long getCustomFileSize() 
    {
        return FileUsageOperation.getInstance().getCustomFileSize();
    }

	@Override
	public boolean isEnvironmentEnabledForApp(Long appId)
	{
		return EnvironmentUtil.isEnvironmentEnabledForApp(appId);
	}
		
   @Override
	public Long getDevelopmentAppId(Long productionAppId) throws DataAccessException{


		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Environment"));
		selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
		selectQuery.addJoin(App_Environment.getReversedEnvironmentIdJoin(2));
		selectQuery.addSelectColumn(new Column("Environment", "ENVIRONMENT_ID"));
		Criteria criteria = ZCCriteria.get(new Column("App_Environment", "BASE_APPLICATION_ID"), productionAppId,0).and(ZCCriteria.get(new Column("Environment", "TYPE"), EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue(),0));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		Row appEnvRow = dataObject.getRow("App_Environment");
        if(appEnvRow ==null)
        {
            throw new IllegalArgumentException("Development app does not exist for the app ID "+productionAppId);
        }
        
        return (Long) appEnvRow.get("APPLICATION_ID");
	}
	
        
	@Override
	public Map<String,String> getEnvironmentNamesMap(Long prodAppID) throws MissingMetaObjectException {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();        
		Iterator<Environment> envIter =  envMeta.getEnvironments();
		Map<String,String> stagesMap = new HashMap<String,String>(); 
		while (envIter.hasNext()) {
            Environment environment = envIter.next();
            if(!environment.isProductiontEnvironment()){
            	appEnvMeta.getAppIdForEnvironment(environment);
            	stagesMap.put(environment.getLinkName(), environment.getDisplayName());
            }
        }
		return stagesMap;
	}
   
   @Override
	public Map<String,Long> getEnvironmentIdMap(Long prodAppID) throws MissingMetaObjectException {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();        
		Iterator<Environment> envIter =  envMeta.getEnvironments();
		Map<String,Long> stagesMap = new HashMap<String,Long>(); 
		while (envIter.hasNext()) {
            Environment environment = envIter.next();
            if(!environment.isProductiontEnvironment()){
            	Long appid =	appEnvMeta.getAppIdForEnvironment(environment);
            	stagesMap.put(environment.getLinkName(), appid);
            }
        }
		return stagesMap;
	}	
   
   @Override
    public Long getNextEnvironmentApp(Long envAppId) throws MissingMetaObjectException, com.zoho.creator.cpa.exception.IllegalArgumentException, DataAccessException
    {
        return EnvironmentUtil.getNextEnvironmentApp(envAppId);
    }
   
   @Override
    public String getEnvironmentAppLinkName(String baseAppName, String environmentLinkName) throws Exception
    {
        return EnvironmentUtil.getEnvironmentAppLinkName(baseAppName, environmentLinkName);
    }
  
    @Override
    public boolean isIdeApp(String applinkname)
    {
        return EnvironmentUtil.getEnvironmentType(applinkname).equals(EnvironmentUtil.EnvironmentType.DEVELOPMENT);
    }

    @Override
    public boolean isStageApp(String applinkname)
    {
        return EnvironmentUtil.getEnvironmentType(applinkname).equals(EnvironmentUtil.EnvironmentType.STAGE);
    }

    @Override
    public boolean isAccountAdministrator(Long userId) throws  DataAccessException, MissingMetaObjectException, Exception
    {
        return ZCAccountUsers.getInstance().isAccountAdministrator(userId);
    }

    @Override
    public boolean isAccountAdministrator(String emailId) throws DataAccessException, MissingMetaObjectException, Exception
    {
        return ZCAccountUsers.getInstance().isAccountAdministrator(emailId);
    }


    // Splits the table names into comma-separated chunks, each added as a numbered schedule input
    public void addDropTablesToSchedule(SystemScheduler zcSystemSchedule, Set<String> tablesSet, String name, String type){
        StringBuilder str = new StringBuilder();
        int count = 0;
        for(String tableName : tablesSet){
            if(str.length() > 200){
              zcSystemSchedule.addScheduleInput((name + String.valueOf(count)), type, str.toString());
              count++;
              str = new StringBuilder();
            }
            if (str.length() != 0){
              str.append(",");
            }
            str.append(tableName);
          }
          if(str.length() > 0){
            zcSystemSchedule.addScheduleInput((name + String.valueOf(count)), type, str.toString());
          }
    }

    /**
     * Queues data tables tagged "1" and relation tables tagged "2", then schedules one drop task.
     * The transaction timeout is -1.
     */
    public void dropTables(Set<String> dropDataTablesSet, Set<String> dropRelTablesSet) throws Exception
    {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        addDropTablesToSchedule(zcSystemSchedule, dropDataTablesSet, "Main_Form_Table", "1");
        addDropTablesToSchedule(zcSystemSchedule, dropRelTablesSet, "Rel_Table_Name", "2");
        // 1000 * 60 * 15 = 900000 ms, so the task is set for 15 minutes from now.
        zcSystemSchedule.create("TableDropTask", "com.zoho.creator.task.TableDropTask", System.currentTimeMillis()+ 1000 * 60 * 15 );
    }

    public EnvironmentsMeta getEnvironmentsMeta() throws MissingMetaObjectException {
        return MetaManagerBeanImpl.getInstance().getEnvironments(); 
    }

    public EnvironmentAppsMeta getEnvironmentAppsMeta() throws MissingMetaObjectException {
        return MetaManagerBeanImpl.getInstance().getEnvironmentApps();
    }
    
    public boolean isEnvironmentEnabled() {
        return EnvironmentUtil.isEnvironmentsEnabled();
    }

    /**
     * Precedence is client-side C5 execution first, then file population, and DB population only
     * when neither applies.
     */
    public JSONArray triggerButtonWf(String formLinkName, WorkflowVars workflowVars) throws Exception
    {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication app = mmb.getApplication(AuthUtil.variables.get().getApplication().getAppId());
        ZCForm form = app.getForm(formLinkName);

        boolean isC5DelugeExecution = CommonUtil.isC5DelugeExecution(app);
        if(isC5DelugeExecution)
        {
            WFClientExecution fwf = new WFClientExecution(form,workflowVars);
            return fwf.execute();     
       }
      if(BusinessUtil.isNewPopulation())
      {
        FilePopulationWF fwf = new FilePopulationWF(form,workflowVars);
        return fwf.execute();
      }
      DBPopulationWF dbwf = new DBPopulationWF(form,workflowVars);
      return dbwf.execute();
    }
    
    /**
     * Runs the custom action workflow of a report for the records passed in the workflow variables.
     * @param reportLinkName link name of the report
     * @param wfv workflow variables of the request
     * @return JSONArray of response tasks
     * @throws Exception
     * */

    public JSONArray triggerCustomAction(String reportLinkName, WorkflowVars wfv) throws Exception
    {
      try
      {
         String childReport = AuthUtil.variables.get().getRequest().getParameter("childReportLinkName");
         String viewID = AuthUtil.variables.get().getRequest().getParameter("viewid");
         MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
          ZCApplication app = mmb.getApplication(wfv.getAppLinkName());
          ZCView view = null;
          if(childReport!=null && !childReport.isEmpty())
          {
            // viewid is parsed only when a child report is named. A missing or non-numeric viewid
            // then throws, and the outer catch logs and rethrows it.
            view = mmb.getView(Long.parseLong(viewID));
          }
          else
            view = app.getView(reportLinkName);
          // A null childReport makes this false, since equals on null never matches. That marks
          // the action as not linked.
          wfv.setIsLinkedAction(view.getLinkName().equals(childReport));
          JSONArray responseArray = new JSONArray();
          ZCWorkflows workflow = app.getWorkflow(wfv.getFunctionId());
          JSONObject additionalInfo = new JSONObject();
          additionalInfo.put("ReportName", view.getLinkName());
          LogsUtil.fillAccessLog(app.getApplicationId(), app.getApplicationLinkName(), AccessLog.ComponentType.REPORT_WORKFLOW, workflow.getWorkflowId(), workflow.getLinkName(), AppWorkflowLogUtil.AccessLogWFActionType.REPORT_BUTTON_CLICK.getDisplayName(), additionalInfo);
          // A workflow that is not a custom action of this view is only logged, and the method
          // returns an empty array.
          if((workflow.getWorkflowId() != null)&&(!ViewUtil.isReportCustomAction(workflow.getWorkflowId(),view)))
         {
             LOGGER.log(Level.SEVERE,":::CUSTOM ACTION WORKFLOW ::{0}:: IS NOT IN THE VIEW:::{1}" ,new Object[]{view.getViewId(),workflow.getWorkflowId()});
         }
         else
         {
              boolean isC5EvalMode = ZohoCreatorUtil.isC5EvalMode();
              // The action-by-action path is used when new population is off, or when the app is
              // neither a Creator 5 app nor in C5 eval mode. Otherwise the workflow chain runs per
              // record below.
              if(!BusinessUtil.isNewPopulation() || ((!ZohoCreatorUtil.isCreator5App(app))&&(!isC5EvalMode)))
              {
                  // Only the first group of the workflow is read. Its actions run in ascending
                  // SEQUENCE_NUMBER order.
                  App_Workflow_Groups wfGroups = (App_Workflow_Groups)workflow.getGroups().next();
                  Iterator actionsItr = wfGroups.getChildEntities("App_Workflow_Actions", "GROUP_ID", new SortColumn(new Column("App_Workflow_Actions", "SEQUENCE_NUMBER"), true));
                  while(actionsItr.hasNext())
                  {
                      App_Workflow_Actions action = (App_Workflow_Actions) actionsItr.next();

                      // customAction action type is 17
                      if(action.getType().intValue() == 17)
                      {
                          JSONObject actionConfig = new JSONObject();
                          if(action.getConfig() != null)
                           actionConfig = new JSONObject(action.getConfig());

                          // optLong gives 0 when functionid is absent. A zero id falls back to the
                          // custom process id of the action.
                          Long funcId = actionConfig.optLong("functionid");
                          if(funcId.longValue() != 0L)
                              wfv.setFunctionId(funcId);
                          else
                          {
                              wfv.setCustomProcessId(workflow.getCustomProcessId(action));
                          }

                          if(BusinessUtil.isNewPopulation())
                          {
                               FilePopulationWF fwf = new FilePopulationWF(view,wfv);
                               JSONArray tempArray = fwf.executeCustomAction();
                               for(int i=0;i<tempArray.length();i++){
                                   responseArray.put(tempArray.get(i));
                               }
                              // Skips the DB population path, so each action runs through exactly
                              // one of the two populations.
                              continue;
                          }

                          DBPopulationWF dbwf = new DBPopulationWF(view,wfv);
                          JSONArray tempArray = dbwf.executeCustomAction(); 
                          for(int i=0;i<tempArray.length();i++){
                               responseArray.put(tempArray.get(i));
                          }     
                      } 
                  }
              }
              else
            {
                if(workflow.isEnabled())
                {
                    WorkflowChain mainChain = workflow.getWorkflowChain();
                    String successMsg = "";
                    JSONObject nextUrlObj = null;
                    WorkflowContext context = new WorkflowContext(workflow);
                    context.setWorkflowVars(wfv);
                    context.setView(view);
                    String[] recordid = wfv.getFunctiongroup();
                    // Caps a single custom action at 1000 records. The check runs before any id is
                    // parsed, so an oversized request fails without touching the data.
                    if(recordid.length > 1000)
                    {
                      throw new CreatorLiveException("Unable to execute custom action for more than 1000 records");
                    }
                    List<Long> recordIDList = new ArrayList<>();
                    List<String> recordIDStringList = new ArrayList<>();
                    for(int i=0;i<recordid.length;i++)
                    {
                      // A non-numeric id throws NumberFormatException here, which the outer catch
                      // logs and rethrows.
                      recordIDList.add(new Long(recordid[i]));
                    }
                    if(workflow.getWorkflowId() != null){
                        // Can shrink the list to the records that are valid for this workflow in
                        // this view. The linked-action flag is passed along with it.
                        recordIDList = WorkflowUtil.validCustomActionRecordList(workflow.getWorkflowId(), view, recordIDList,wfv.isLinkedAction());
                    }  
                    JSONObject connections = new JSONObject();
                    if(SpaceUtil.isC6Account() && recordIDList.size()>0)
                    {
                         ConnectionReferenceUtilAPI connectionRef = ConnectionReferenceUtilAPI.getInstance(app.getApplicationId());
                         connections = connectionRef.getReferencesInWorkflow(workflow.getWorkflowId(),IntegrationErrorKeyGenerator.IntegContext.CUSTOM_ACTION);
                    }
                    // When a connection is invalid, the response holds only the connection data
                    // and the chain never runs. On non-C6 accounts, or when no record survives
                    // validation, connections stays empty and this branch is skipped.
                    if(connections.has("hasInvalidConnections"))
                    {
                        JSONObject connectionData = new JSONObject();
                        connectionData.put("connections", connections);
                        responseArray.put(connectionData);
                    }
                    else
                    {
                        for(int i=0;i<recordIDList.size();i++)
                        {
                            recordIDStringList.add(recordIDList.get(i).toString());
                        }
                        // Event type 9 skips loading record values unless the workflow has an
                        // action of type 20, 21 or 22. Every other event type always loads them.
                        boolean isValueMapNeeded = Boolean.TRUE;
                        if(workflow.getEventType() == 9)
                        {
                            isValueMapNeeded = Boolean.FALSE;
                            BeanPredicate actionFieldPredicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflow_Actions.typeIn(Arrays.asList(new Integer[]{20,21,22}))});
                            Iterator<App_Workflow_Actions> workflowActionsIter = workflow.getActions(actionFieldPredicate);
                            if(workflowActionsIter.hasNext())
                            {
                                isValueMapNeeded = Boolean.TRUE;
                            }
                        }
                        context.setRecordLinkIds(recordIDList);
                        if(isValueMapNeeded)
                        {
                            for(int i=0;i<recordIDList.size();i++)
                            {
                                context.setCurrentRecordId(recordIDList.get(i));
                                FormBaseRecords formBaseRecords = new FormBaseRecords(view.getBaseForm(), Arrays.asList(new String[]{recordIDStringList.get(i)}));
                                formBaseRecords.setCompositeDataNeeded(true);
                                // The value map is taken before the lookup ID and default value
                                // flags are turned on, and the temp hash after. Keep this order
                                // when moving these calls.
                                context.setValueMap((Map)formBaseRecords.getAllRecordsMap().get(recordIDStringList.get(i)));
                                formBaseRecords.setLookupID(true);
                                formBaseRecords.setDefaultValue(true);
                                context.setworkflowTempHash((Map)formBaseRecords.getAllRecordsMap().get(recordIDStringList.get(i)));
                                // Cleared per record so integration task data from the previous
                                // record does not carry over.
                                context.clearIntegrationTaskRec();
                                mainChain.execute(context);
                                // Only the first record of the batch runs with the first-run flag
                                // still set.
                                context.setFirstRun(false);
                            }
                        }
                        else
                        {
                            mainChain.execute(context);
                        }
                        if(context.getResponseArray()!=null)
                        {
                          // A non-null context response array replaces the one built so far rather
                          // than being merged into it.
                          responseArray = context.getResponseArray();
                        }
                        // Exceeding the plan limit is only logged. The responses are still
                        // returned.
                        if(context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit())
                        {
                            LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Custom Action WorkflowName:: {0} ::", new Object[]{workflow.getLinkName()});
                        }
			// A failure while logging time taken is swallowed so it cannot fail an action that
			// already ran.
			try{
				Long totalTimeTaken = context.getTotaltimeTaken();
				WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, workflow.getWorkflowId());
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
			}
                        successMsg = context.getSuccessMsg();
                        nextUrlObj = context.getNexturl();
                        if(!StringUtils.isEmpty(successMsg)){
                            JSONObject successMsgJson = new JSONObject();
                            successMsgJson.put("task",2020);
                            successMsgJson.put("successMsg",successMsg);
                            responseArray.put(successMsgJson);
                        }
                         if(nextUrlObj != null)
                             responseArray.put(nextUrlObj);
                         // Both the context message and the view message for this workflow can be
                         // added, each as its own task 2020 entry.
                         successMsg = view.getSuccessMessageForWorkflowId(workflow.getWorkflowId());
                         if(StringUtils.isNotEmpty(successMsg))
                         {
                             JSONObject json = new JSONObject();
                             json.put("successMsg", AppScriptUtil.filterXssContent(successMsg));
                             json.put("task",2020);
                             responseArray.put(json);
                         }
                    }
                  }
            }
          }
          return responseArray;
      }
      catch (Exception exception) 
      {
        // Logs and rethrows the same exception, so callers still see the failure.
        LOGGER.log(Level.SEVERE,"Exception occured during custom action execution ::: ", exception);
        throw exception;
      }
    }//end of public JSONArray triggerCustomAction()

  public boolean checkDBAvailability() throws Exception
  {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
    selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
    selectQuery.setRange(new Range(1, 1));
    // Range(1, 1) fetches at most one row. An empty table throws instead of returning false, so
    // this method never returns false.
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (dataSet.next()) {
        return true;
      }
      throw new RuntimeException("Blank table");
    }
  }

  public boolean updateDKIMConfig(long domain_id) throws DataAccessException {
    return ZohoTransmailDKIM.getInstance().updateDKIMConfig(domain_id);
  }
  
  public void alterTable(AlterTableQuery alQuery) throws SQLException, QueryConstructionException{
 
      RelationalAPI rel = RelationalAPI.getInstance();
      // The ALTER statement comes from the DB adapter's SQL generator and is executed as is.
      String sqlForAlterTable = rel.getDBAdapter().getSQLGenerator().getSQLForAlterTable(alQuery);
      rel.execute(sqlForAlterTable);
  }
 
  /**
   * Returns the longest character length per column from one query of MAX(CHAR_LENGTH(col))
   * aliased by column name. For example, values "ab" and "abcd" give 4. An empty column set
   * returns an empty map without querying.
   */
  public Map<String, Integer> getColumnsDataLength(String tableName, Set<String> columns) throws Exception {
    Map<String, Integer> dataLengthMap = new HashMap<>();
   if(!columns.isEmpty()){
     SelectQuery lengthQuery = new SelectQueryImpl(new Table(tableName));
     for (String columnName : columns) {
         Column funcColumn = Column.createFunction("CHAR_LENGTH", new Object[]{Column.getColumn(tableName, columnName)});
         funcColumn.setDataType("INTEGER");
         Column column = funcColumn.maximum();
         column.setColumnAlias(columnName);
         column.setDataType("INTEGER");
         lengthQuery.addSelectColumn(column);
         // Preset to 0 so columns whose maximum comes back null, as in an empty table, still
         // appear in the map.
         dataLengthMap.put(columnName, 0);
       }
   

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(lengthQuery)) {
      if (dataSet.next()) {
         for (String columnName : columns) {
            Integer dataLength = (Integer) dataSet.getValue(columnName);
            if (dataLength != null) {
              dataLengthMap.put(columnName, dataLength);
            }
          }
      }
    }
    }
    return dataLengthMap;
  }
  
    public List<String> getSpaceCustomerPortalDomains(Long zuid) throws Exception
    {
        List<Long> applicationIdList = new ArrayList<>();
        List<WebApplication> personalApps = getPersonalApps();
        for(WebApplication webApplication : personalApps) 
        {
           Long applicationId = webApplication.getApplicationId();
           // Skips apps whose type is not 1 and apps marked deleted.
           if(!webApplication.getAppType().equals(1) || webApplication.getStatus().equals(DataModelConstants.WebApplicationStatus.DELETED.getIntValue())) 
           {
              continue;
           }
           ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
           // Resolved again for every app, although zuid does not change inside the loop.
           Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
           // Only apps where the user is an administrator or developer contribute portal URLs.
           if(appResource.isAdministrator(userId) || appResource.isDeveloper(userId)) 
           {
              applicationIdList.add(applicationId);
           }
        }
        Long[] applicationIdArr = applicationIdList.toArray(new Long[0]);
        return ClientPortalUtil.getSpacePortalUrls(applicationIdArr);
    }
     
     /**
      * Counts on the component of the first form field. The loop keeps the last row's value, and
      * no rows gives 0.
      */
     public int getRecordCount(ZCForm form, FieldCriteria criteria) throws Exception {
        AggregateQuery aq = AggregateQuery.getInstance(form.getFormId());
	aq.setCriteria(criteria);
        AggregateField aggField = AggregateField.getInstance(FormField.getInstance(form.getFormField(0).getFormComponentId()), AggregateField.Operation.COUNT);
        aq.addAggregateField(aggField);
        QueryManager qMgr = QueryManager.getInstance();
        AggregateSet value = qMgr.getAggregateSet(aq);
        Iterator<AggregateRow> percentageIterator = value.iterator();
        int total=0;
        while (percentageIterator.hasNext()) 
        {
           AggregateRow rowObj = (AggregateRow)percentageIterator.next();
           total=Integer.parseInt(rowObj.getValue(1).toString());
        }
        return total;
     }
     
    public void addAdminsToApp(Long appId, Long currentUserId) throws Exception {
        ShareSettingsUtil.addAdminstoApp(appId, currentUserId);
    }
    
    public void executeTransition(BlueprintContext blueprintContext) throws Exception {
        ManualTransition.getInstance().execute(blueprintContext);
    }
    
    
    public void scheduleServerMonitoringTask(String className ) throws Exception {
        JobConfiguration jobConfig = new JobConfiguration();
        jobConfig.setRepeat(2);
        jobConfig.setRepetitionName("ServerMonitoringWeeklyRep");
        jobConfig.setTxnTimeOut(-1);
        jobConfig.setTimeZone(DataModelConstants.DEFAULTTIMEZONE);
        Calendar calendar = new GregorianCalendar();
        // The next run is set to Sunday 01:06:00 of the current week of this calendar.
        // Milliseconds are left as created.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 6);
        calendar.set(Calendar.SECOND, 0);
        jobConfig.setExecutionCal(calendar);
        ZCScheduler scheduler = ZCScheduler.getInstance(0);
        scheduler.setJobConfig(jobConfig);
        // Generator values are initialised before the next SCHEDULE_ID is drawn for the task.
        SequenceGeneratorRepository.initGeneratorValues(MetaDataUtil.getTableDefinitionByName("Scheduler_Task_Input"));
        scheduler.create((Long) (SequenceGeneratorRepository.get("Scheduler_Task_Input.SCHEDULE_ID").nextValue()), className);
    }
    public Long createDatasource(ServiceModuleInfo serviceModuleInfo) throws Exception {
        ModuleUtil.populateFields(serviceModuleInfo, ZCConnection.getInstance(serviceModuleInfo.getConnectionId()));
        return ModuleProcessor.createDataSource(serviceModuleInfo);
    }
    
    @Override
    public Map<String, Object> builderGalleryApplicationInstall(Long packageId, String developerScopeId, String clientScreenName, Long clientSpaceId, String cancelRedirectUrl, ZohoCreatorBean devZCBean, String remoteAddr, HttpServletRequest request, int installation_source) throws Exception {
        return builderGalleryApplicationInstall(packageId, null, developerScopeId, clientScreenName, clientSpaceId, cancelRedirectUrl, devZCBean, remoteAddr, request, installation_source);
    }

    /**
     * A null packageVersionId installs the package's latest published version.
     */
    @Override
    public Map<String, Object> builderGalleryApplicationInstall(Long packageId, Long packageVersionId, String developerScopeId, String clientScreenName, Long clientSpaceId, String cancelRedirectUrl, ZohoCreatorBean devZCBean, String remoteAddr, HttpServletRequest request, int installation_source) throws Exception {
        GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
        galleryAppInstallObject.setPackageID(packageId);
        galleryAppInstallObject.setPackageVersionId(packageVersionId);
        galleryAppInstallObject.setSharedBy(developerScopeId);
        galleryAppInstallObject.setclientSharedByDisp(clientScreenName);
        // An absent trial parameter gives false. Boolean.valueOf is true only for "true" in any
        // case, so any other value is also false.
        galleryAppInstallObject.setTrial(request.getParameter("trial") != null ? Boolean.valueOf(request.getParameter("trial")) : false);
        galleryAppInstallObject.setInstallation_source(installation_source);
        galleryAppInstallObject.setClientSpaceId(clientSpaceId);
        galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
        galleryAppInstallObject.setDeveloperZCBean(devZCBean);
        galleryAppInstallObject.setRemoteAddress(remoteAddr);
        galleryAppInstallObject.setzohoOne(request.getParameter("notifyZohoOne") != null ? request.getParameter("notifyZohoOne") : null);
        return GalleryAppInstallAction.installApp(galleryAppInstallObject);
    }

    @Override
    public boolean scheduleSuperAdminChangetask(String scopeId, String newAdminEmailId, String operation) throws Exception
    {
      try {

        // the task runs one minute from now
        long startTime = System.currentTimeMillis() + (1000 * 60 * 1);
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput("SCOPEID", "LONG", scopeId);
        zcSystemSchedule.addScheduleInput("NEWADMINEMAIL", "STRING", newAdminEmailId);
        zcSystemSchedule.addScheduleInput("OPERATION", "STRING", operation);
        zcSystemSchedule.setTxnTimeOut(-1);
        zcSystemSchedule.create("SuperAdminChangeTask", "com.zoho.creator.task.SuperAdminChangeTask", startTime);

        return true;

      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception", e);
        throw e;
      }
    }

    @Override
    public Long getUserRegistryId() throws DataAccessException{
        return ShareSettingsUtil.getUserRegistryId();
    }

    @Override
    public void initializePositionColumn(Long appId, Long appComponentId) throws Exception{
        UtilityManager.getInstance().initSFOrderingPositions(appId,appComponentId);
    }

    @Override
    public Long getRelTableRecordsCount(Long appId, Long pageComponentId) throws Exception{
        return FieldPopulationUtil.getRelTableRecordsCount(appId, pageComponentId, false);
    }

    @Override
    public void resetIfPortalSignupNotifRecipient(Long userId) throws Exception{
        // Wraps the single id in a one-element list for the list-based call.
        ClientPortalUtil.resetIfPortalSignupNotifRecipient(java.util.Arrays.asList(new Long[]{userId}));
    }

    @Override
    public boolean isMigrationInitiated(Long registryId)throws Exception{
        return ShareMigrationUtil.isMigrationInitiated(registryId);
    }

    /**
     * Returns TRUE if the user owns at least one application and FALSE otherwise; it never returns
     * null.
     */
    @Override
    public Boolean isApplicationOwner(Long userId) throws DataAccessException
    {

        Boolean isApplicationOwner = Boolean.FALSE;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), userId,0));

        ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);

        if((dataObject != null) && (!dataObject.isEmpty())){
            Row row = dataObject.getRow("Application_Owner");
            if(row != null)
                isApplicationOwner = Boolean.TRUE;
        }
    	return isApplicationOwner;
    }

    @Override
    public Long getRegistryIdByName(String registryName) throws Exception
    {
        return ShareSettingsUtil.getRegistryIdByName(registryName);
    }

    @Override
    public Integer fetchOldShareAppsCount() throws Exception
    {
        return ShareMigrationUtil.fetchOldShareAppsCount();
    }

    @Override
    public Boolean isWidgetCreationAllowed() throws Exception {
        return AccountLevelLimit.isCreationAllowed(Limit.WIDGETS, null);
    }

	@Override
	public Boolean isAlreadyInstalledExtension(String extensionAppUUId)throws Exception {
	   return InstalledExtensionUtil.isAlreadyInstalledExtension(extensionAppUUId);
	}

	@Override
    public String connectUserUpdate(List<String> users, Long appID, String profileName, String roleName) throws Exception{
        
		// Read once, before the loop; only used when a new user is created.
		String zid = Long.toString(AppCreatorUtil.getZohoSpaceId());
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
        Persistence pers = AppCreatorUtil.getPersistence(); 

        // App, profile and role are all checked before any user row is touched, so a bad argument
        // fails with nothing written.
        if(AppCreatorUtil.getApplicationDetails(appID).isEmpty()){
            throw new ZohoCreatorException ("Invalid application Id");
        }

        ZCAppResource zcAppResource =ZCAppResourceImpl.getInstance(appID);
        Profiles profile = zcAppResource.getProfileEntity(profileName, 1);
        Roles role = zcAppResource.getRoleEntity(roleName);

        if(profile == null){
            throw new ZohoCreatorException ("Invalid Profile name");
        }
        if(role == null){
            throw new ZohoCreatorException ("Invalid Role name");
        }

        Long profileId = profile.getProfileId();
        Long roleId = role.getRoleId();

        // Users are written one at a time, so a bad address later in the list throws after earlier
        // users were already saved. An empty list changes nothing and still returns "success".
        for(String userEmail : users){
            Long userId = null;
            boolean isNewUser = false;

            if(!IAMUtil.isValidEmailId(userEmail)){
                throw new ZohoCreatorException ("Invalid email address "+userEmail);
            }

            CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(userEmail);
            if(creatorUser == null){
                throw new ZohoCreatorException ("Non zoho user email address "+userEmail);
            }

            userId = zcBean.getUserIdFromZuid(creatorUser.getZuid());
            // From here on the account's primary email is used, not the address passed in, for the
            // name, the lookup and the new row.
            userEmail = creatorUser.getPrimaryEmail();
            String displayName = CreatorIAMUtil.getUserName(creatorUser, userEmail);
            // The ZUID lookup comes first; the email lookup is used only when no user matches the
            // ZUID.
            userId = userId != null ? userId : zcBean.getUserIdForEmailId(userEmail);
            if(userId == null){
                isNewUser = true;
                DataObject dataobj = new WritableDataObject();
                Row row = new Row("MyUsers");
                row.set("USER_NAME", displayName);
                row.set("FIRST_NAME", creatorUser.getFirstName());
                row.set("LAST_NAME", creatorUser.getLastName());
                row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(creatorUser.getPrimaryEmail()));
                row.set("EMAIL_ID", creatorUser.getPrimaryEmail());
                row.set("ZUID", creatorUser.getZuid());
                row.set("IAM_ZUID", creatorUser.getZuid());
                row.set("STATUS", "Active");
                row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                row.set("CREATE_PERM", "Active");
                row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
                row.set("CONFIRMATION_STATUS", "ACCEPTED");
                row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                row.set("CURRENT_STATUS", 1);
                row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
                row.set("ZC_ACCOUNT_ID", zcBean.getAccountId()); 
                row.set("CREATED_DATETIME", System.currentTimeMillis());
                row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dataobj.addRow(row);
                pers.add(dataobj);  	
                // USER_ID is never set above; it is read from the row after pers.add, so the add
                // must come first.
                userId = row.getLong("USER_ID");
            }
            else{
                UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
                updateQuery.setUpdateColumn("USER_NAME", displayName);
                updateQuery.setUpdateColumn("ZUID", creatorUser.getZuid());
                updateQuery.setUpdateColumn("IAM_ZUID", creatorUser.getZuid());
                updateQuery.setUpdateColumn("FIRST_NAME", creatorUser.getFirstName());
                updateQuery.setUpdateColumn("LAST_NAME", creatorUser.getLastName());
                updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.ACTIVE.getValue());
                updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());
                updateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                updateQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId,0));
                pers.update(updateQuery);
            }
            // Membership is an upsert: an existing member gets its profile and role overwritten
            // and its status set back to Active.
            if(!zcBean.isAppUser(appID, userId)){

                DataObject dataobj = new WritableDataObject();
                Row row = new Row("MyAppUsers");
                row.set("APPLICATION_ID", appID);
                row.set("USER_ID", userId);
                row.set("STATUS", "Active");
                row.set("PROFILE_ID", profileId);
                row.set("ROLE_ID", roleId);
                dataobj.addRow(row);
                pers.add(dataobj);
            }

            else{
                UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
                Criteria updateCriteria  = new Criteria(new Column("MyAppUsers","APPLICATION_ID"),appID,0);
                updateCriteria = updateCriteria.and(new Criteria(new Column("MyAppUsers","USER_ID"),userId,0));
                updateQuery.setUpdateColumn("PROFILE_ID", profileId);
                updateQuery.setUpdateColumn("ROLE_ID", roleId);
                updateQuery.setUpdateColumn("STATUS", "Active");
                updateQuery.setCriteria(updateCriteria);
                pers.update(updateQuery);
            }
            // Runs for both new and existing users.
            SpaceUtil.insertUserInPublicDB(creatorUser);
            // Only users created in this call get the workspace entry for zid.
            if(isNewUser) {
                SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                sharedWorkSpacesFnBean.insertUserWorkspace(creatorUser.getZuid(), Long.parseLong(zid));
            }
        }
        return "success";
    }

    /**
     * Only sharing rules on IDE apps, and only while the new sandbox feature is on, are recorded
     * as deleted components and have the app's modified time updated. Other rules are read but
     * left alone.
     */
    @Override
    public void addSharingRuleTrackingADLM(Long userId) throws Exception{
        LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: addSharingRuleTrackingADLM :: Entry to ADD TRACKING : User ID : {0}", new Object [] {userId});
        SelectQuery uniqueResourcesQuery = new SelectQueryImpl(new Table("Unique_Resources"));
        uniqueResourcesQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
        uniqueResourcesQuery.setCriteria(ZCCriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), userId, 0));
        List<Long> uniqueResourcesList = new ArrayList<>();
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(uniqueResourcesQuery)) {
            while(zcDataSet.next()) {
                // Column positions follow the select order: 1 is RESOURCE_ID here.
                uniqueResourcesList.add((Long) zcDataSet.getValue(1));
            }
        }
        SelectQuery sharingRuleQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
        sharingRuleQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "SHARING_RULE_ID"));
        sharingRuleQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "PAGE_COMPONENT_ID"));
        // A rule matches when the user's resources are on either side, as sharer or as target.
        Criteria shareCriteria =  ZCCriteria.get(Column.getColumn("Sharing_Rules", "SHARE_FROM_ID"), uniqueResourcesList.toArray(), 8);
        shareCriteria = shareCriteria.or(ZCCriteria.get(Column.getColumn("Sharing_Rules", "SHARE_TO_ID"), uniqueResourcesList.toArray(), 8));
        sharingRuleQuery.setCriteria(shareCriteria);
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sharingRuleQuery)) {
            while(zcDataSet.next()) {
                // Position 2 is PAGE_COMPONENT_ID, used as the form id; position 1 is
                // SHARING_RULE_ID.
                Long formId = (Long) zcDataSet.getValue(2);
                ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                Long appId = zcForm.getApplicationId();
                Long sharingRuleId = (Long) zcDataSet.getValue(1);
                if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
                    LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: addSharingRuleTrackingADLM :: SHARING RULESID : Rule ID - {0}, Form ID - {1}, App ID - {2}", new Object [] {sharingRuleId, formId, appId});
                    AppUpdateManager.getInstance(appId).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.DATASHARINGRULE, sharingRuleId, formId);
                    AppUpdateManager.getInstance().updateWebAppModifiedTime(appId);
                }
            }
        }
    }

    /**
     * This method is used to delete particular member from organization.
     */
    @Override
    public boolean deleteMember(long zid, long zuid) throws Exception {
        try {
            // The bean is looked up under zid, so the user, email and owner lookups below use that
            // organization's bean.
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(zid));
            Persistence pers = AppCreatorUtil.getPersistence();
            Long toDeleteUserId = zohoCreatorBean.getUserIdFromZuid(zuid);
            String emailId = zohoCreatorBean.getEmailFromZuid(zuid);
            Map<String, Long> appOwnerMap = zohoCreatorBean.getAppOwnersMap();
            boolean isC6Account = SpaceUtil.isC6Account(zid);
            // Reduces to "not C6 and owns an application": on C6 accounts owners can be removed
            // too, and on other accounts only non-owners.
            if (!isC6Account && (isC6Account || appOwnerMap.containsValue(toDeleteUserId))) {
                throw new Exception("Application Owner Cannot be deleted");
            } else {
                Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zid);
                Long registryId = zohoCreatorBean.getUserRegistryId();
                UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
                Criteria delCri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), toDeleteUserId, 0);
                updateQuery.setCriteria(delCri);
                // Soft delete: the MyUsers row stays, marked Deleted and Invited.
                // connectUserUpdate later finds this USER_ID again and sets it back to Active and
                // Accepted instead of inserting a new row.
                updateQuery.setUpdateColumn("STATUS", "Deleted");
                updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
                updateQuery.setUpdateColumn("CONFIRMATION_STATUS", "INVITED");
                updateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
                updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
                pers.update(updateQuery);
                // Org membership for the zuid is removed after the MyUsers row is marked Deleted.
                SpaceUtil.updateOrDeleteServiceOrgMembers(zid, "delete", new Long[]{zuid}, 0, null);
                delCri = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("User_Components", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                // Must run before the Unique_Resources delete below, because it finds the user's
                // sharing rules through their Unique_Resources rows; after that delete it would
                // find nothing.
                addSharingRuleTrackingADLM(toDeleteUserId);
                delCri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                if (zohoCreatorBean.isAccountAdministrator(toDeleteUserId)) {
                    zohoCreatorBean.resetIfPortalSignupNotifRecipient(toDeleteUserId);
                }
                ConnectionAuthDeletionTaskUtil.doDeletionHandling(toDeleteUserId);
                SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                sharedWorkSpacesFnBean.removeInvitedUserWorkspace(emailId, zid);
                Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
                // The null check has to come first because zid == defaultWorkspace unboxes the
                // Long and compares numbers, not references.
                if (defaultWorkspace != null && (zid == defaultWorkspace) && !ZohoCreatorUtil.IS_ONPREMISE) {
                    SpaceUtil.delDefaultWorkspace(zuid);
                }
                // The registry entry is removed only when both ids were found; otherwise this step
                // is skipped without error.
                if (creatorUserId != null && registryId != null) {
                    RegistryUser user = new RegistryUser(creatorUserId, registryId, zuid);
                    RegistryAccessApiImpl.getInstance().deleteRegistryUser(user);
                }
                return true;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: deleteMember :: Exception - ", ex);
            throw ex;
        }
    }

    @Override
    public boolean deleteInvitation(long zid, String emailId) throws Exception {
        try {
            Persistence pers = AppCreatorUtil.getPersistence();
            Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, 0);
            criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.NON_ADMIN_USER_ROLES, 8));
            DataObject dob = pers.get("MyUsers", criteria);
            Row row = dob.getRow("MyUsers", criteria);
            // With no matching invitation, nothing is touched and the method returns false.
            if (row == null) {
                return false;
            }
            Long toDeleteUserId = (Long) row.get("USER_ID");
            ShareUtil.removeUserShare(Long.toString(zid), toDeleteUserId, null);
            // remove the invited user's shared workspace
            SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
            sharedWorkSpacesFnBean.removeInvitedUserWorkspace((String) (row.get("EMAIL_ID")), zid);
            // Rows whose ZUID is 0 are removed outright. Other rows are kept and marked deleted
            // with the invitation state reset to invited. ZUID must be non-null here, and the
            // comparison matches only a Long 0.
            if ((row.get("ZUID")).equals(0l)) {
                LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: deleteInvitation :: full row deleted zid -{0} - row -{1,e}", new Object[]{zid, row});
                dob.deleteRow(row);
            } else {
                row.set("STATUS", "Deleted");
                row.set("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
                row.set("CONFIRMATION_STATUS", "INVITED");
                row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
                row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dob.updateRow(row);
            }

            // These deletes run at once. The MyUsers row change stays pending in dob until the
            // final pers.update, so a failure in between leaves the permissions removed while the
            // user row is unchanged.
            Criteria delCri = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), toDeleteUserId, 0);
            pers.delete(delCri);
            delCri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), toDeleteUserId, 0);
            pers.delete(delCri);
            // This is called with the user id after the user's MyAppUsers rows are gone, and
            // before Unique_Resources is cleared.
            addSharingRuleTrackingADLM(toDeleteUserId);
            delCri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), toDeleteUserId, 0);
            pers.delete(delCri);
            pers.update(dob);
            LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: deleteInvitation :: zid - {0} & DELETED emailId - {1,e} ", new Object[]{zid, emailId});
            return true;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: isInvitedMember :: Exception - ", ex);
            throw ex;
        }
    }

    @Override
    public void updatePrimaryEmail(Long zuid)throws Exception{
        // A null zuid throws on unboxing. Zero or negative ids are ignored. Every MyUsers row with
        // this ZUID gets the current primary email.
        if (zuid > 0) {
            CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
            Persistence persistence = AppCreatorUtil.getPersistenceLite();
            UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
            updateQuery.setUpdateColumn("EMAIL_ID", creatorUser.getPrimaryEmail());
            updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), zuid, 0));
            persistence.update(updateQuery);
            LOGGER.log(Level.SEVERE, "USER PRIMARY EMAIL CHANGE :: JOIN ORG :: UPDATED EMAIL ID : {0} FOR ZUID : {1}",
                new Object[] {creatorUser.getPrimaryEmail(), zuid});
        }
    }

    @Override
    public Map<Long, List<Long>> getAppsOwnerMap() throws Exception {
        HashMap<Long, List<Long>> appsOwnerMap = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.addJoin(new Join("Application_Owner", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), 6, 1));
        DataObject appOwnerObj = ZohoCreatorUtil.getPersistence().get(selectQuery);
        if (!appOwnerObj.isEmpty()) {
            Iterator<Row> rows = appOwnerObj.getRows("Application_Owner");
            while(rows.hasNext()){
                Row appOwnerRow = rows.next();
                Long userId = (Long)appOwnerRow.get("USER_ID");
                Long appId = (Long)appOwnerRow.get("APPLICATION_ID");
                if(appsOwnerMap.containsKey(userId)){
                    List<Long> appList = appsOwnerMap.get(userId);
                    appList.add(appId);
                    appsOwnerMap.replace(userId, appList);
                } else{
                    List<Long> appList = new ArrayList<>();
                    appList.add(appId);
                    appsOwnerMap.put(userId, appList);
                }
            }
        }
        return appsOwnerMap;
    }

    @Override
    public JSONObject getDeepLinkResponse(Long applicationId, int mobileAppType) {
        return MobileAppsUtil.getDeepLinkResponse(applicationId, mobileAppType);
    }

    @Override
    public void updatePortalUserProfile(Long profileId, DataObject dataObject) throws DataAccessException {
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        Row myAppUserRow = dataObject.getRow("MyAppUsers");
        myAppUserRow.set("PROFILE_ID", profileId);
        dataObject.updateRow(myAppUserRow);
        persistence.update(dataObject);
    }

    @Override
    public void updateUserProfile(ZCApplication app, Profiles profile, DataObject dataObject) throws Exception {

        Persistence persistence = ZohoCreatorUtil.getPersistence();
        Row myAppUserRow = dataObject.getRow("MyAppUsers");
        myAppUserRow.set("PROFILE_ID", profile.getProfileId());
        Long userId = (Long)myAppUserRow.get("USER_ID");
        dataObject.updateRow(myAppUserRow);
        persistence.update(dataObject);
        // The portal signup notification recipient is reset when this user holds that role and the
        // new profile is not a restricted one.
        if(!ProfileConstants.restrictedProfiles.contains(profile.getName())){
            Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(app.getApplicationId());
            if(signupNotifRecipient !=null){
                if(signupNotifRecipient.equals(userId)){
                    ClientPortalUtil.resetPortalSignupNotifRecipient(app.getApplicationId());
                }
            }
        }

        if (AuthUtil.isPlatform()) {
            Row myusersRow = dataObject.getRow("MyUsers", myAppUserRow);
            LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: myusersRow:::{0}",new Object[]{myusersRow});
            if(myusersRow != null) {
                ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil
                        .lookup("ServiceCreatorBean", AuthUtil.getDeveloperScopeId().toString());
                ZCApplication developerApp = devSCBean.getApplication(app.getApplicationLinkName());
                ZCService zcservice = devSCBean.getService(developerApp.getApplicationId());
                ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());
                Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContact(myusersRow.getString("EMAIL_ID"));
                LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: serviceAccountContact:::{0}",new Object[]{serviceAccountContact.toString()});
                // Org membership is synced only for a service contact with status 1 whose
                // invitation is ACCEPTED and who is not Deleted. The sync result is only logged.
                if(serviceAccountContact.isPresent() && serviceAccountContact.get().getStatus().intValue() == 1){
                    String invitationStatus = (String) myusersRow.get("CONFIRMATION_STATUS");
                    String userStatus = (String) myusersRow.get("STATUS");
                    boolean isConfirmedUser = "ACCEPTED".equals(invitationStatus) && !"Deleted".equals(userStatus);
                    if(isConfirmedUser){
                        Long zuid = (Long) myusersRow.get("ZUID");
                        // Profiles named Administrator or Admin, in any case, get org role 102.
                        // All other profiles get 100.
                        int iam_sorg_role = (!"Administrator".equalsIgnoreCase(profile.getName()) && !"Admin".equalsIgnoreCase(profile.getName())) ? 100 : 102;
                        boolean zsoidMemberStatus = SpaceUtil.addOrUpdateServiceOrgMember(AuthUtil.getScopeId(), zuid, iam_sorg_role, userStatus);
                        LOGGER.log(Level.SEVERE,"Org Utill:::changeUserProfile::: zsoidMemberStatus{0} ::: profile{1}::: zuid{2}",new Object[]{zsoidMemberStatus,profile.getName(),zuid});
                    }
                }

            }           
        }
    }

    @Override
    public void addUserThroughDeluge(UsersUpdateContext mainContext) throws Exception{
        AddAppUsersProcessor processor = new AddAppUsersProcessor(mainContext);
        // The context is prepared for the deluge path before the shared processing runs.
        processor.processContextForDeluge(mainContext);
        processor.process();
        // Only the first collected error is thrown, as the exception message.
        if(!mainContext.getErrors().isEmpty()){
            throw new Exception((String) mainContext.getErrors().get(0));
        }
    }
    
    @Override
    public Boolean updateOnboardAppFile(InputStream inpStream, String appuniqueName){
    		Boolean status=true;
    		try(OutputStream stream=PublicAccessStorage.newInstance("OnboardAppZip").storeOnboardAppFile(appuniqueName)){
                byte[] buffer = new byte[150*1024];
                int readLen = 0;
                while((readLen = inpStream.read(buffer))!=-1)
                {
                	stream.write(buffer, 0, readLen);
                }
                LOGGER.log(Level.SEVERE,"OnboardApp Added! :: {0}",appuniqueName );
            } catch(Exception e) {
            	LOGGER.log(Level.SEVERE,"OnboardApp Exception! :: {0}",e);
            	status=false;
            }
		return status;
    	
    }

    @Override
    public String getOnboardAppURL(String appuniqueName){
        // An empty string is returned when the URL cannot be fetched.
        String url="";
        try{
            url=PublicAccessStorage.newInstance("OnboardAppZip").getRESTApiURLForOnboardAppFile(appuniqueName);
            LOGGER.log(Level.SEVERE,"OnboardApp url :: {0}",url );
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"OnboardApp Exception :: {0}",e);
        }
        return url;
    }

    @Override
    public OnboardBackupStream getOnboardAppStream(String appuniqueName){
        OnboardBackupStream stream=null;
        try{
            stream = new OnboardBackupStream(PublicAccessStorage.newInstance("OnboardAppZip").storeOnboardAppFile(appuniqueName));
            return stream;
        } catch (FileAccessException e) {
           throw new RuntimeException(e);
        }
    }

    @Override
    public Boolean closeStratusOutputStream(OutputStream outputStream){
        try{
            LOGGER.log(Level.SEVERE,"OnboardApp trying to close  OutputStream");
            if(outputStream != null) {
                outputStream.close();
                return true;
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE,"OnboardApp Exception :: {0}",e);
        }
        return false;
    }

    @Override
    public void migrateOldPrediction(Long ziaModelID) throws Exception {
        LOGGER.log(Level.SEVERE, "MIGRATION STARTED FOR MODEL ID {0}", ziaModelID.toString());

        DataObject newDataObject = new WritableDataObject();

        DataObject oldPredictionDataObject = PredictionMigration.getOldPredictionDataObject(ziaModelID);
        Row oldZiaModelsRow = oldPredictionDataObject.getFirstRow("Zia_Models");
        Row oldZiaPredictionModelsRow = oldPredictionDataObject.getFirstRow("Zia_Prediction_Models");
        // Sorting by FEATURE_SEQUENCE_ID ascending makes the predictor order numbers assigned
        // later (1, 2, 3...) follow the old feature sequence. Both passes over these rows depend
        // on this sort.
        SortColumn sortCol = new SortColumn("Zia_Prediction_Dependent_Fields", "FEATURE_SEQUENCE_ID", true);
        oldPredictionDataObject.sortRows("Zia_Prediction_Dependent_Fields", new SortColumn[]{sortCol});
        Iterator<?> oldZiaPredictionDependentFieldRows = oldPredictionDataObject.getRows("Zia_Prediction_Dependent_Fields");
        Row formComponetRow = oldPredictionDataObject.getFirstRow("Form_Component");
        // The active-version table may be missing. In that case the model is created in the ERROR
        // state, no version rows are migrated, and the ML model list passed on at the end is
        // empty.
        Row oldZiaPredictionModelActiveVersionRow = oldPredictionDataObject.containsTable("Zia_Prediction_Model_Active_Version") ? oldPredictionDataObject.getFirstRow("Zia_Prediction_Model_Active_Version") : null;

        Iterator<?> oldZiaPredictionModelVersionRows = Collections.emptyIterator();
        if (Objects.nonNull(oldZiaPredictionModelActiveVersionRow)) {
            // Only the version row matching the active version ID is migrated. Any other old
            // versions are dropped.
            oldZiaPredictionModelVersionRows = oldPredictionDataObject.getRows("Zia_Prediction_Model_Versions", ZCCriteria.get(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID"), oldZiaPredictionModelActiveVersionRow.get("ZIA_PREDICTION_MODEL_VERSION_ID"), 0));
        }

        List<Long> formComponents = new ArrayList<>();
        formComponents.add((Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
        while (oldZiaPredictionDependentFieldRows.hasNext()) {
            Row oldZiaPredictionDependentFieldRow = (Row) oldZiaPredictionDependentFieldRows.next();
            formComponents.add((Long) oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"));
        }
        DataObject formComponentsDO = PredictionMigration.getFormComponentDataObject(formComponents);

        Map<Long, Integer> ziaFieldsOrder = new HashMap<>();

        Long zcAccountID = PredictionMigration.getAccountId();

        int ziaModelVersionStatus = Objects.nonNull(oldZiaPredictionModelActiveVersionRow) ? ZiaModelUtils.ZiaModelStatus.ACTIVE.getStatus() : ZiaModelUtils.ZiaModelStatus.ERROR.getStatus();
        Integer modelPublishStatus = ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus();
        // If any involved field is a users lookup field, the model is saved as PRIVATE instead of
        // PUBLISHED.
        if (PredictionMigration.isContainsUsersLookupFields(formComponents)) {
            modelPublishStatus = ZiaModelUtils.ZiaPublishStatus.PRIVATE.getStatus();
        }

        //adding ZiaModelRow
        Row accountModelRow = new Row("Zia_Model");
        accountModelRow.set("ZC_ACCOUNT_ID", zcAccountID);
        accountModelRow.set("DISPLAY_NAME", PredictionMigration.sanitizeModelName(formComponetRow.getString("DISPLAY_NAME")));
        accountModelRow.set("LINK_NAME", ZiaModelUtils.generateAccountModelLinkName(formComponetRow.getString("DISPLAY_NAME")));
        accountModelRow.set("MODEL_STATE", ziaModelVersionStatus);
        accountModelRow.set("PUBLISH_STATUS", modelPublishStatus);
        // Old timestamps are read as local date-times in the JVM default zone and stored as epoch
        // milliseconds. A different server zone therefore shifts the stored instant.
        accountModelRow.set("CREATED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaModelsRow.get("CREATION_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        accountModelRow.set("MODIFIED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaModelsRow.get("UPDATED_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        accountModelRow.set("CREATED_BY", (Long) formComponetRow.get("CREATED_BY"));
        accountModelRow.set("MODIFIED_BY", (Long) formComponetRow.get("MODIFIED_BY"));
        newDataObject.addRow(accountModelRow);

        //adding ZiaPredictionModelRow
        Row newPredictionModelRow = new Row("Zia_Prediction_Model");
        // Every new row is linked through the same ZIA_MODEL_ID taken from accountModelRow. All of
        // them are written together by the single update below.
        newPredictionModelRow.set("ZIA_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
        newPredictionModelRow.set("ALGORITHM", oldZiaPredictionModelsRow.get("ALGORITHM"));
        newDataObject.addRow(newPredictionModelRow);

        //adding FormPredictionModelRow
        Row formPredictionRow = new Row("Form_Prediction_Model");
        formPredictionRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
        newDataObject.addRow(formPredictionRow);


        //adding targetFieldRow
        Row targetFieldRow = PredictionMigration.getPredictionFieldRow(accountModelRow.get("ZIA_MODEL_ID"), formComponentsDO, (Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
        newDataObject.addRow(targetFieldRow);

        Row targetFieldRefCompRow = new Row("Prediction_Field_Reference_Component");
        targetFieldRefCompRow.set("ZIA_PREDICTION_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
        targetFieldRefCompRow.set("FORM_COMPONENT_ID", oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
        // The target (base) field always gets order 0 and the predictors get 1..n. The loop that
        // builds Prediction_Field_Predictors relies on 0 to skip the target.
        ziaFieldsOrder.put((Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID"), 0);

        newDataObject.addRow(targetFieldRefCompRow);

        //adding openPredictionRow
        Row openPredictionRow = new Row("Open_Form_Prediction");
        openPredictionRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
        openPredictionRow.set("APPLICATION_ID", oldZiaModelsRow.get("APPLICATION_ID"));
        Row baseFieldRow = PredictionMigration.getFormComponentRow(formComponentsDO, (Long) oldZiaPredictionModelsRow.get("BASE_FIELD_ID"));
        openPredictionRow.set("FORM_ID", (Long) baseFieldRow.get("FORM_ID"));
        openPredictionRow.set("TARGET_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
        newDataObject.addRow(openPredictionRow);

        int count = 0;
        // A fresh iterator is needed because the first one was used up while collecting
        // formComponents. Its order is the same sorted order.
        oldZiaPredictionDependentFieldRows = oldPredictionDataObject.getRows("Zia_Prediction_Dependent_Fields");
        while (oldZiaPredictionDependentFieldRows.hasNext()) {

            Row oldZiaPredictionDependentFieldRow = (Row) oldZiaPredictionDependentFieldRows.next();

            //adding new predictorFieldRow
            Row predictorFieldRow = PredictionMigration.getPredictionFieldRow(accountModelRow.get("ZIA_MODEL_ID"), formComponentsDO, (Long) oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"));
            newDataObject.addRow(predictorFieldRow);

            Row predictorFieldRefCompRow = new Row("Prediction_Field_Reference_Component");
            predictorFieldRefCompRow.set("ZIA_PREDICTION_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
            predictorFieldRefCompRow.set("FORM_COMPONENT_ID", oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID"));
            Long dependentFieldId = (Long) oldZiaPredictionDependentFieldRow.get("DEPENDENT_FIELD_ID");
            // The pre-increment starts predictors at 1. With three dependent fields, they map to
            // 1, 2 and 3.
            ziaFieldsOrder.put(dependentFieldId, ++count);
            newDataObject.addRow(predictorFieldRefCompRow);


            //adding new dependent field row
            Row dependentFieldRow = new Row("Open_Form_Prediction_Predictors");
            dependentFieldRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            dependentFieldRow.set("PREDICTOR_FIELD_SEQ_NUMBER", oldZiaPredictionDependentFieldRow.get("FEATURE_SEQUENCE_ID"));
            dependentFieldRow.set("PREDICTOR_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
            newDataObject.addRow(dependentFieldRow);

        }

        if (Objects.nonNull(oldZiaPredictionModelsRow.get("TRAINING_CRITERIA_ID"))) {
            //adding new openPredictionCriteriaRow
            Row openPredictionCriRow = new Row("Open_Form_Prediction_Criteria");
            openPredictionCriRow.set("FORM_PREDICTION_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            openPredictionCriRow.set("CRITERIA_ID", (Long) oldZiaPredictionModelsRow.get("TRAINING_CRITERIA_ID"));
            newDataObject.addRow(openPredictionCriRow);
        }

        JSONArray mlModelsList = new JSONArray();
        while (oldZiaPredictionModelVersionRows.hasNext()) {
            Row oldZiaPredictionModelVersionRow = (Row) oldZiaPredictionModelVersionRows.next();

            String mlModelID = (String) oldZiaPredictionModelVersionRow.get("ML_MODEL_ID");

            Row ziaModelVersionRow = new Row("Zia_Model_Version");
            ziaModelVersionRow.set("ZIA_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            // Exactly one version is carried over, so it is always version 1 and marked as
            // migrated.
            ziaModelVersionRow.set("VERSION_NUMBER", 1);
            ziaModelVersionRow.set("ML_MODEL_ID", mlModelID);
            ziaModelVersionRow.set("STATUS", ZiaModelUtils.ZiaVersionStatus.PROCESSED.getStatus());
            ziaModelVersionRow.set("IS_MIGRATED", 1);
            ziaModelVersionRow.set("CREATED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaPredictionModelVersionRow.get("CREATION_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            ziaModelVersionRow.set("MODIFIED_DATETIME", ZiaUtils.getLocalDateTimeValue(oldZiaPredictionModelVersionRow.get("UPDATED_TIME")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            newDataObject.addRow(ziaModelVersionRow);

            String dataTags = oldZiaPredictionModelVersionRow.getString("DATA_TAGS");
            String hyperParameters = oldZiaPredictionModelVersionRow.getString("HYPER_PARAMETERS");

            int accuracy = 0;

            if (Objects.nonNull(hyperParameters)) {
                JSONObject hyperParametersJson = new JSONObject(hyperParameters);
                if (hyperParametersJson.has("trainingResult")) {
                    JSONObject trainingDetails = hyperParametersJson.getJSONObject("trainingResult");
                    if (trainingDetails.has("Accuracy")) {
                        // The fractional accuracy becomes a truncated integer percentage, for
                        // example 0.876 gives 87. If the JSON has no Accuracy entry, 0 is stored.
                        accuracy = (int) (trainingDetails.getDouble("Accuracy") * 100);
                    }
                }
            }


            Row ziaModelVersionResultRow = new Row("Prediction_Version_Result");
            ziaModelVersionResultRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));
            ziaModelVersionResultRow.set("ACCURACY", accuracy);
            ziaModelVersionResultRow.set("TRAINED_RECORDS_COUNT", oldZiaPredictionModelVersionRow.get("TRAINED_DATA_COUNT"));
            newDataObject.addRow(ziaModelVersionResultRow);

            //adding new active version
            Row ziaModelActiveVersioRow = new Row("Zia_Model_Active_Version");
            ziaModelActiveVersioRow.set("ZIA_MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
            ziaModelActiveVersioRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));
            newDataObject.addRow(ziaModelActiveVersioRow);

            // A version with no data tags still has its ML model ID collected, so the ML model is
            // migrated anyway.
            if (Objects.isNull(dataTags)) {
                mlModelsList.put(mlModelID);
                continue;
            }

            JSONObject dataTagsJson = new JSONObject(dataTags);
            Iterator<String> dataTagsItr = dataTagsJson.keys();
            while (dataTagsItr.hasNext()) {
                String fieldID = dataTagsItr.next();
                // referenceDate is not a field ID. Skipping it keeps Long.valueOf below from
                // failing on it.
                if (fieldID.equals("referenceDate")) {
                    continue;
                }
                JSONObject dataTagJson = dataTagsJson.getJSONObject(fieldID);
                Set<String> seenKeys = new HashSet<>();
                Iterator<String> dataTagItr = dataTagJson.keys();
                while (dataTagItr.hasNext()) {
                    String dataTagValue = dataTagItr.next();
                    // Tag values that differ only in case or surrounding whitespace are stored
                    // once. For example, "Yes" and " yes" produce a single row, and whichever key
                    // comes first in the JSON iteration wins.
                    String normalizedKey = dataTagValue.trim().toLowerCase();
                    if (seenKeys.contains(normalizedKey)) continue;
                    int dataTagID = dataTagJson.getInt(dataTagValue);

                    Row predictionVersionRow = new Row("Prediction_Version_Preprocessing");
                    predictionVersionRow.set("ZIA_MODEL_VERSION_ID", ziaModelVersionRow.get("ZIA_MODEL_VERSION_ID"));
                    // The sequence number is the field's order from ziaFieldsOrder: 0 for the
                    // target, 1..n for predictors. An ID that is neither yields null.
                    predictionVersionRow.set("FIELD_SEQUENCE_NUMBER", ziaFieldsOrder.get(Long.valueOf(fieldID)));
                    predictionVersionRow.set("DATA_TAG_VALUE", dataTagValue);
                    predictionVersionRow.set("DATA_TAG_ID", dataTagID);
                    newDataObject.addRow(predictionVersionRow);
                    seenKeys.add(normalizedKey);
                }
            }
            mlModelsList.put(mlModelID);
        }

        //adding ZiaFieldModelRow
        Row ziaFieldModelRow = new Row("Zia_Field_Model");
        ziaFieldModelRow.set("MODEL_ID", accountModelRow.get("ZIA_MODEL_ID"));
        ziaFieldModelRow.set("FORM_COMPONENT_ID", formComponetRow.get("FORM_COMPONENT_ID"));
        newDataObject.addRow(ziaFieldModelRow);

        // HashMap iteration order is arbitrary. The stored SEQUENCE_NUMBER, not the insertion
        // order, carries the predictor order.
        for (Long predictorFieldID : ziaFieldsOrder.keySet()) {
            int seqNo = ziaFieldsOrder.get(predictorFieldID);
            // Order 0 is the target field, which must not be listed as its own predictor.
            if (seqNo == 0) continue;

            Row ziaPredictionFieldPredictors = new Row("Prediction_Field_Predictors");
            ziaPredictionFieldPredictors.set("FORM_COMPONENT_ID", formComponetRow.get("FORM_COMPONENT_ID"));
            ziaPredictionFieldPredictors.set("SEQUENCE_NUMBER", ziaFieldsOrder.get(predictorFieldID));
            ziaPredictionFieldPredictors.set("PREDICTOR_FORM_COMPONENT_ID", predictorFieldID);
            newDataObject.addRow(ziaPredictionFieldPredictors);
        }

        // Component type 29 gets extra conversion rows added to the same data object, so they
        // commit together with the migration.
        if (((Integer) formComponetRow.get("COMPONENT_TYPE")).intValue() == 29) {
            AIMigrationUtil.convertInlineSingleSelectToSingleLineField(newDataObject, (Long) formComponetRow.get("FORM_COMPONENT_ID"), (Long) formComponetRow.get("FORM_ID"), (String) formComponetRow.get("COLUMN_NAME"));
        }

        // New rows are persisted before the old Zia_Models row is deleted. If the update throws,
        // the old model stays in place and is not deleted.
        ZohoCreatorUtil.getPersistence().update(newDataObject);
        DeleteQuery deleteQuery = new DeleteQueryImpl("Zia_Models");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Zia_Models", "ZIA_MODEL_ID"), ziaModelID, 0));
        ZohoCreatorUtil.getPersistence().delete(deleteQuery);

        // The ML models are migrated only after the database changes succeed. They use the IDs
        // gathered from the migrated versions.
        PredictionMigration.migrateMLModels(ziaModelID, mlModelsList);
        LOGGER.log(Level.SEVERE, "MIGRATION ENDED FOR MODEL ID {0}", ziaModelID.toString());

    }

    @Override
    public boolean isScreenNameExist(String screenName, long zcAccountId) throws ZCLSQLException {
        // A null, empty or whitespace-only name throws IllegalArgumentException before any query
        // runs.
        Preconditions.checkArgument(StringUtils.isNotBlank(screenName), "ScreenName must not be blank or null");
        boolean isScreenNameExist = false;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_ScreenNames"));
        selectQuery.addSelectColumn(new Column("Creator_ScreenNames", "SCREEN_NAME_ID").count());
        // The match is scoped to one account. The same screen name under another account does not
        // count.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Creator_ScreenNames", "ZC_ACCOUNT_ID"), zcAccountId, 0).and(ZCCriteria.get(new Column("Creator_ScreenNames", "SCREEN_NAME"), screenName, 0)));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // A COUNT query returns a single row. An empty result set is treated as "not found".
            if (zcDataSet.next()) {
                Integer count = (Integer) zcDataSet.getValue(1);
                if (count > 0) {
                    isScreenNameExist = true;
                }
            }
        }
        return isScreenNameExist;
    }

    @Override
    public void deleteSystemScheduleInputs(SystemScheduler systemScheduleObj) throws Exception {
        systemScheduleObj.deleteTaskInput();
    }

    @Override
    @Deprecated
    public void loadAppMenuEnabledAppList(ZCDashboardApps apps) throws ZCLSQLException {
        apps.isAppMenuEnabledApp(0L);
    }

    @Override
    public void downloadPdf(Long appId, boolean isPortal, String sharedBy, Locale locale, boolean isAdminTool, ServletOutputStream servletOutputStream) throws Exception {
        ShareMigrationUtil.downloadPermissionPdf(appId, isPortal, sharedBy, locale, isAdminTool, servletOutputStream);
    }

    @Override
    public void downloadShareMigrationPdf(Long appId, boolean isPortal, HttpServletResponse response) throws Exception {
        // All headers are set before the output stream is fetched and written. Headers set after
        // the body starts may not be sent.
        response.addHeader("Cache-Control", "no-cache, no-store, must-revalidate, max-age=0");
        response.setContentType("application/zip");
        response.setCharacterEncoding("UTF-8");
        // The download name is built as <screen name>_<app link name>_All[Portal]Users.zip. For
        // example, a portal download gives "..._AllPortalUsers.zip".
        response.setHeader("Content-disposition", "attachment;filename=\"" + SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()) + "_" + getApplicationLinkName(appId) + "_All" + (isPortal ? "Portal" : "") + "Users.zip\"");
        PdfZFS pdfZFS = new PdfZFS();
        // The stored file key is the app ID plus "portal" or "users". For example, app 42 in
        // non-portal mode reads "42_users".
        pdfZFS.getFileString(response.getOutputStream(), appId + "_" + (isPortal ? "portal" : "users"));
    }

    @Override
    public void updateThumbnailValue(String tableName, String columnName, Long recLinkId, String filePath) throws Exception {
        SelectQuery dbFetchQuery = new SelectQueryImpl(Table.getTable(tableName));
        // The primary key column is assumed to be named after the table with a "_PK" suffix. A
        // table that breaks this convention fails here.
        dbFetchQuery.addSelectColumn(new Column(tableName, tableName + "_PK"));
        dbFetchQuery.addSelectColumn(new Column(tableName, columnName));
        dbFetchQuery.setCriteria(new Criteria(new Column(tableName, "RECORD_LINK_ID"), recLinkId, 0));
        DataObject dObj = DataAccess.get(dbFetchQuery);
        // Only the first row matching the record link ID is updated. If nothing matches, nothing
        // happens.
        Row row = dObj.getRow(tableName);
        if (row != null) {
            String imageValue = row.getString(columnName);
            imageValue = ImageHandler.addCompressedQualityToImgTag(imageValue, filePath);
            // A null result from the image handler leaves the stored value untouched and skips the
            // update.
            if (imageValue != null) {
                row.set(columnName, imageValue);
                dObj.updateRow(row);
                DataAccess.update(dObj);
            }
        }
    }

    @Override
    public void creatorSignUpImpl(WorkspaceContext workspaceContext) throws Exception {
        WorkspaceProcessor processor = new WorkspaceProcessor(workspaceContext);
        processor.process();
    }

	@Override
	public void superAdminChangeProcess(Long scopeId, String newAdminEmailId, boolean adminChangeOperation) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();

        //Changing the role of old Admin to a current role !!!

        String oldAdminEmailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
        Long oldAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
        // These are read before any row changes, while the account still reports the old super
        // admin.
        Long oldAdminUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(oldAdminZuid);

		CreatorUser newAdminUser = CreatorIAMUtil.getUserByEmailId(newAdminEmailId);
		Long newAdminZuid = newAdminUser.getZuid();
		Long newAdminUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(newAdminZuid);

        if(adminChangeOperation) {
            String domainName = com.zoho.creator.edit.util.ShareUtil.getDomainName(oldAdminEmailId);
            // The old admin's email must contain '@', since indexOf returns -1 otherwise and
            // substring throws. 64 is the char code of '@', so name@domain becomes
            // name_del@domain, which keeps the old address out of later email lookups.
            String updatedEmail = oldAdminEmailId.substring(0, oldAdminEmailId.indexOf(64)) + "_del@" + domainName;
            UpdateQuery oldAdminDelQuery = new UpdateQueryImpl("MyUsers");
            oldAdminDelQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
            oldAdminDelQuery.setUpdateColumn("EMAIL_ID", updatedEmail);
            oldAdminDelQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(oldAdminZuid) + "_del");
            // Clearing ZUID and IAM_ZUID detaches the row from the old admin's identity, so the
            // same person can later rejoin as a fresh user.
            oldAdminDelQuery.setUpdateColumn("ZUID", 0);
            oldAdminDelQuery.setUpdateColumn("IAM_ZUID", null);
            oldAdminDelQuery.setUpdateColumn("ROLE", "4");
            oldAdminDelQuery.setUpdateColumn("STATUS", "Deleted");
            oldAdminDelQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
            oldAdminDelQuery.setUpdateColumn("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            pers.update(oldAdminDelQuery);
            // The dependent rows are cleared only after the MyUsers row is marked Deleted.
            IAMHandlerUtil.deleteUserIdDependentTables(oldAdminUserId, pers);

        } else {
            UpdateQuery oldAdminUpQuery = new UpdateQueryImpl("MyUsers");
            oldAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
            oldAdminUpQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(oldAdminZuid));
            oldAdminUpQuery.setUpdateColumn("ROLE", "4");
            if (SpaceUtil.isC6Account(scopeId)) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
                selectQuery.addSelectColumn(new Column("User_Permissions", "USER_ID"));
                selectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
                selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), oldAdminUserId, 0));
                DataObject myUsersDO = pers.get(selectQuery);
                if(!myUsersDO.isEmpty()) {
                    pers.delete(myUsersDO.getFirstRow("User_Permissions"));
                }
                // All of the new admin's per-user permission rows are removed. The old admin then
                // gets exactly one fresh row with "f", replacing the one deleted above.
                DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permissions");
                deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Permissions", "USER_ID"), newAdminUserId, 0));
                pers.delete(deleteQuery);
                DataObject userPermDO = new WritableDataObject();
                Row oldSuperAdminUserPermRow = new Row("User_Permissions");
                oldSuperAdminUserPermRow.set("USER_ID", oldAdminUserId);
                oldSuperAdminUserPermRow.set("PERMISSIONS", "f");
                userPermDO.addRow(oldSuperAdminUserPermRow);
                pers.add(userPermDO);
            } else {
                // Only non-C6 accounts make the old admin inactive. C6 accounts keep the old
                // status and instead get the permission row above and the MODERATOR service role
                // below.
                oldAdminUpQuery.setUpdateColumn("STATUS", "InActive");
                oldAdminUpQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.INACTIVE.getIntStatus());
            }
            oldAdminUpQuery.setUpdateColumn("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            pers.update(oldAdminUpQuery);
        }

		//Changing the role of new Admin to a Super Admin role !!!
        boolean isNewAdminNewToOrg = false;

        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();

        // A null user id means the new admin has no MyUsers row in this account yet, so a full row
        // is built and the user is flagged as new to the org.
        if(newAdminUserId != null){
            UpdateQuery newAdminUpQuery = new UpdateQueryImpl("MyUsers");
            newAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), newAdminUserId, 0));
            newAdminUpQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(scopeId));
            newAdminUpQuery.setUpdateColumn("STATUS", "Active");
            newAdminUpQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
            newAdminUpQuery.setUpdateColumn("ROLE", "1");
            newAdminUpQuery.setUpdateColumn("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            pers.update(newAdminUpQuery);
        }
        else{
            isNewAdminNewToOrg = true;
            Row myUserRow = new Row("MyUsers");
            myUserRow.set("EMAIL_ID", newAdminEmailId);
            myUserRow.set("USER_NAME", SpaceUtil.getScreenNameFromZid(scopeId));
            myUserRow.set("ZUID", Long.valueOf(newAdminUser.getZuid()));
			myUserRow.set("IAM_ZUID", Long.valueOf(newAdminUser.getZuid()));
            myUserRow.set("ROLE", Integer.valueOf(User.RoleInDB.SUPER_ADMIN.getIntValue()));
            myUserRow.set("FIRST_NAME", newAdminUser.getFirstName());
            myUserRow.set("LAST_NAME", newAdminUser.getLastName());
            myUserRow.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(newAdminEmailId));
            myUserRow.set("STATUS", "Active");
            myUserRow.set("USER_STATUS", Integer.valueOf(User.ActivityStatus.ACTIVE.getIntStatus()));
            myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
            myUserRow.set("USER_CONFIRMATION_STATUS", Integer.valueOf(User.InvitationStatus.ACCEPTED.getIntStatus()));
            myUserRow.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
            myUserRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
            myUserRow.set("CREATED_DATETIME", Long.valueOf(System.currentTimeMillis()));
            myUserRow.set("MODIFIED_DATETIME", Long.valueOf(System.currentTimeMillis()));

            DataObject myUserDobj = new WritableDataObject();
            myUserDobj.addRow(myUserRow);
            pers.update(myUserDobj);

            // The row was built without USER_ID, so the id is read back after the write.
            // updateDependentTables below needs it to be non-null.
            newAdminUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(newAdminZuid);
        }

        // This runs after both branches so that newAdminUserId is resolved for new and existing
        // users alike.
        ZohoCreatorUtil.updateDependentTables(scopeId, newAdminUserId, oldAdminUserId, newAdminEmailId);

        if(adminChangeOperation) {
            SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 0, "Deleted");

            //Remove non-current workspace mapping from Zuid_Space_Mapping and Shared_Workspaces
            Long defaultWorkspaceScopeId = SpaceUtil.getDefaultWorkspace(oldAdminZuid);
            // The old admin's default workspace is dropped only when it points at this scope. A
            // default elsewhere is kept.
            if(defaultWorkspaceScopeId!=null && defaultWorkspaceScopeId.equals(scopeId)){
                SpaceUtil.delDefaultWorkspace(oldAdminZuid);
            }
            sharedWorkSpacesFnBean.removeUserWorkspace(oldAdminZuid, scopeId);
        }

		// Changing newAdmin entry in Zuid_Space_Mapping.
		Long ownSpaceId = SpaceUtil.getSpaceIdForAdminZuid(newAdminZuid);
		// Any separate space the new admin owned is unmapped and its service org closed. This must
		// happen before scopeId is mapped to the new admin below.
		if(ownSpaceId != null) {
			if((SpaceUtil.isWorkspaceCreated(newAdminZuid)).intValue() == SpaceUtil.WORKSPACE_CREATED) {
				ZohoCreatorUtil.removeUserOfForScopeId(ownSpaceId, newAdminZuid);
			}

			SpaceUtil.delZuidSpaceidMapping(newAdminZuid);
			SpaceUtil.closeServiceOrg(ownSpaceId);
		}

		// When there is no old admin zuid, the new admin is never mapped to scopeId here, no
		// default workspace is set, and a newly created admin is not added to the public DB or
		// shared workspaces.
		if(oldAdminZuid != null) {
			//Changing oldAdmin entry in Zuid_Space_Mapping.
			SpaceUtil.delZuidSpaceidMapping(oldAdminZuid);

			SpaceUtil.insertZuidSpaceidMapping(newAdminZuid, scopeId);

			if(!adminChangeOperation){

                if(SpaceUtil.isC6Account(scopeId)){
                    SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, AppServiceMember.UserRole.MODERATOR.getRoleInt(), "Active");
                }else{
                    SpaceUtil.addOrUpdateServiceOrgMember(scopeId, oldAdminZuid, 4, "InActive");
                }
            }

			Long newAdminDefaultWorkspace = SpaceUtil.getDefaultWorkspace(newAdminZuid);
			// The new admin's default workspace always ends up as this scope: it is inserted when
			// missing and updated when different.
			if (newAdminDefaultWorkspace == null) {
				SpaceUtil.insertDefaultWorkspace(newAdminZuid, SpaceUtil.getScreenNameFromZid(scopeId));
			} else if (newAdminDefaultWorkspace != null && !newAdminDefaultWorkspace.equals(scopeId)) {
				SpaceUtil.updateDefaultWorkspace(newAdminZuid, SpaceUtil.getScreenNameFromZid(scopeId));
			}

            // Only an admin created in the else branch above is inserted into the public DB and
            // shared workspaces.
            if(isNewAdminNewToOrg) {
                //insert newAdminUser Details
                SpaceUtil.insertUserInPublicDB(newAdminUser);
                sharedWorkSpacesFnBean.insertUserWorkspace(newAdminZuid, scopeId);
            }
		}
	}

	@Override
	public void deletePhoneBridgeConnection(ZCConnection connection) throws Exception {
    	ConnectionInfo connectionInfo = new ConnectionInfo();
    	connectionInfo.setConnectionId(connection.getConnectionId());
    	connectionInfo.setConnector(connection.getConnector());
    	ZCUserConnectionProcessor.getInstance().delete(connectionInfo);
      	LOGGER.log(Level.SEVERE,"PhonebridgeHandler :: Connection is deleted");
      	// None of these queries has criteria, so every SMS template row is deleted and every
      	// portal is reset to email-only signup.
      	DeleteQuery delQuery = new DeleteQueryImpl("Portal_SMS_Templates");
        AppCreatorUtil.getPersistence().delete(delQuery);

        DeleteQuery templateDelQuery = new DeleteQueryImpl("SMS_Template");
        AppCreatorUtil.getPersistence().delete(templateDelQuery);

        UpdateQuery portalQuery = new UpdateQueryImpl("Customer_Portals");
    	portalQuery.setUpdateColumn("ALLOWED_SIGNUP_TYPES", ClientPortalUtil.SIGNUP_TYPE_EMAIL_ONLY);
        AppCreatorUtil.getPersistence().update(portalQuery);

	}

	@Override
	public boolean hasC4SharedApp(){
		return MigrationUtil.hasApplicationInC4Share();
	}

	@Override
	public void disablePortalZohoFedOnChangeOwner() {
		long workSpaceId = AppCreatorUtil.getZohoSpaceId();
		Criteria criteria = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 1208, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), "true",0));
		SelectQuery query = new SelectQueryImpl(new Table("Application_Properties"));
		query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
		query.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
		query.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		query.addJoin(new Join("Application_Properties", "Customer_Portals", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
		query.setCriteria(criteria);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			// Only the first row matching property 1208 with value "true" is handled per call.
			if(dataSet.next()) {
				long portalIAMId = (Long)dataSet.getValue("IAM_PORTAL_ID");
				long appId = (Long)dataSet.getValue("APPLICATION_ID");
				IAMClientPortal portalApi = IAMIntegratorImpl.getInstance().getClientPortal(portalIAMId, workSpaceId);
				boolean isZohoFedDisabled = portalApi.disableZohoAuthFederatedLogin();
				// The property is set to "false" only when IAM reports success, so a failed
				// disable leaves it "true".
				if(isZohoFedDisabled) {
					ApplicationProperties.addOrUpdateAppProperty(workSpaceId, appId, 1208, "false");
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception disablePortalZohoFedOnChangeOwner :",e);
		}
	}
	
	@Override
	public boolean acceptInvitation(String emailId) throws Exception {
  		Persistence persistence = AppCreatorUtil.getPersistence();
  		CreatorUser user= CreatorIAMUtil.getUserByEmailId(emailId);
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		String scopeName = SpaceUtil.getScreenNameFromZid(scopeId);
  		SpaceUtil.insertUserInPublicDB(user);
		String screenName = CreatorIAMUtil.getUserName(user, emailId);
  		LOGGER.log(Level.SEVERE, "ACCEPT_INVITATION USER NAME :: {0,e} ZUID :: {1} EMAIL :: {2,e} SPACEID :: {3}",new Object[] {screenName,user.getZuid(),user.getPrimaryEmail(),AppCreatorUtil.getZohoSpaceId()});
  		SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
  		Criteria cri = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId,0);
		cri = cri.and(new Criteria(new Column("MyUsers","REGISTRY_ID"), ShareSettingsUtil.getUserRegistryId(),0));
		query.setCriteria(cri);
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		query.addSelectColumn(new Column("MyUsers", "ROLE"));
		query.addSelectColumn(new Column("MyUsers", "STATUS"));
		DataObject dobj = persistence.get(query);
		// An empty result means no invited row exists for this email in the current registry,
		// which is an error. Only the first matching row is updated.
		if(dobj.containsTable("MyUsers")) {
			Row userRow = dobj.getFirstRow("MyUsers");
			userRow.set("USER_NAME", screenName);
			userRow.set("ZUID", user.getZuid());
			userRow.set("IAM_ZUID", user.getZuid());
			userRow.set("FIRST_NAME", user.getFirstName());
			userRow.set("LAST_NAME", user.getLastName());
			userRow.set("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());
			userRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
			userRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			dobj.updateRow(userRow);
			persistence.update(dobj);
			int userRole = (int)userRow.getInt("ROLE");
			String userStatus = (String)userRow.getString("STATUS");
			SpaceUtil.insertDefaultWorkspace(user.getZuid(), scopeName);
			SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
			sharedWorkspacesBean.removeInvitedUserWorkspace(emailId,scopeId);
			// The membership is inserted only when absent, so repeated accepts do not add
			// duplicates.
			if(!sharedWorkspacesBean.getWorkspacesForUser(user.getZuid()).contains(scopeId)){
				sharedWorkspacesBean.insertUserWorkspace(user.getZuid(), scopeId);
			}
			// ORG_USER maps to MEMBER, and every other stored role maps to ADMIN.
			IAMServiceOrg.IAMUserRole iamUserRole = (userRole == User.RoleInDB.ORG_USER.getIntValue()) ? IAMServiceOrg.IAMUserRole.MEMBER : IAMServiceOrg.IAMUserRole.ADMIN;
			// The stored STATUS, upper-cased, must name an IAMUserStatus constant, for example
			// "Active" becomes ACTIVE. valueOf throws IllegalArgumentException otherwise.
			IAMServiceOrg.IAMUserStatus iamUserStatus = IAMServiceOrg.IAMUserStatus.valueOf(userStatus.toUpperCase());
			IAMServiceOrg serviceOrg = IAMIntegratorImpl.getInstance().getServiceOrg(scopeId.longValue());
			// An existing service-org member gets both status and role overwritten from MyUsers
			// rather than being added again.
			if(serviceOrg.getServiceOrgMember(user.getZuid()) == null) {
				serviceOrg.addServiceOrgMember(user.getZuid(), iamUserRole, iamUserStatus);
			} else {
				serviceOrg.updateServiceMemberStatus(user.getZuid(), iamUserStatus);
				serviceOrg.updateServiceOrgMemberRole(user.getZuid(), iamUserRole);
			}
			return true;
		}
		else {
			throw new RuntimeException("User does not exist in DB");
		}
	}

	@Override
	public CustomFunctionMeta getCustomFunctionMeta(Long functionId) throws MetaException{
		return MetaManagerBeanImpl.getInstance().getCustomFunction(functionId);
	}

	@Override
	public boolean isOnBoardingSupportEnabled() {
		return BusinessUtil.isOnBoardingSupportEnabled();
	}

	/**
	 * Computes a status for every component of the package's developer application. It then adds
	 * the new components to the package for a short time, creates a version in the developer space
	 * and installs that version into the client space. Afterwards it deletes the rows it added and
	 * the version it created. Returns the per-component status map keyed "type#id".
	 */
	@Override
	public JSONObject hiddenInstall(String ipAddress, Long packageId, Long devSpaceId, Long clientSpaceId, Long clientApplicationId) throws Exception
	{

		HttpServletRequest request = null;

		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZCApplication zcDevApplication =  MetaManagerBeanImpl.getInstance().getApplication(zcpackage.getApplicationId());
		ZCUniqueComponents zcuniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(zcDevApplication.getApplicationId());
		PatchContext patchContext = new PatchContext(Action.SHOWCOMPONENTS);
		patchContext.setZCApplication(zcDevApplication);
		patchContext.setPackageId(packageId);
		patchContext.setPackageCreationType(PackageCreationType.DEVELOPER);
		patchContext.setZCPackage(zcpackage);
		patchContext.setHiddedInstall(true);
		PatchProcessor patchProcessor = new PatchProcessor(patchContext);
		patchProcessor.showComponents();

		List<com.zoho.creator.packages.patch.Patch> patches = patchContext.getPatchesSortedByCategory();

		JSONObject patchJson = new JSONObject();


		for(com.zoho.creator.packages.patch.Patch patch : patches){
			// Key format is type#id; a component of type 5 with id 1001 gives "5#1001". The same
			// format is parsed back below.
			String key = patch.getComponentType() + "#" + patch.getComponentId();
			JSONObject statusJson = new JSONObject();
			// Status is stored as a string here but as an int elsewhere. JSONObject.getInt reads
			// both forms.
			statusJson.put("status", ""+patch.getPackageComponentStatus().getIntValue());

			patchJson.put(key, statusJson);
			
		}
		// Every unpicked component is marked ADDED, replacing any entry from the loop above with
		// the same key.
		List<HashMap<String, Object>> unpickedComponents = PackageUtil.getUnpickedComponents(request, packageId, true);
		for(HashMap<String, Object> unpickedComp : unpickedComponents){
			String key = (String) unpickedComp.get("key");
			
			JSONObject statusJson = new JSONObject();
			statusJson.put("status", ""+PackageComponentStatus.ADDED.getIntValue());

			patchJson.put(key, statusJson);
		}

		// This is a separate copy made through toString, so puts into newPatchJson below never
		// change patchJson while its keys are being iterated. Edits to componentJson go to
		// patchJson's entries, not to this copy.
		JSONObject newPatchJson = new JSONObject(patchJson.toString());
		JSONObject addedPatchJson = new JSONObject();
		Iterator keys = patchJson.keys();
		while(keys.hasNext()){
			String key = (String) keys.next();
			JSONObject componentJson = (JSONObject) patchJson.getJSONObject(key);


			// ADDED entries share one JSONObject between patchJson and addedPatchJson.
			if(componentJson.getInt("status") == PackageComponentStatus.ADDED.getIntValue()){
				addedPatchJson.put(key, componentJson);
			}
			// Keys are split at the first '#': type before it, id after. A key without '#' or with
			// a non-numeric part throws here.
			int index = key.indexOf("#");
			Integer componentType = Integer.parseInt(key.substring(0, index));

			// componentType is unboxed, so this compares numbers, not references.
			if(componentType == PackageComponentType.FORM.getIntValue()){
				String compId = key.substring(index+1);
				Long componentId = Long.parseLong(compId);

				// For a deleted form, its deleted fields and buttons are also marked DELETED. They
				// are matched through parentFormId in their moreInformation JSON, and getLong
				// throws if that key is absent.
				if(componentJson.getInt("status") == PackageComponentStatus.DELETED.getIntValue()){
					Iterator<Unique_Components> uniqueComponents = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageComponentStatus.DELETED.getStringValue());
					while(uniqueComponents.hasNext()){
						Unique_Components uniqueComponent = uniqueComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
						if(componentId.equals(moreInfo.getLong("parentFormId"))){
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(uniqueComponent.getType()+"#"+uniqueComponent.getComponentId(), fieldcomponentJson);
						}
					}
					Iterator<Unique_Components> buttonComponents = zcuniqueComponents.getUniqueComponentsEntities(PackageComponentType.FORMBUTTON.getIntValue(), PackageComponentStatus.DELETED.getStringValue());
					while(buttonComponents.hasNext()){
						Unique_Components uniqueComponent = buttonComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
						if(componentId.equals(moreInfo.getLong("parentFormId"))){
							JSONObject buttoncomponentJson = new JSONObject();
							buttoncomponentJson.put("status", PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+uniqueComponent.getComponentId(), buttoncomponentJson);
						}
					}
				}else if(componentJson.getInt("status") == PackageComponentStatus.ADDED.getIntValue()){
					ZCForm zcform = zcDevApplication.getForm(componentId);
					Iterator<ZCFormField> formFields = zcform.getFormFields();
					while(formFields.hasNext()){
						ZCFormField formField = formFields.next();
						PackageComponentType packageComponentType = PackageUtil.getFieldStatus(formField);
						if(PackageUtil.isIgnoreField(formField)){
							continue;
						}
						JSONObject fieldcomponentJson = new JSONObject();
						fieldcomponentJson.put("status", PackageComponentStatus.ADDED.getIntValue());
						addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);

						newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);

					}

					List<Form_Button> buttonComponents = IteratorUtils.toList(zcform.getButtons());
					for(Form_Button buttonComponent : buttonComponents)
					{

						JSONObject buttoncomponentJson = new JSONObject();
						buttoncomponentJson.put("status", PackageComponentStatus.ADDED.getIntValue());
						addedPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+buttonComponent.getButtonId(), buttoncomponentJson);
						newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+buttonComponent.getButtonId(), buttoncomponentJson);
					}
					// The payment entry goes into addedPatchJson whatever status
					// getPackageComponentStatus returns.
					if(zcform.isPaymentForm())
					{
						PackageComponentStatus packageComponentStatus = PackageUtil.getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId(), PackageComponentType.FORMPAYMENT.getIntValue());
						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
						addedPatchJson.put(PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
					}

				}else if(componentJson.getInt("status") == PackageComponentStatus.MODIFIED.getIntValue()){
					// The form itself counts as modified only if its unique component changed
					// after it was added to the package. Otherwise its status drops to NONE.
					boolean isFormModified = false;
					Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(componentId, PackageComponentType.FORM.getIntValue());
					Package_Components formPackageComponent = zcpackage.getPackageComponentsEntity(formUniqueComponent.getUniqueComponentId());
					if(formUniqueComponent.getModifiedDate().compareTo(formPackageComponent.getAddedDate()) > 0)
					{
						isFormModified = true;
					}
					if(!isFormModified){
						componentJson.put("status", PackageComponentStatus.NONE.getIntValue());
					}

					Iterator<Unique_Components> uniqueComponents = zcuniqueComponents.getUniqueComponentsFormFieldEntities(PackageComponentStatus.DELETED.getStringValue());
					while(uniqueComponents.hasNext()){
						Unique_Components uniqueComponent = uniqueComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
						if(componentId.equals(moreInfo.getLong("parentFormId"))){
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(uniqueComponent.getType()+"#"+uniqueComponent.getComponentId(), fieldcomponentJson);
						}
					}
					Iterator<Unique_Components> buttonComponents = zcuniqueComponents.getUniqueComponentsEntities(PackageComponentType.FORMBUTTON.getIntValue(), "Deleted");
					while(buttonComponents.hasNext()){
						Unique_Components uniqueComponent = buttonComponents.next();
						JSONObject moreInfo = new JSONObject(uniqueComponent.getMoreInformation());
						if(componentId.equals(moreInfo.getLong("parentFormId"))){
							JSONObject buttoncomponentJson = new JSONObject();
							buttoncomponentJson.put("status", PackageComponentStatus.DELETED.getIntValue());
							newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+uniqueComponent.getComponentId(), buttoncomponentJson);
						}
					}
					ZCForm zcform = zcDevApplication.getForm(componentId);
					if(zcform.isPaymentForm())
					{
						PackageComponentStatus packageComponentStatus = PackageUtil.getPackageComponentStatus(zcpackage, zcuniqueComponents, zcform.getFormId(), PackageComponentType.FORMPAYMENT.getIntValue());
						JSONObject componentJson2 = new JSONObject();
						componentJson2.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
						addedPatchJson.put(PackageComponentType.FORMPAYMENT.getIntValue()+"#"+zcform.getFormId(), componentJson2);
					}


					Iterator<ZCFormField> formFields = zcform.getFormFields();
					while(formFields.hasNext()){
						ZCFormField formField = formFields.next();
						PackageComponentType packageComponentType = PackageUtil.getFieldStatus(formField);
						if(PackageUtil.isIgnoreField(formField)){
							continue;
						}
						// A field unknown to the unique components, or not yet in the package, is
						// ADDED and queued for adding. Otherwise the package's stored status is
						// used, raised from NONE to MODIFIED when the field changed after it was
						// added.
						PackageComponentStatus packageComponentStatus;
						Unique_Components uniqueComponent  = zcuniqueComponents.getUniqueComponentsEntity(formField.getFormComponentId(), packageComponentType.getIntValue());
						if(uniqueComponent == null){
							packageComponentStatus = PackageComponentStatus.ADDED;
							JSONObject fieldcomponentJson = new JSONObject();
							fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
							addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
						}else{

							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							if(packageComponent == null){
								packageComponentStatus = PackageComponentStatus.ADDED;
								JSONObject fieldcomponentJson = new JSONObject();
								fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
								addedPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
							}else{
								packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageComponentStatus.NONE) && uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0){
									packageComponentStatus = PackageComponentStatus.MODIFIED;
								}
							}
						}
						JSONObject fieldcomponentJson = new JSONObject();
						fieldcomponentJson.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(packageComponentType.getIntValue()+"#"+formField.getFormComponentId(), fieldcomponentJson);
					}
					Iterator<Form_Button> formButtons = zcform.getButtons();
					// Unlike fields, every button goes into addedPatchJson, whatever its status.
					while(formButtons.hasNext()){
						Form_Button button = formButtons.next();
						PackageComponentStatus packageComponentStatus;
						Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(button.getButtonId(), PackageComponentType.FORMBUTTON.getIntValue());
						if(uniqueComponent == null){
							packageComponentStatus = PackageComponentStatus.ADDED;
						}else{

							Package_Components packageComponent = zcpackage.getPackageComponentsEntity(uniqueComponent.getUniqueComponentId());
							if(packageComponent == null){
								packageComponentStatus = PackageComponentStatus.ADDED;
							}else{
								packageComponentStatus = PackageComponentStatus.fromValue(packageComponent.getStatus());
								if(packageComponentStatus.equals(PackageComponentStatus.NONE) && uniqueComponent.getModifiedDate().compareTo(packageComponent.getAddedDate()) > 0){
									packageComponentStatus = PackageComponentStatus.MODIFIED;
								}
							}
						}
						JSONObject compJson = new JSONObject();
						compJson.put("status", packageComponentStatus.getIntValue());
						newPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), compJson);
						addedPatchJson.put(PackageComponentType.FORMBUTTON.getIntValue()+"#"+button.getButtonId(), compJson);
					}
				}
			}
		}
		// Add the components to package
		MetaManagerBeanImpl.getInstance().getAccount();
		// Beans are looked up per space, with the space id as a string.
		ZohoCreatorBean zcdevBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", devSpaceId.toString());

		// All developer-side work runs as the developer space's super admin.
		Long loginUserId =  ZCAccountUsers.getInstance().getUserIdFromZuid(zcdevBean.getSuperAdminZuid());

		// The returned ids identify exactly the rows created here, and they are deleted after the
		// install. The package is reloaded so the version sees the new components.
		Multimap<String, Long>  addedComponents = PackageUtil.addComponentsToPackage(packageId, addedPatchJson, zcpackage.getApplicationId(), loginUserId);
		zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		// Create a version in developer space.
		PatchContext patchContextCreateVersion = new PatchContext(Action.CREATEVERSION);
		patchContextCreateVersion.setZCApplication(zcDevApplication);
		patchContextCreateVersion.setPatchJSON(newPatchJson);
		patchContextCreateVersion.setZCPackage(zcpackage);
		patchContextCreateVersion.setPackageId(packageId);
		// Every hidden install creates its version as "1000.0".
		patchContextCreateVersion.setVersion("1000.0");
		patchContextCreateVersion.setPackageCreationType(PackageCreationType.DEVELOPER);
		patchContextCreateVersion.setHiddedInstall(true);
		BaseContext baseContext = new BaseContext();
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(devSpaceId, null, null);
		baseContext.setAdminUser(adminUser);
		PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zcdevBean.getSuperAdminZuid());
		baseContext.setLoginUserId(loginUserId);
		baseContext.setSharedById(devSpaceId);
		patchContextCreateVersion.setBaseContext(baseContext);
		PatchProcessor processor = new PatchProcessor(patchContextCreateVersion);
		processor.createVersion();

		// Reloaded so the publish details see the package after the version was created.
		zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		ZohoCreatorBean zcclientBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
		// Create an application in the client space when none is given.
		if(clientApplicationId == null || clientApplicationId == 0)
		{
			clientApplicationId = zcclientBean.createApplicationFromPackage(zcDevApplication.getApplicationName(), "Create by Package "+packageId, "dd-MMM-yyyy", clientSpaceId.toString(), DataModelConstants.DEFAULTTIMEZONE, zcclientBean.getSuperAdminZuid());
		}
		zcclientBean.getZCApplication(clientApplicationId);

		// Install the package from developer to client space.
		PublishDetails publishDetails = new PublishDetails();
		publishDetails.setZCPackage(zcpackage);
		publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
		publishDetails.setDeveloperApplication(zcapplication);
		// The version just created in the developer space is the one installed.
		publishDetails.setVersionId(patchContextCreateVersion.getNewPackageVersionId());
		publishDetails.setClientSpaceId(clientSpaceId);
		publishDetails.setDeveloperSpaceId(devSpaceId);
		publishDetails.setDeveloperZuid(zcdevBean.getSuperAdminZuid());
		publishDetails.setClientApplicationId(clientApplicationId);
		publishDetails.setClientZuid(zcclientBean.getSuperAdminZuid());
		publishDetails.setHiddenInstall(true);

		ZCClientApplication zcclientapp = zcclientBean.getZCClientApplication(clientApplicationId);


		// A previous version id is set only when this package is already installed in the client
		// application.
		if(zcclientapp.getIsPackageInstalled(packageId)){
			Long versionId = zcclientapp.getPackageVersionId(packageId);
			publishDetails.setPreviousVersionId(versionId);
		}

		zcclientBean.installPlatformPackage(publishDetails, ipAddress);

		// These casts hold only if the returned Multimap keeps List values. A missing key gives an
		// empty collection, not null.
		List<Long> addedUniqueComponents = (List<Long>) addedComponents.get("addedUniqueComponents");
		List<Long> addedPackageComponent = (List<Long>) addedComponents.get("addedPackageComponent");

		// Delete the added unique components and added package components from package
		if(addedUniqueComponents.size() > 0){
			Long[] addedUC = new Long[addedUniqueComponents.size()];
			addedUniqueComponents.toArray(addedUC);
			ZohoCreatorUtil.getPersistence().delete(
					new Criteria(
							new Column("Unique_Components", "UNIQUE_COMPONENT_ID"),
							addedUC, 8 ) );
		}
		if(addedPackageComponent.size() > 0){
			Long[] addedPC = new Long[addedPackageComponent.size()];
			addedPackageComponent.toArray(addedPC);
			ZohoCreatorUtil.getPersistence().delete(
					new Criteria(
							new Column("Package_Components", "PACKAGE_COMPONENT_ID"),
							addedPC, 8 ) );
		}

		// Removes the temporary version and its component versions by the id created above.
		ZohoCreatorUtil.getPersistence().delete(
				new Criteria(
						new Column("Package_Versions", "PACKAGE_VERSION_ID"),
						patchContextCreateVersion.getNewPackageVersionId(), 0 ) );

		ZohoCreatorUtil.getPersistence().delete(
				new Criteria(
						new Column("Package_Component_Versions", "PACKAGE_VERSION_ID"),
						patchContextCreateVersion.getNewPackageVersionId(), 0 ) );
		

		// Statuses reflect the state before the temporary package rows were deleted.
		return newPatchJson;
	}

	/**
	 * True when the user holds either the administrator or the developer role on the application.
	 */
	@Override
	public boolean isAdministratorOrDeveloper(Long applicationId, Long userId) throws MissingMetaObjectException, Exception{
		ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
		return zcAppResource.isAdministrator(userId) || zcAppResource.isDeveloper(userId);
	}
}
