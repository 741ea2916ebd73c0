#!/usr/bin/env python3
"""Writes src/main/webapp/WEB-INF/struts-config.xml and src/main/resources/struts.xml from the action
classes that stand in src/main/java: each Struts 1 action at /<ClassName>.do (dispatch actions take the
method name from the request parameter "method"), each Struts 2 action at /<ClassName>.action, and each
Struts 2 interceptor declared by its class name, with the interceptor stacks of STACKS (an action refers to its
family's stack when the family is JOINED), and the program's filters of FILTER_CHAIN in web.xml; where the program's own code builds a URL for an action, that
path is mapped too (PATHS). It also writes conf/appcreator/resources.yml, the REST resources: each handler class
of a package ...handlers[.sub] at sub/<name>, the class name less "Resource" and less the sub-package's own word,
in lower case (e.g. handlers.orgs.CustomDomainResource at orgs/customdomain), served under /api/v1/ and /adminapi/v1/
(the admin API, the path the program's own code names for them) by the REST servlet of web.xml. Run it from the project's root after bringing actions in."""
import os, re

ROOT = 'src/main/java'
# Paths that the program's code builds for an action: class -> [(action name, method)] (a Struts 1 action: its
# forwards and redirects, e.g. the live filter's to /errorinfo.do; method None)
PATHS = {
    'com.zoho.creator.formfield.framework.BarCodeGenerator': [('barcodegenerator/{scope:[^/]+}/generateBarcode', 'generateBarcode')],
    'com.adventnet.appcreator.action.ErrorInfo': [('errorinfo', None)],
    'com.adventnet.appcreator.action.ValidateLogin': [('validateLogin', None)],
    'com.adventnet.appcreator.action.ShowRss': [('showRss', None)],
    'com.adventnet.appcreator.action.NewForm': [('newform', None)],
    'com.adventnet.appcreator.action.EditApp': [('editapp', None)],
    'com.adventnet.appcreator.action.DeleteAppAction': [('deleteapp', None)],
    # The record API's path its own code names (ApiUtil's API lists, the throttles, ServiceCreatorLiveFilter's mapping).
    'com.zoho.creator.api.RestApiAction': [('restapiaction', None)],
    # A form field's lookup options, at the path of the program's API list (ApiUtil's, as the part that holds it names it).
    'com.zoho.creator.api.GetOptionsList': [('getoptionslist', None)],
    # The live pages and feeds at the URIs the program's code names for them (the live filter's lists and forwards, SecurityBeanImpl,
    # DynamicParamHandler, LiveViewHeader, ApiUtil, FeatureTrackingFilter, DomainFilter, ZuidFilter; /getRecordsCsv.do a view's CSV;
    # ZohoDomainNameFilter's /previewStrip.do, FeatureTrackingFilter's mobile API /mobileViewRecords.do and public JSON API /showJsonApi.do).
    'com.adventnet.appcreator.action.LiveViewHeader': [('liveViewHeader', None)],
    'com.adventnet.appcreator.action.LiveFormHeader': [('liveFormHeader', None)],
    'com.adventnet.appcreator.action.LiveReportHeader': [('liveReportHeader', None)],
    'com.adventnet.appcreator.action.LivePage': [('newLivePage', None)],
    'com.adventnet.appcreator.action.MobileApp': [('mobileapp', None)],
    'com.adventnet.appcreator.action.PreviewStrip': [('previewStrip', None)],
    'com.adventnet.appcreator.api.mobile.MobileViewRecords': [('mobileViewRecords', None)],
    'com.adventnet.appcreator.action.ImportFormData': [('importFormData', None)],
    'com.adventnet.appcreator.action.ShowJson': [('showJson', None)],
    'com.adventnet.appcreator.action.ExportLiveData': [('exportData', None), ('downloadExportData', None)],
    'com.adventnet.appcreator.action.ExportViewData': [('getRecordsCsv', None)],
    'com.adventnet.appcreator.api.ShowXML': [('showXml', None)],
    'com.adventnet.appcreator.api.ShowCSV': [('showCsv', None)],
    'com.adventnet.appcreator.api.ShowJson': [('showJsonApi', None)],
    # An application's script, a record template's file (the live filter's lists) and a marketplace package's install (the access filter's, CreatorIAMHandler's).
    'com.adventnet.appcreator.action.ExportScript': [('exportScript', None)],
    'com.adventnet.appcreator.action.ExportImageForTemplate': [('exportImageForTemplate', None)],
    'com.zoho.creator.api.marketplace.InstallApplication': [('installApplication', None)],
    # The form payment's PayPal notification, which the live filter serves (its form's formID, appID), and its return page's poll.
    'com.adventnet.appcreator.action.payments.PaypalIPNHandler': [('HandlePaypalIPN', None)],
    'com.adventnet.appcreator.action.payments.FormPaymentCallbackProcess': [('formpaymentprocess', None)],
    # The record actions of a report and a form at the URIs the live filter's lists and the form's page name (LiveForm, LiveFormHeader, SecurityBeanImpl).
    'com.zoho.creator.live.dispatchaction.EditRecord': [('editrecord', None)],
    'com.zoho.creator.live.dispatchaction.EditBulkRecord': [('editbulkrecord', None)],
    'com.zoho.creator.live.dispatchaction.DuplicateRecordAction': [('duplicaterecordaction', None)],
    'com.zoho.creator.live.dispatchaction.DeleteRecordAction': [('deleterecordaction', None)],
    'com.zoho.creator.live.dispatchaction.AddRecordValidate': [('addRecordValidate', None)],
    'com.zoho.creator.live.dispatchaction.UploadFile': [('uploadFile', None)],
    'com.zoho.creator.live.dispatchaction.GridRecordAction': [('gridRecordAction', None)],
    'com.adventnet.appcreator.api.GetFormsAndViews': [('getformsandviews', None)],
    # The root jobs at the URIs the program's filters name for them: the live mode switch (ZohoCreatorAccessFilter), the mobile
    # home (ZuidFilter, OrgUtil), a form's fields for the API and the mobile app (the live filter's form list, ZuidFilter, ApiUtil),
    # a form's script as JS (the live filter's form list, SecurityBeanImpl, DomainFilter) and the API's add (ZuidFilter, ApiUtil).
    'com.adventnet.appcreator.action.SwitchNewLive': [('switchnewlive', None)],
    'com.zoho.creator.mobile.action.MobileHome': [('mobilehome', None)],
    'com.adventnet.appcreator.api.GetFormComponentsAction': [('getformcomps', None)],
    'com.adventnet.appcreator.action.GenerateJS': [('generateJS', None)],
    'com.adventnet.appcreator.api.PostRequestAdd': [('postrequestadd', None)],
    # A form as JSON (the live filter's form list, ZuidFilter, ApiUtil, SecurityBeanImpl, DomainFilter), a report saved from the live page
    # (SecurityBeanImpl's report list) and the mobile app's push notifications (FeatureTrackingFilter's mobile API list).
    'com.adventnet.appcreator.action.ShowFormJson': [('showFormJson', None)],
    'com.adventnet.appcreator.action.SaveNewView': [('saveNewView', None)],
    'com.zoho.creator.api.PushNotificationApi': [('pushnotification', None)],
    # The group's users API reads the group from the path (ZuidApiInterceptor hands the mapping's params on as request attributes).
    'com.zoho.creator.zcapi.v2.GroupUsersApi': [('groups/{groupId:[0-9]+}/GroupUsersApi', '')],
    # A form's webhook API reads the webhook to remove from the path likewise.
    'com.zoho.creator.zcapi.v2.actions.WebhookIntegApi': [('webhooks/{webhook_id:[^/]+}/WebhookIntegApi', '')],
    # The permission set's update and the users' transfer of an application's builder, at the URIs PricingValidationInterceptor
    # names for them, with the plan's limit it checks there (its param zcLimit: the users the plan allows).
    'com.zoho.creator.edit.userpermission.PermissionAction': [('{scopeName:[^/]+}/{appLinkName:[^/]+}/' + m, m, {'zcLimit': 'USERS'}) for m in ('updatePermissionSet', 'transferUsers')],
}
# The v2 record API's paths (APIDynamicParam and CreatorIAMHandler split them): /api/v2/<owner>/<app>/form|report/<name>[/<id>],
# in the API package the live Variables interceptor names (v2api_package, DataModelConstants.API_PACKAGES): their parts are the
# mapping's params, which ContextParamInterceptor and Variables read (the owner as scopeName) and ZuidApiInterceptor hands on
# as request attributes.
FORM_API, REPORT_API = ('formaccess', 'formaccess', None), ('viewaccess', 'viewaccess', None)
API_V2 = 'api/{zcApiVersion:v2[.0-9]*}/{scopeName:[^/]+}/{appLinkName:[^/]+}/'
# Each with the permission and action Variables takes (as LIVE's: a form's formaccess, a report's viewaccess, as the record fetch's own Variables).
V2API = {'com.zoho.creator.zcapi.v2.actions.ApiUrlHandler': [(API_V2 + 'form/{formLinkName:[^/]+}', 'CRUDApiProcessor', FORM_API),
    (API_V2 + 'report/{viewLinkName:[^/]+}', 'CRUDApiProcessor', REPORT_API), (API_V2 + 'report/{viewLinkName:[^/]+}/{recordLinkId:[0-9]+}', 'CRUDApiProcessor', REPORT_API),
    ('{scopeName:[^/]+}/{appLinkName:[^/]+}/{viewLinkName:[^/]+}/ApiUrlHandler', '', REPORT_API)],
    # The API actions of a form's or a report's records that no code names a path for: at /<space>/<app>/<form|report>/<Action>, as a live form's actions.
    'com.zoho.creator.zcapi.v2.ApiFetchRecords': [('{scopeName:[^/]+}/{appLinkName:[^/]+}/{formLinkName:[^/]+}/ApiFetchRecords', '', FORM_API)],
    'com.zoho.creator.zcapi.ViewRecordsApi': [('{scopeName:[^/]+}/{appLinkName:[^/]+}/{viewLinkName:[^/]+}/ViewRecordsApi', '', REPORT_API)],
    # Those that read the thread's Variables (its report, its admin or developer): a report's record comments and counts, a form's picklist and lookup options, an application's edit access, connections and deployment file.
    'com.zoho.creator.zcapi.v2.actions.CommentsApi': [('{scopeName:[^/]+}/{appLinkName:[^/]+}/{viewLinkName:[^/]+}/CommentsApi', '', REPORT_API)],
    'com.zoho.creator.zcapi.v2.GetLookupOptions': [('{scopeName:[^/]+}/{appLinkName:[^/]+}/{formLinkName:[^/]+}/GetLookupOptions', '', FORM_API)],
    'com.zoho.creator.zcapi.v2.SheetAppOptionsMerger': [('{scopeName:[^/]+}/{appLinkName:[^/]+}/{formLinkName:[^/]+}/SheetAppOptionsMerger', '', FORM_API)]}
V2API.update(('com.zoho.creator.zcapi.v2.actions.' + n, [('{scopeName:[^/]+}/{appLinkName:[^/]+}/' + n, '', ('appaccess', 'appaccess', None))])
             for n in ('AuthorisationActionAPI', 'ConnectionActionAPI', 'ConnectionReferencesAPI', 'EditAccessApi', 'HybridDeploymentApi'))
# The meta API's methods on an application's forms and reports (its forms and reports listed, a form's or a report's meta).
V2API.update((fq, [('{scopeName:[^/]+}/{appLinkName:[^/]+}/' + fq.rsplit('.', 1)[1], '', ('appaccess', 'appaccess', None)),
                   ('{scopeName:[^/]+}/{appLinkName:[^/]+}/{viewLinkName:[^/]+}/' + fq.rsplit('.', 1)[1], '', REPORT_API)])
             for fq in ('com.zoho.creator.zcapi.v2.actions.ApiMetaUrlHandler', 'com.zoho.creator.zcapi.v2.CreatorMetaProcessor'))
classes = {}
for d, _, files in os.walk(ROOT):
    for f in files:
        if not f.endswith('.java'):
            continue
        src = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
        pkg = re.search(r'^\s*package\s+([\w.]+)\s*;', src, re.M)
        name = f[:-5]
        fq = (pkg.group(1) + '.' if pkg else '') + name
        m = re.search(r'\b(abstract\s+)?class\s+' + name + r'\b[^{]*?(?:extends\s+([\w.]+))?(?:\s+implements\s+([\w.,\s<>]+))?\s*\{', src)
        if not m:
            continue
        imports = dict((i.rsplit('.', 1)[1], i) for i in re.findall(r'^\s*import\s+([\w.]+)\s*;', src, re.M))
        def resolve(n):
            if n is None or '.' in n:
                return n
            return imports.get(n, (pkg.group(1) + '.' if pkg else '') + n)
        impl = [resolve(x.strip().split('<')[0]) for x in (m.group(3) or '').split(',') if x.strip()]
        form = re.search(r'\(\s*(\w+)\s*\)\s*form\b', src)
        classes[fq] = dict(abstract=bool(m.group(1)), parent=resolve(m.group(2)), impl=impl, form=resolve(form.group(1)) if form else None)

def ancestors(fq):
    seen = []
    while fq in classes:
        seen += classes[fq]['impl']
        fq = classes[fq]['parent']
        seen.append(fq)
    return seen

S1 = {'org.apache.struts.action.Action'}
S1_DISPATCH = {'org.apache.struts.actions.DispatchAction', 'org.apache.struts.actions.MappingDispatchAction', 'org.apache.struts.actions.LookupDispatchAction'}
# A plain class is a Struts 2 action too when struts.xml names it; those of the program take the request through the aware interfaces.
S2 = {'com.opensymphony.xwork2.ActionSupport', 'com.opensymphony.xwork2.Action', 'org.apache.struts2.action.ServletRequestAware', 'org.apache.struts2.interceptor.ServletRequestAware'}
REST = {'com.zoho.iam.rest.ICRESTResourceHandler'}
FILTER = {'javax.servlet.Filter'}
# The program's filters in the chain, in order (a filter comes after those whose request attributes it reads), each with
# the URL patterns its own code serves and the init parameters it reads. The space filter is the on-premise OPSpaceFilter
# (SpaceFilter is its abstract base); of the two DevZoneICRESTScopeFilter, the one of the developer zone's own package
# (devzone.servlet.filter, beside the developer zone's REST handlers) guards /devzoneapi/v1/*, the API its security
# file (security-devzoneapi.xml) names; the other, of the framework package, does the same job and is not chained.
# BookingsCustomAPIFilter serves /<prefix>/v1/json/<endpoint> (its own split of the URI); CreatorCacheFilter would cache
# what the filters before it leave cacheable (html_cache), skipping the static resources (the extensions StaticResUtil
# names); without isCacheEnabled, as its code reads a missing one, it caches nothing. The filters that reserve or read the signed-in user's space (sharedBy, isOrg, loginUser) serve that space's
# pages, the paths the program builds for home and builder; until the on-premise sign-up can make the installation's
# account (it reads the licence's plan, which the licence stand-in refuses) they fail each request they serve.
# Those that read the request's sharedBy/isOrg (ZohoDomainNameFilter to ZohoCreatorAccessFilter) serve home's pages only, where the
# space's reservation sets them first: a builder page's space, application and user come from its action's mapping (scopeName,
# appLinkName), and the edit stack's ZuidInterceptor sets sharedBy, sharedByDisp, isOrg and loginUser from them, after the filters.
# The second ThreadLocalFilter (package filter) also keeps the response for the streaming jobs (CURRENT_RESPONSE) and the
# CSP nonce (ZC_CSP_NONCE); it comes after the first, whose preflight answer ends before it.
SPACE_PAGES = ['/userhome/*', '/appbuilder/*']
# The role of an action in struts-config.xml (its attribute role), which ZohoCreatorAccessFilter reads into its lists of
# Admin, Developer, User, Public, SuperAdmin and Api paths: an application's builder actions that read the edit right it
# sets (allowtoedit) only for the paths it lists as a developer's. The access filter and ZuidFilter, whose signed-in user
# it reads (loginUser, loginUserEmail), serve their root paths.
ROLES = {'com.adventnet.appcreator.action.DeleteView': 'Developer', 'com.adventnet.appcreator.action.DeleteHtmlPage': 'Developer'}
ROLE_URIS = ['/%s.do' % fq.rsplit('.', 1)[1] for fq in sorted(ROLES)]
# The live mode filter's URI lists (its init parameters): the live pages its own code names for each kind of component
# (form, view, report, application) and each permission it checks (form access and import, view access, export, edit,
# bulk edit, delete, duplicate), and the export and download URIs it sends to the export server.
LIVE_FORMS = '/liveFormHeader.do,/showForm.do,/showPermaForm.do,/showPermaFormHeader.do,/showEmbeddedForm.do,/showEmbeddedFormHeader.do,/showSubForm.do,/mobileForm.do,/mobileShowForm.do,/generateJS.do,/newGenerateJS.do,/triggerWorkflow.do,/uploadFile.do'
LIVE_VIEWS = '/liveViewHeader.do,/showEmbeddedView.do,/showEmbeddedViewHeader.do,/showPermaView.do,/showPermaViewHeader.do,/showViewLinkAlone.do'
LIVE_REPORTS = '/liveReportHeader.do,/showEmbeddedReport.do,/showEmbeddedReportHeader.do,/showPermaReport.do,/showPermaReportHeader.do'
LIVE_EXPORTS = '/exportData.do,/icalFeed.do,/DownloadFile.do,/downloadExportData.do,/downloadPermaViewHeader.do,/downloadRss.do,/downloadJson.do,/exportPermaViewHeader.do,/exportViewLinkAlone.do,/viewAsPdfAttachment.do,/showJson.do,/showRss.do'
# The live filter's init parameters; it serves the root URIs they name and the Struts 1 add of a form's record (/AddRecord.do),
# whose chain reads the attributes it sets (loginUserID, sharedByEmailID, loginUserEmailID, ...), as the live stack sets them.
# The form's import is a form's page (the form's branch reads the import list), the XML, CSV and JSON API feeds (ApiUtil's and
# FeatureTrackingFilter's APIs, read by the view's branch) a view's, as the mobile app's record list and the report's grid edit
# (SecurityBeanImpl's /gridRecordAction.do, a record edit; its /saveNewView.do, a report saved from its live page), the mobile app's page (ZuidFilter's) and preview strip an application's.
LIVE_PARAMS = {'appuris': '/newLivePage.do,/showFormLive.do,/showViewLive.do,/copyApp.do,/exportScript.do,/mobileapp.do,/previewStrip.do',
        'formuris': LIVE_FORMS + ',/showFormJson.do,/getformcomps.do,/HandlePaypalIPN.do,/importFormData.do', 'viewuris': LIVE_VIEWS + ',' + LIVE_EXPORTS + ',/showXml.do,/showCsv.do,/showJsonApi.do,/mobileViewRecords.do,/gridRecordAction.do,/editrecord.do,/editbulkrecord.do,/duplicaterecordaction.do,/deleterecordaction.do,/exportImageForTemplate.do,/getRecordsCsv.do,/saveNewView.do',
        'reporturis': LIVE_REPORTS, 'exportdownloaduris': LIVE_EXPORTS, 'formaccess': LIVE_FORMS, 'formimport': '/importFormData.do', 'viewaccess': LIVE_VIEWS + ',' + LIVE_REPORTS,
        'viewexport': LIVE_EXPORTS + ',/getRecordsCsv.do,/exportImageForTemplate.do', 'viewedit': '/editrecord.do,/gridRecordAction.do', 'viewbulkedit': '/editbulkrecord.do', 'viewdelete': '/deleterecordaction.do', 'viewduplicate': '/duplicaterecordaction.do'}
# The other record jobs whose chains read them likewise: the form page's add (/addRecordValidate.do, LiveForm's), the file upload and the import API;
# the record API and a field's lookup options (API paths whose checks the filter's own code makes, ApiUtil.getApiUrlList), and the mobile
# app's sections (GetPageDetails reads the device type, loginUserID, sharedByEmailID and loginUserEmailID that only it sets on a root .do).
LIVE_ROOT_URIS = sorted(set(u for v in LIVE_PARAMS.values() for u in v.split(','))) + ['/AddRecord.do', '/addRecordValidate.do', '/MFileUpload.do', '/ImportDataApi.do', '/restapiaction.do', '/getoptionslist.do', '/GetPageDetails.do']
FILTER_CHAIN = [
    ('com.adventnet.appcreator.action.ThreadLocalFilter', ['/*']),
    ('com.adventnet.appcreator.filter.ThreadLocalFilter', ['/*']),
    ('com.adventnet.appcreator.util.DomainComputationFilter', ['/*']),
    ('com.adventnet.appcreator.util.DomainFilter', ['/*']),
    ('com.zoho.creator.framework.filter.NonStandardUriFilter', ['/*']),
    ('com.adventnet.appcreator.util.AppModTimeUpdateFilter', ['/*']),
    ('com.adventnet.appcreator.util.PdfGenAuthFilter', ['/viewAsPdfAttachment.do']),
    ('com.adventnet.appcreator.util.ServiceCreatorLiveFilter', ['/restapiaction.do']),
    ('com.adventnet.appcreator.util.ExtensionFilter', ['/extension/*']),
    ('com.zoho.creator.framework.filter.APIScopeFilter', ['/adminapi/v1/*']),
    ('com.zoho.creator.framework.filter.ExtensionAPIScopeFilter', ['/extensionapi/v1/*']),
    ('com.zoho.creator.devzone.servlet.filter.DevZoneICRESTScopeFilter', ['/devzoneapi/v1/*']),
    ('com.zoho.creator.live.util.OldURLRedirectionFilter', ['/app/*']),
    ('com.adventnet.appcreator.util.BookingsCustomAPIFilter', ['/api/v1/json/*']),
    ('com.adventnet.appcreator.util.ServiceRedirectionFilter', ['/*']),
    ('com.zoho.creator.authz.filter.RestrictIneligibleAccountsFilter', ['/*']),
    ('com.zoho.creator.authz.filter.AccountReactivationFilter', ['/*']),
    ('com.adventnet.appcreator.filter.ScopeRestrictionFilter', ['/*']),
    ('com.zoho.creator.authz.filter.OPSpaceFilter', SPACE_PAGES),
    # ZohoDomainNameFilter also serves the live filter's application pages (its own lists name them, e.g. mobileapp.do): it sets the
    # signed-in address (creator_EMAILID) under which the live filter reads the application.
    ('com.adventnet.appcreator.util.ZohoDomainNameFilter', SPACE_PAGES[:1] + LIVE_PARAMS['appuris'].split(',')),
    ('com.adventnet.appcreator.filter.AppCreatorScopeFilter', SPACE_PAGES[:1]),
    # ZuidFilter also serves the root Struts 1 jobs that read the signed-in user it sets (loginUser, loginUserEmail), after
    # DomainFilter has given them the space (isOrg): the record add, the integrations' application list, the invited applications,
    # the file upload and the import API, which read the request it wraps (AppCreatorHttpRequest), and the form page's add and the
# report's record edit, bulk edit, duplicate and grid edit and the record API, whose record values read the signed-in user's name
# (loginUserDisp); the mobile home, which its own list names and which reads the signed-in user (loginUser); the application
# logs, which read the signed-in address (loginUserEmail), the import into a new application and the integrations' new application
# and form (OrgUtil's API list names /TPICreateForm.do), which read the signed-in user;
    # and the root paths of the actions with a role, whose access filter reads that user (ROLES).
    ('com.adventnet.appcreator.util.ZuidFilter', SPACE_PAGES[:1] + ['/AddRecord.do', '/TPIGetApplications.do', '/InvitedApplications.do', '/MFileUpload.do', '/ImportDataApi.do',
        '/addRecordValidate.do', '/editrecord.do', '/editbulkrecord.do', '/duplicaterecordaction.do', '/gridRecordAction.do', '/mobilehome.do', '/restapiaction.do',
        '/AppLogsAction.do', '/ImportData.do', '/TPICreateForm.do', '/TPICreateApp.do'] + ROLE_URIS),
    ('com.adventnet.appcreator.util.ZCLiveModeAccessFilter', SPACE_PAGES[:1] + LIVE_ROOT_URIS, LIVE_PARAMS),
    ('com.adventnet.appcreator.util.ZohoCreatorAccessFilter', SPACE_PAGES[:1] + ROLE_URIS),
    ('com.zoho.creator.cache.servlet.FormCacheFilter', SPACE_PAGES),
    ('com.adventnet.appcreator.cache.servlet.CreatorCacheFilter', SPACE_PAGES, {'skip': 'png,jpg,js,css,gif'}),
    ('com.zoho.creator.dmo.filter.DCMEditModeRestrictionFilter', ['/*']),
    ('com.adventnet.appcreator.util.FeatureTrackingFilter', ['/*']),
    ('com.adventnet.appcreator.util.URLInstrumentationFilter', ['/*']),
]
# The program's interceptor stacks, by the family of the actions that pass through them (the package word after
# com.zoho.creator): the interceptors that set the request attributes (sharedBy, loginUser, ...) come before those
# that read them, then struts-default's defaultStack. The actions of a JOINED family refer to their family's stack.
# In edit, ContextParamInterceptor comes first: ZuidInterceptor reads the appLinkName it sets (the edit support check).
STACKS = {
    'home': ['ZuidInterceptor', 'AdminAccessInterceptor', 'HomePageAccessInterceptor', 'InitVariables', 'UserTrackerInterceptor', 'FeatureTrackingInterceptor', 'InstrumentationInterceptor'],
    'edit': ['ContextParamInterceptor', 'ZuidInterceptor', 'EditModeAccessInterceptor', 'EditModeRedirectInterceptor', 'PricingValidationInterceptor', 'MigrationInterceptor', 'UserTrackerInterceptor', 'FeatureTrackingInterceptor', 'InstrumentationInterceptor', 'ZCFileUploadInterceptor'],
    'live': ['ContextParamInterceptor', 'Variables', 'Domain', 'CustomDomain', 'Redirect', 'AccountStatus', 'ComponentBlocker', 'PortalInterceptor', 'LiveAuthorization', 'PdfGenInterceptor', 'FormCache', 'PopulationInterceptor', 'FeatureTrackingInterceptor', 'InstrumentationInterceptor'],
    'zcapi': ['ZuidApiInterceptor', 'WorkspaceReservationInterceptor', 'PortalApiInterceptor', 'ZCAPIInterceptor', 'ZCAPITempInterceptor', 'FeatureTrackingInterceptor'],
    'service': ['ZuidInterceptor', 'ServiceAccessInterceptor', 'ServiceClientPermissionInterceptor'],
    # The service API of a custom domain (the package the code names service-api); none of its actions is built.
    'service-api': ['BookingsCustomAPIInterceptor', 'BookingsAPIInterceptor'],
    'authorization': ['UserProxyInterceptor', 'LiveAuthorization'],
    'campaign': ['CampaignInterceptor'],
    'fileviewer': ['FileViewerInterceptor'],
    'extension': ['ExtensionScopeInterceptor'],
    # The old developer zone and marketplace pages, which now live elsewhere (it redirects every action but one).
    'developer': ['PlatformRedirectionInterceptor'],
    # The v2 API package's: the mapping's context first, the thread's Variables (their application's ids checked by LiveAuthorization) before the interceptors that read them.
    'v2api': ['ContextParamInterceptor', 'ZuidApiInterceptor', 'WorkspaceReservationInterceptor', 'Variables', 'LiveAuthorization', 'PortalApiInterceptor', 'ZCAPIInterceptor', 'ZCAPITempInterceptor', 'FeatureTrackingInterceptor'],
}
# AuthenticateDomain (live) answers every request itself and hands none on (the domain authentication page's own
# interceptor): the path its own code names for it (the sign-in's return address) has it alone as its stack.
OWN_STACK = {'authenticateDomain': 'AuthenticateDomain'}
# The families whose actions refer to their stack. Without the sign-up (the licence refuses its plan) the first
# interceptor of home, edit (after ContextParamInterceptor), zcapi and service (ZuidInterceptor, ZuidApiInterceptor)
# answers each action with the installation's missing account row, and live's Variables with the action's missing scope
# (UserNotFoundException). The developer stack redirects every one of its actions but /platform/home/createApp (the app
# deletion checks too) to the marketplace: not joined.
# The account's move to the new edition (newmigration: its eligibility, modules and completion for the space's super
# admin), which home's migration console (C5MigrationConsole) leads to, takes home's stack: its ZuidInterceptor sets the sharedBy it reads.
STACK_OF = {'newmigration': 'home'}
JOINED = {'authorization', 'campaign', 'edit', 'extension', 'fileviewer', 'home', 'live', 'service', 'v2api', 'zcapi'}
# The families whose interceptors read the space and the application from the action's mapping (its params scopeName
# and appLinkName; in the packages the code names, editmode_package and livemode_package, through ContextParamInterceptor):
# each of their actions is mapped a second time under the space's and the application's names, in the package and
# namespace of its family (the builder's /appbuilder/<space>/<app>/..., the live /<space>/<app>/...); the builder's actions
# also at /<space>/<app>/... (their stack takes both names from the params there too).
SCOPED = {'edit': [('editmode_package', '/appbuilder'), ('app', '/')], 'live': [('livemode_package', '/')], 'service': [('app', '/')]}
# What each live action's scoped mapping hands on (Variables reads them from its params alone): the LivePermission
# that LiveAuthorization checks and the LiveAction, paired as the program's own callers pair them (appaccess,
# formaccess, reportaccess, viewaccess); the application's actions take appaccess, the form's formaccess (narrowed
# by formAccessType to add, edit or bulk edit; the record actions FORM_RECORD_ACTION, the import importrecord), the
# report's reportaccess (its report named by the request's viewLinkName), the page's pageaccess, the comments
# rcwriteaccess, the shared analytics their own; the form's access answers its form as JSON (cacheResponseType 1, CacheResponseType.APPLICATION_JSON). A form's or page's action names its component in its path
# ({formLinkName}, {pageLinkName}: Variables reads them from the mapping, never from the request).
APP, FORM, REPORT, PAGE = ('appaccess', 'appaccess', None), ('formaccess', 'formaccess', 'formLinkName'), ('reportaccess', 'reportaccess', None), ('pageaccess', 'pageaccess', 'pageLinkName')
LIVE = dict([('com.zoho.creator.live.action.' + n, APP) for n in ('AdminPanel', 'AppDataSearch', 'Application', 'ApplicationLayout', 'Approval', 'ApprovalContext', 'ChatAgent', 'ChatContext', 'DownloadFile', 'LiveContext', 'PortalAccount', 'PortalPageLiveAction')]
            + [('com.zoho.creator.live.action.' + n, FORM) for n in ('ApprovalAction', 'BlueprintExecutor', 'FormContext', 'PaymentAction', 'Workflow', 'WorkflowContext')]
            + [('com.zoho.creator.live.action.Form', FORM + ({'cacheResponseType': '1'},))]
            + [('com.zoho.creator.live.action.' + n, REPORT) for n in ('ApprovalLive', 'Report', 'ReportContext')]
            + [('com.zoho.creator.live.action.' + n, PAGE) for n in ('Page', 'PageContext', 'PageWorkFlow', 'PageWorkFlowContext')]
            + [('com.zoho.creator.live.action.' + n, ('formaccess', 'formrecordaction', 'formLinkName')) for n in ('RecordContext', 'RecordOperation')]
            + [('com.zoho.creator.live.action.' + n, ('viewaccess', 'viewaccess', None)) for n in ('View', 'ViewContext')]
            + [('com.zoho.creator.live.action.' + n, ('sharedanalyticsreportcrudaccess', 'sharedanalyticsreportcrudaccess', None)) for n in ('SharedAnalytics', 'SharedAnalyticsContext')]
            + [('com.zoho.creator.live.action.ImportOperation', ('importrecord', 'formaccess', 'formLinkName')),
               ('com.zoho.creator.live.action.CommentHandler', ('rcwriteaccess', 'recordcommentaccess', None)),
               ('com.zoho.creator.live.download.DownloadFile', REPORT), ('com.zoho.creator.live.report.download.DownloadFileReport', REPORT),
               ('com.zoho.creator.live.page.action.PageWorkFlowBean', PAGE), ('com.zoho.creator.ipaas.datasource.LiveDatasourceAction', APP)])
# A component's permalink asked without its key (where the live filter sends a perma page asked without privatelink,
# /<space>/<app>/form-perma/<form>/) answers whether the component is published: Application!getPublishStatus reads the
# component from the mapping's formLinkName, reportLinkName or pageLinkName.
PUBLISH_STATUS = ['{scopeName:[^/]+}/{appLinkName:[^/]+}/%s-perma/{%sLinkName:[^/]+}/?' % (c, c) for c in ('form', 'report', 'page')]
# Actions of another family that read the application the live stack sets (ContextParamInterceptor's appLinkName request
# attribute): the integration engine's live data-source checks and sync (LiveDatasourceAction). Besides their own mapping,
# they are mapped under the space's and the application's names as the live actions, through the live stack.
SCOPED_AS = {'com.zoho.creator.ipaas.datasource.LiveDatasourceAction': 'live'}
S2_INTERCEPTOR = {'com.opensymphony.xwork2.interceptor.AbstractInterceptor', 'com.opensymphony.xwork2.interceptor.MethodFilterInterceptor', 'com.opensymphony.xwork2.interceptor.Interceptor'}

s1, s2, icp, rest, filters = [], [], [], [], []
for fq, c in sorted(classes.items()):
    if c['abstract'] or 'unittest' in fq:  # the parts' own unit-test fixtures (e.g. their test callback action) are no jobs
        continue
    a = set(ancestors(fq))
    if a & (S1 | S1_DISPATCH):
        s1.append((fq, bool(a & S1_DISPATCH)))
    elif a & S2:
        s2.append(fq)
    elif a & S2_INTERCEPTOR:
        icp.append(fq)
    elif a & REST and '.handlers' in fq:
        rest.append(fq)
    elif a & FILTER and fq in [f[0] for f in FILTER_CHAIN]:
        filters.append(fq)

def simple(fq):
    return fq.rsplit('.', 1)[1]

# Names the files give now (action name -> class): a class keeps its name when another of the same simple name comes in.
previous = {}
for path, pattern in (('src/main/webapp/WEB-INF/struts-config.xml', r'path="/([^"]+)" type="([^"]+)"'), ('src/main/resources/struts.xml', r'<action name="([^"]+)" class="([^"]+)"')):
    if os.path.exists(path):
        for n, fq in re.findall(pattern, open(path).read()):
            if "/" not in n:
                previous.setdefault(fq, n)  # a class's own name comes before the paths of PATHS

def unique(names):
    taken = set(previous[fq] for fq in names if fq in previous)
    seen, out = {}, []
    for fq in names:
        n = simple(fq)
        if fq in previous:
            out.append((fq, previous[fq]))
            continue
        while True:
            seen[n] = seen.get(n, 0) + 1
            name = n if seen[n] == 1 else n + str(seen[n])
            if name not in taken:
                break
        taken.add(name)
        out.append((fq, name))
    return out

def values(src, var):  # the strings a variable is given in its file (a choice's strings; "x" + other variables: each of theirs after it)
    out = set()
    for expr in re.findall(r'\b%s\s*=\s*([^;=][^;]*);' % var, src):
        names = ['']
        for part in [p.strip() for p in expr.split('+')]:
            strings = [part[1:-1]] if re.fullmatch(r'"\w*"', part) else sorted(values(src, part)) if re.fullmatch(r'\w+', part) and part != var else re.findall(r'[?:]\s*"(\w*)"', part)
            names = [n + v for n in names for v in strings]
        out.update(names)
    return out

def forwards(fq):
    src = open(os.path.join(ROOT, *fq.split('.')) + '.java', encoding='utf-8', errors='replace').read()
    # An action that writes its own answer keeps its forwards unmapped: a forward after the write would discard what it wrote.
    if re.search(r'get(?:Writer|OutputStream)\(\)', src):
        return set()
    names = set(re.findall(r'findForward\("(\w+)"\)', src) + re.findall(r'setActionMapping\("(\w+)"\)', src))
    return names.union(*[values(src, v) for v in re.findall(r'findForward\((\w+)\)', src)]) - {''}

with open('src/main/webapp/WEB-INF/struts-config.xml', 'w') as out:
    # An action that casts its form to an ActionForm class gets that class as its form bean.
    forms = sorted(set(classes[f]['form'] for f, _ in s1 if 'org.apache.struts.action.ActionForm' in ancestors(classes[f]['form'])))
    out.write('<?xml version="1.0" encoding="UTF-8"?>\n<!DOCTYPE struts-config PUBLIC "-//Apache Software Foundation//DTD Struts Configuration 1.3//EN" "http://struts.apache.org/dtds/struts-config_1_3.dtd">\n<struts-config>\n')
    out.write('  <form-beans>\n%s  </form-beans>\n  <action-mappings>\n' % ''.join('    <form-bean name="%s" type="%s"/>\n' % (simple(f), f) for f in forms))
    for (fq, dispatch), (_, n) in zip(s1, unique([f for f, _ in s1])):
        form = ' name="%s"' % simple(classes[fq]['form']) if classes[fq]['form'] in forms else ''
        # The forwards the action names (findForward's name, or the names its variable is given) have no page of their own:
        # each shows the plainest page, result.jsp, as the Struts 2 results do.
        fw = ''.join('<forward name="%s" path="/WEB-INF/jsp/result.jsp"/>' % f for f in sorted(forwards(fq)))
        for path in [n] + [p for p, _ in PATHS.get(fq, [])]:
            out.write('    <action path="/%s" type="%s"%s%s%s%s\n' % (path, fq, form, ' parameter="method"' if dispatch else '', ' role="%s"' % ROLES[fq] if fq in ROLES else '', '>%s</action>' % fw if fw else '/>'))
    # The bundle whose labels a lookup dispatch action (AppUsersAction) matches against its keys.
    out.write('  </action-mappings>\n  <message-resources parameter="MessageResources"/>\n</struts-config>\n')

# The program's own dispatcher error handler (CreatorDispatcherErrorHandler: the v2 API's error codes) named as Struts 6 names one.
with open('src/main/resources/struts.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="UTF-8"?>\n<!DOCTYPE struts PUBLIC "-//Apache Software Foundation//DTD Struts Configuration 2.5//EN" "http://struts.apache.org/dtds/struts-2.5.dtd">\n<struts>\n  <constant name="struts.enable.DynamicMethodInvocation" value="true"/>\n  <constant name="struts.enable.SlashesInActionNames" value="true"/>\n  <constant name="struts.action.extension" value="action,,"/>\n  <constant name="struts.action.excludePattern" value="/api/v1/.*,/adminapi/v1/.*"/>\n  <constant name="struts.patternMatcher" value="regex"/>\n  <constant name="struts.matcher.appendNamedParameters" value="true"/>\n  <bean type="org.apache.struts2.dispatcher.DispatcherErrorHandler" name="creator" class="com.zoho.creator.errorhandler.CreatorDispatcherErrorHandler"/>\n  <constant name="struts.dispatcher.errorHandler" value="creator"/>\n  <package name="app" extends="struts-default" namespace="/" strict-method-invocation="false">\n')
    if icp:
        out.write('    <interceptors>\n')
        for fq, n in unique(icp):
            out.write('      <interceptor name="%s" class="%s"/>\n' % (n, fq))
        for family, refs in sorted(STACKS.items()):
            out.write('      <interceptor-stack name="%sStack">\n%s        <interceptor-ref name="defaultStack"/>\n      </interceptor-stack>\n' % (family, ''.join('        <interceptor-ref name="%s"/>\n' % r for r in refs)))
        out.write('    </interceptors>\n')
    out.write('    <global-results>\n')
    # addsuccess: the builder's field added (FieldOperations); the live actions' pages (their result names) are not shipped either: they show result.jsp too.
    # usagelimitdetails, searchdetails: the account set-up's usage and search pages (AccountSetup3), each showing the model it fills;
    # detailviewsuccess: the report builder's record layout saved (ReportEdit!changeLayout); c5page: a page's mobile markup (Page!getMobileZml).
    for result in ('success', 'error', 'input', 'htmlresponse', 'addsuccess', 'applivecommon', 'appwebview', 'granted', 'grantedrecsummary', 'ember', 'errorpage', 'linkedView', 'iframeupload', 'callback',
                   'showreportbuilder', 'showcolumnprop', 'showcritbuilder', 'showcriteriafilter', 'showgrouping', 'showsorting', 'onimport', 'newpreview',
                   'usagelimitdetails', 'searchdetails', 'detailviewsuccess', 'c5page',
                   'showpreview', 'showstatus'):
        out.write('      <result name="%s">/WEB-INF/jsp/result.jsp</result>\n' % result)
    out.write('    </global-results>\n')
    def family_of(fq):  # an action of no joined family that extends the builder's ApplicationEditBean takes edit's stack and mappings
        f = fq.split('.')[3] if fq.startswith('com.zoho.creator.') else None
        f = STACK_OF.get(f, f)
        return 'edit' if f not in JOINED and 'com.zoho.creator.edit.action.ApplicationEditBean' in ancestors(fq) else f
    def action(name, fq, method='', params=None, family=None, own={}):
        family = family or family_of(fq)
        ref = '><interceptor-ref name="%sStack"/></action>' % family if family in JOINED else '/>'
        if params or own:
            ref = '>' + ''.join('<param name="%s">%s</param>' % p for p in ([('permissions', params[0]), ('action', params[1])] + sorted(params[3].items() if len(params) > 3 else []) if params else []) + sorted(own.items())) + (ref[1:] if ref != '/>' else '</action>')
        out.write('    <action name="%s" class="%s"%s%s\n' % (name, fq, method and ' method="%s"' % method, ref))
    scoped = dict((p, []) for ps in SCOPED.values() for p in ps)
    for fq, n in unique(s2):
        action(n, fq)
        for path, method, *own in PATHS.get(fq, []):
            action(path, fq, method, own=own[0] if own else {})
        for p in SCOPED.get(family_of(fq), []) + SCOPED.get(SCOPED_AS.get(fq), []):
            scoped[p].append((n, fq))
    for name, interceptor in sorted(OWN_STACK.items()):
        out.write('    <action name="%s"><interceptor-ref name="%s"/></action>\n' % (name, interceptor))
    for (package, namespace), actions in sorted(scoped.items()):
        if package != 'app':
            out.write('  </package>\n  <package name="%s" extends="app" namespace="%s" strict-method-invocation="false">\n' % (package, namespace))
        for n, fq in actions:
            component = LIVE[fq][2] if fq in LIVE else None
            action('{scopeName:[^/]+}/{appLinkName:[^/]+}/' + (component and '{%s:[^/]+}/' % component or '') + n, fq, params=LIVE.get(fq), family=SCOPED_AS.get(fq))
        for path in PUBLISH_STATUS if package == 'livemode_package' else []:
            action(path, 'com.zoho.creator.live.action.Application', 'getPublishStatus', params=APP)
    out.write('  </package>\n  <package name="v2api_package" extends="app" namespace="/" strict-method-invocation="false">\n')
    for fq, paths in sorted(V2API.items()):
        for path, method, params in paths:
            action(path, fq, method, params, 'v2api')
    out.write('  </package>\n</struts>\n')
web = open('src/main/webapp/WEB-INF/web.xml').read()
start, end = '  <!-- program filters: written by .ci/mappings.py -->\n', '  <!-- end of program filters -->\n'
names = dict(unique(filters))
block = start + ''.join('  <filter>\n    <filter-name>%s</filter-name>\n    <filter-class>%s</filter-class>\n%s  </filter>\n  <filter-mapping>\n    <filter-name>%s</filter-name>\n%s  </filter-mapping>\n' % (names[f[0]], f[0], ''.join('    <init-param>\n      <param-name>%s</param-name>\n      <param-value>%s</param-value>\n    </init-param>\n' % p for p in sorted((f[2] if len(f) > 2 else {}).items())), names[f[0]], ''.join('    <url-pattern>%s</url-pattern>\n' % u for u in f[1])) for f in FILTER_CHAIN if f[0] in names) + end
web = re.sub(re.escape(start) + '.*?' + re.escape(end), lambda m: block, web, flags=re.S)
open('src/main/webapp/WEB-INF/web.xml', 'w').write(web)
os.makedirs('conf/appcreator', exist_ok=True)
with open('conf/appcreator/resources.yml', 'w') as out:
    out.write('# REST resources of the program (written by .ci/mappings.py): path -> handler class.\nresources:\n')
    for fq in rest:
        sub = fq.split('.handlers', 1)[1].rsplit('.', 1)[0].strip('.').split('.')
        name = simple(fq)
        name = name[:-len('Resource')] if name.endswith('Resource') else name
        for word in sub:
            if word and name.lower().startswith(word.lower()):
                name = name[len(word):]
        path = '/'.join([w for w in sub if w] + [name.lower()])
        out.write('  - path: %s\n    handler: %s\n' % (path, fq))
print('struts 1 actions:', len(s1), ' struts 2 actions:', len(s2), ' interceptors:', len(icp), ' REST handlers:', len(rest), ' filters:', len(filters))
