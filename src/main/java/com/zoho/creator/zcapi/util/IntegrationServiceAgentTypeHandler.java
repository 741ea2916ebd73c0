/*
 * Turns the calling service's user-agent string into a set of per-agent booleans and derives
 * API-specific behaviour switches from them. The constructor sets each single-agent flag by an
 * exact, case-sensitive comparison with one USERAGENTS constant. It sets the two group flags by
 * membership in INTERNALUSERAGENTS and MICROSERVICEUSERAGENT. getAgentTypeCheckList caches one
 * handler per thread in agentTypeCheckList, and every nested class ending in Api reads that cached
 * handler when it is constructed. Those objects therefore reflect whatever handler the thread
 * holds at that moment. If none was set, a handler built from a null agent is cached, and all its
 * flags are false.
 */
package com.zoho.creator.zcapi.util;

import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IntegrationServiceAgentTypeHandler {

    /**
     * Agent names that the incoming user agent is compared against; matching uses String.equals,
     * so case and spacing must match exactly.
     */
    public static class USERAGENTS {

        public static final String ZOHOREPORTS = "ZohoReports";
        public static final String ZOHOSHEET2APP = "sheetapp";
        public static final String ZOHOSHEETS = "sheet";
        public static final String ZOHOSHEET = "ZohoSheet";
        public static final String ZOHOWRITER = "ZohoWriter";
        public static final String ZOHOBOOKINGS = "ZohoBookings";
        public static final String ZOHOCONNECT = "ZohoConnect";
        public static final String ZOHOWIDGETS = "ZohoWidgets";
        public static final String ZOHOSITES = "ZohoSites";
        public static final String ZOHOCAMPAIGNS = "ZohoCampaigns";
        public static final String ZOHOCRM = "ZohoCRM";
        public static final String ZIASEARCH = "ziasearch";
        public static final String ZOHOFLOW = "ZohoFlow";
        public static final String ZOHODELUGE = "ZohoDeluge";
        public static final String ZOHOCLOUD = "ZohoCloud";
        public static final String METRACK = "metrack";
        public static final String SDPOD = "SDPOD";
        public static final String ZOHODATAPREP = "ZohoDataprep";
        public static final String ZOHOQUICKML = "QuickML";
        public static final String APPSTUDIO ="AppStudio";
        public static final String ZOHOTABLES ="ZohoTables";
        public static final String ZOHOMAIL = "ZohoMail";
        public static final String ZOHOCAMPUS = "ZohoCampus";
        public static final String ZOHOFORMS = "ZohoForms";
        public static final String ZAPIER = "Zapier";
        public static final String DIGITALADAPTIONPLATFORM = "DigitalAdaptionPlatform";
        public static final String ZIA_AGENTS = "ZiaAgents";

        /**
         * Agents counted as internal. FileUploadApi combines this list with MICROSERVICEUSERAGENT:
         * an agent in either group gets isWorkflowConfigAllowed false, unless it is ZOHOWIDGETS,
         * which is in this list but explicitly allowed. METRACK, ZOHOBOOKINGS and ZAPIER are not
         * in this list.
         */
        public static final List INTERNALUSERAGENTS = Collections.unmodifiableList(
                new ArrayList<String>() {
                    {
                        add(ZOHOREPORTS );
                        add(ZOHOSHEET);
                        add(ZOHOSHEET2APP);
                        add(ZOHOSHEETS);
                        add(ZOHOWRITER);
                        add(ZOHOCONNECT );
                        add(ZOHOWIDGETS);
                        add(ZOHOSITES);
                        add(ZOHOCAMPAIGNS);
                        add(ZOHOCRM);
                        add(ZIASEARCH);
                        add(ZOHOFLOW);
                        add(ZOHODELUGE);
                        add(ZOHOCLOUD);
                        add(SDPOD);
                        add(ZOHODATAPREP);
                        add(ZOHOQUICKML);
                        add(APPSTUDIO);
                        add(ZOHOTABLES);
                        add(ZOHOMAIL);
                        add(ZOHOCAMPUS);
                        add(ZOHOFORMS);
                        add(DIGITALADAPTIONPLATFORM);
                        add(ZIA_AGENTS);
                    }
                }
        );

        /**
         * Holds only ZOHOBOOKINGS; membership feeds isMicroserviceUserAgent.
         */
        public static final Set MICROSERVICEUSERAGENT = Collections.unmodifiableSet(
                new HashSet <String> (){
                    {
                        add(ZOHOBOOKINGS);
                    }
                }
        );

        public static final List<String> EXTERNALSERVICES = Collections.unmodifiableList(
                new ArrayList<String>() {
                    {
                        add(ZAPIER);
                    }
                }
        );
    }

    /**
     * The constant strings are all distinct, so at most one single-agent flag is true per handler.
     * The fields are public and mutable, so code holding a handler can change them after
     * construction.
     */
    public boolean isZohoReports=false;
    public boolean isZohoSheet2App=false;
    public boolean isZohoSheets=false;
    public boolean isZohoSheet=false;
    public boolean isZohoWriter=false;
    public boolean isZohoBookings=false;
    public boolean isZohoConnect=false;
    public boolean isZohoWidgets=false;
    public boolean isZohoSites=false;
    public boolean isZohoCampaigns=false;
    public boolean isZohoCRM=false;
    public boolean isZiasearch=false;
    public boolean isZohoFlow=false;
    public boolean isZohoDeluge=false;
    public boolean isZohoCloud=false;
    public boolean isMetrack=false;
    public boolean isSDPOD=false;
    public boolean isZohoDataprep=false;
    public boolean isQuickML=false;
    public boolean isAppStudio=false;
    public boolean isZohoTables=false;
    public boolean isZohoMail = false;
    public boolean isZohoCampus = false;
    public boolean isZohoForms = false;
    public boolean isZapier = false;
    public boolean isDAP= false;
    /**
     * Has no initializer, but as a boolean field it starts false until the constructor assigns it.
     */
    public boolean isZiaAgents;
    public boolean isInternalUserAgent = false;
    public boolean isMicroserviceUserAgent = false;

    /**
     * Private, so instances come from getInstance. A null usrAgent makes every equals and contains
     * check false, because the constants are non-null and neither collection holds null.
     */
    private IntegrationServiceAgentTypeHandler(String usrAgent){
        isZohoReports =  USERAGENTS.ZOHOREPORTS.equals(usrAgent);
        isZohoSheet2App =  USERAGENTS.ZOHOSHEET2APP.equals(usrAgent);
        isZohoSheets =  USERAGENTS.ZOHOSHEETS.equals(usrAgent);
        isZohoSheet = USERAGENTS.ZOHOSHEET.equals(usrAgent);
        isZohoWriter = USERAGENTS.ZOHOWRITER.equals(usrAgent);
        isZohoBookings = USERAGENTS.ZOHOBOOKINGS.equals(usrAgent);
        isZohoConnect = USERAGENTS.ZOHOCONNECT.equals(usrAgent);
        isZohoWidgets= USERAGENTS.ZOHOWIDGETS.equals(usrAgent);
        isZohoSites= USERAGENTS.ZOHOSITES.equals(usrAgent);
        isZohoCampaigns = USERAGENTS.ZOHOCAMPAIGNS.equals(usrAgent);
        isZohoCRM= USERAGENTS.ZOHOCRM.equals(usrAgent);
        isZiasearch=USERAGENTS.ZIASEARCH.equals(usrAgent);
        isZohoFlow=USERAGENTS.ZOHOFLOW.equals(usrAgent);
        isZohoDeluge=USERAGENTS.ZOHODELUGE.equals(usrAgent);
        isZohoCloud=USERAGENTS.ZOHOCLOUD.equals(usrAgent);
        isMetrack = USERAGENTS.METRACK.equals(usrAgent);
        isSDPOD = USERAGENTS.SDPOD.equals(usrAgent);
        isZohoDataprep = USERAGENTS.ZOHODATAPREP.equals(usrAgent);
        isQuickML = USERAGENTS.ZOHOQUICKML.equals(usrAgent);
        isAppStudio = USERAGENTS.APPSTUDIO.equals(usrAgent);
        isZohoTables = USERAGENTS.ZOHOTABLES.equals(usrAgent);
        isZohoMail = USERAGENTS.ZOHOMAIL.equals(usrAgent);
        isZohoCampus = USERAGENTS.ZOHOCAMPUS.equals(usrAgent);
        isZohoForms = USERAGENTS.ZOHOFORMS.equals(usrAgent);
        isZapier = USERAGENTS.ZAPIER.equals(usrAgent);
        isDAP = USERAGENTS.DIGITALADAPTIONPLATFORM.equals(usrAgent);
        isZiaAgents = USERAGENTS.ZIA_AGENTS.equals(usrAgent);
        // Group flags are set independently of the single flags, so ZOHOSHEET sets both
        // isZohoSheet and isInternalUserAgent.
        isMicroserviceUserAgent = USERAGENTS.MICROSERVICEUSERAGENT.contains(usrAgent);
        isInternalUserAgent = USERAGENTS.INTERNALUSERAGENTS.contains(usrAgent);
    }

    public static class FetchRecordsApi {
        public boolean isLookupMultiSelectDisplayValue = false;
        public boolean isLookupSingleSelectDisplayValue = false;
        public boolean isStandardDateTimeCurrencyFormat = false;
        public boolean isDBBasedDateTimeFormat = false;
        public boolean isGMTTimeZoneFormat = false;
        public boolean isSortByAddedTimeAscOrder = false;
        public boolean isSortingRequired = false;
        public FetchRecordsApi() {
            // The handler is read once into a local, so all switches on one object come from the
            // same handler.
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            isLookupMultiSelectDisplayValue = reqAgentHandler.isZohoReports || reqAgentHandler.isZohoSheet;
            isLookupSingleSelectDisplayValue = reqAgentHandler.isZohoSheet;
            isSortByAddedTimeAscOrder = reqAgentHandler.isZohoSheet;
            isDBBasedDateTimeFormat = reqAgentHandler.isZohoSheet;
            isGMTTimeZoneFormat = reqAgentHandler.isZohoReports;
            isStandardDateTimeCurrencyFormat = reqAgentHandler.isZohoReports || reqAgentHandler.isZohoSheet;
            // This is the only inverted switch here: it is true for every agent except
            // isZohoReports, including a null-agent handler, for which every other switch in this
            // class is false.
            isSortingRequired = !reqAgentHandler.isZohoReports;
        }
    }

    public static class GetRecordsApi {
        public boolean isSetKeyAsFormCompId = false;
        public GetRecordsApi() {
            isSetKeyAsFormCompId = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoWriter;
        }
    }

    public static class FetchApplicationsApi {
        public boolean isAppOwnerZuidNeeded = false;
        public boolean isAnalyticsApi = false;
        public boolean isHiddenSpaceNeeded = false;
        public boolean isCrmFeatureEnabled = false;
        public boolean fetchEnvironmentAppDetails = false;
        public FetchApplicationsApi() {
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            // isAppOwnerZuidNeeded and isHiddenSpaceNeeded each cover three agents. isZohoCRM
            // drives both isCrmFeatureEnabled and fetchEnvironmentAppDetails, so those two always
            // match.
            isAppOwnerZuidNeeded =reqAgentHandler.isZohoReports || reqAgentHandler.isSDPOD || reqAgentHandler.isZiasearch;
            isAnalyticsApi =reqAgentHandler.isZohoSheet  || reqAgentHandler. isZohoReports;
            isHiddenSpaceNeeded = reqAgentHandler.isZohoConnect || reqAgentHandler.isSDPOD || reqAgentHandler. isZohoCampus;
            isCrmFeatureEnabled = reqAgentHandler.isZohoCRM;
            fetchEnvironmentAppDetails =reqAgentHandler.isZohoCRM;
        }
    }

    public static class FetchFormsApi {
        public boolean isSkipThirdPartyForms = false;
        public FetchFormsApi() {
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            // Third-party forms are dropped only for the isZohoReports and isZohoDataprep agents.
            isSkipThirdPartyForms = reqAgentHandler.isZohoReports || reqAgentHandler.isZohoDataprep;
        }
    }

    public static class FetchFieldsApi {
        public boolean isSystemFieldsBeanPredicate = false;
        public boolean isSequenceNumberNeeded = false;
        public boolean isCompositeSubFieldsTypeNeeded = false;
        public boolean isLookupDetailsRequired = false;
        public boolean isIntegrationServiceDetailsRequired = false;
        public FetchFieldsApi() {
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            // isSystemFieldsBeanPredicate covers isZapier as well as the two agents that get
            // sequence numbers, so an isZapier handler gets the predicate but no sequence numbers.
            isSystemFieldsBeanPredicate = reqAgentHandler.isZohoReports || reqAgentHandler.isZohoDataprep || reqAgentHandler.isZapier;
            isSequenceNumberNeeded= reqAgentHandler.isZohoReports || reqAgentHandler.isZohoDataprep;
            isCompositeSubFieldsTypeNeeded=reqAgentHandler.isZohoReports;
            isLookupDetailsRequired = reqAgentHandler.isZohoSheet2App || reqAgentHandler.isZohoReports;
            isIntegrationServiceDetailsRequired = reqAgentHandler.isZohoCRM;
        }
    }

    public static class FetchFormMetaApi {
        public boolean isFormLayoutPropertiesNeeded = false;
        public FetchFormMetaApi(){
            isFormLayoutPropertiesNeeded = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isAppStudio;
        }
    }

    public static class FileUploadApi {
        public boolean isSkipWorkflow = false;
        public boolean isWorkflowConfigAllowed = false;
        public FileUploadApi(){
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            // Workflows are skipped for every agent except isZohoBookings.
            isSkipWorkflow =!reqAgentHandler.isZohoBookings;
            // Worked cases: a null or unlisted agent gives true because it is in neither group.
            // isZohoSheet gives false because it is internal, and isZohoBookings gives false
            // because it is in the microservice group. isZohoWidgets gives true even though it is
            // internal.
            isWorkflowConfigAllowed = reqAgentHandler.isZohoWidgets || (!reqAgentHandler.isMicroserviceUserAgent && !reqAgentHandler.isInternalUserAgent);
        }
    }

    public static class CreateApplicationApi {
        public boolean isDevZoneAppCreationRestricted = false;
        public boolean isWorkspaceIdRequired = false;
        public boolean isEnableCrmModule = false;
        public CreateApplicationApi() {
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            // The two switches are opposites: only the isZohoSheet2App agent lifts the dev-zone
            // restriction, and it is also the only agent that must supply a workspace id.
            isDevZoneAppCreationRestricted = !reqAgentHandler.isZohoSheet2App;
            isWorkspaceIdRequired = reqAgentHandler.isZohoSheet2App;
            isEnableCrmModule = reqAgentHandler.isZohoCRM;
        }
    }

    public static class FetchApplicationUsersApi {
        public boolean isAllUsersListNeeded = false;
        public boolean isUserStatusNeeded = false;
        public boolean isFetchEmailIdsFromParams = false;
        public boolean isAdminOrDeveloperNotNeeded = false;
        public FetchApplicationUsersApi(){
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            // isZohoCRM turns off the full user list and the user status and turns on
            // isAdminOrDeveloperNotNeeded. Email ids are read from parameters for isZohoSheet2App
            // and isZohoCampus.
            isAllUsersListNeeded = !reqAgentHandler.isZohoCRM;
            isUserStatusNeeded = !reqAgentHandler.isZohoCRM;
            isFetchEmailIdsFromParams = reqAgentHandler.isZohoSheet2App || reqAgentHandler.isZohoCampus;
            isAdminOrDeveloperNotNeeded = reqAgentHandler.isZohoCRM;
        }
    }

    public static class FetchReportColumnsApi {
        public boolean isSubFormFieldsNeeded = false;
        public boolean isFormComponentIdNeeded = false;
        public boolean isSubFormLabelNameAlone = false;
        public FetchReportColumnsApi() {
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            // isZohoWriter turns on both subform switches together; only isZohoCRM gets label-only
            // subform names.
            isSubFormFieldsNeeded  = reqAgentHandler.isZohoWriter;
            isFormComponentIdNeeded = reqAgentHandler.isZohoWriter;
            isSubFormLabelNameAlone = reqAgentHandler.isZohoCRM;
        }
    }

    public static class FetchAllLookupOptionsApi {
        /**
         * Field initializers like this one read the thread's handler each time an instance is
         * created, so the value reflects the handler present at that moment.
         */
        public boolean isOnlineLookupOptionsNeeded = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoSheet2App;
    }

    public static class AppEnableDisableApi {
        /**
         * Only the isZohoConnect agent gets this permission; a null-agent handler gives it to no
         * one.
         */
        public boolean hasAppEnableDisablePermission = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoConnect;
    }

    public static class UpsertApi{
        public boolean isCountObjNeeded = false;
        public UpsertApi(){
            IntegrationServiceAgentTypeHandler reqAgentHandler = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList();
            isCountObjNeeded = reqAgentHandler.isZohoDataprep || reqAgentHandler.isZohoSheet2App;
        }
    }

    public static class InstallAppApi{
    	public boolean hasInstallAppPermission = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoCampus;
    }

    public static class CustomApi{
        /**
         * These switches also consult PlatformUtil, so an account it reports as a bookings
         * developer or client skips server-name validation and the custom-API count whatever its
         * agent. Only isSkipServerNameValidation also admits isZiaAgents.
         */
        public boolean isSkipServerNameValidation = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoWidgets || PlatformUtil.isBookingsDeveloperOrClient() || IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZiaAgents ;
        public boolean skipCustomApiCount = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoWidgets || PlatformUtil.isBookingsDeveloperOrClient();
        /**
         * Depends only on the client check, not on the developer-or-client check used by the other
         * three switches.
         */
        public boolean fetchMetaFromDeveloperAccount = PlatformUtil.isBookingsClient();
        public boolean isBookingsAccount = PlatformUtil.isBookingsDeveloperOrClient();
    }

    public static class InternalBulkWriteApi{
        /**
         * Only the isMetrack agent is permitted; METRACK is outside INTERNALUSERAGENTS, so it has
         * no group flag.
         */
        public boolean isInsertMultiDataPermitted = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isMetrack;
    }

    public static class FetchComponentsApi {
        public boolean isInternalAgentWithAppInfoNeeded = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoCRM;
    }

    public static class FetchSectionsApi {
        public boolean isAuditInfoNeeded = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZiasearch;
    }
    /**
     * Holds one handler per thread; whatever sets this for a request decides the flags that every
     * nested Api object built on that thread sees.
     */
    public static ThreadLocal<IntegrationServiceAgentTypeHandler> agentTypeCheckList = new ZSecThreadLocal();

    /**
     * When the thread holds no handler, this caches one built from a null agent, which leaves
     * every agent flag false for later reads on that thread.
     */
    public static IntegrationServiceAgentTypeHandler getAgentTypeCheckList() {
        if (agentTypeCheckList.get() == null) {
            agentTypeCheckList.set(IntegrationServiceAgentTypeHandler.getInstance());
        }
        return agentTypeCheckList.get();
    }

    /**
     * Builds a handler with a null agent, the same as the lazy default in getAgentTypeCheckList.
     */
    public static IntegrationServiceAgentTypeHandler getInstance() {
        return getInstance(null);
    }

    /**
     * Returns a new handler on each call and does not store it in agentTypeCheckList.
     */
    public static IntegrationServiceAgentTypeHandler getInstance(String userAgent) {
        return new IntegrationServiceAgentTypeHandler(userAgent);
    }
}
