package com.zoho.creator.deluge.populate;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.objects.FormTree;
import com.zoho.creator.deluge.objects.PagesTree;
import com.zoho.creator.deluge.objects.ReportTree;
import com.zoho.creator.deluge.objects.ViewTree;
import com.zoho.creator.deluge.validate.ValidateTree;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.Form;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.view.PivotReport;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ReportBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.ServiceModuleInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.ipaas.processor.ModuleProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PageDataBean;
import com.zoho.creator.recordsummary.bean.RecordSummaryEditBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.antlr.runtime.tree.CommonTree;
import org.json.JSONException;
import org.json.JSONObject;

public class PopulateData {
    private static Logger logger = Logger.getLogger(PopulateData.class.getName());

    private SymbolTable symTable = null;
    private List<CommonTree> viewLazyStack = new ArrayList<CommonTree>();
    private List<CommonTree> viewParentLazyStack = new ArrayList<CommonTree>();
    private List<ReportTree> reportLazyStack = new ArrayList<ReportTree>();
    private List<PagesTree> pagesLazyStack = new ArrayList<PagesTree>();
    private List<Long> autoViewList = new ArrayList<Long>();
    private List<FormTree> criteriaComps = new ArrayList<FormTree>();
    private List<FormTree> inlineSubformCriteriaComps = new ArrayList<FormTree>();
    private boolean isNewPopulation = false;
    private void populateConnections() throws Exception {
        DelugeAppBean appBean = (DelugeAppBean)symTable;
        Set<Map.Entry<String, ConnectionInfo>> connections = appBean.getConnections().entrySet();
        logger.log(Level.SEVERE, "CONNECTION POPULATION :: NO. OF CONNECTIONS TO BE POPULATED ARE : {0}", connections.size());
        for (Map.Entry<String, ConnectionInfo> connection : connections) {
            String connectionLinkName = connection.getKey();
            ConnectionInfo connectionInfo = connection.getValue();
            ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
            boolean createConnection = true;
            // Payment connectors are never matched or created here. When any connection already
            // exists for the service, the first one fetched is reused. Its link name and id are
            // written into this ConnectionInfo in place, without a call to setConnection.
            if (serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                List<ConnectionBasicInfo> connectionsForVersion = ZCConnections.getInstance().fetchByService(serviceVersion.getServiceId());
                if (connectionsForVersion.size() > 0) {
                    ConnectionBasicInfo conBasicInfo = connectionsForVersion.get(0);
                    connectionInfo.setLinkName(conBasicInfo.getLinkName());
                    connectionInfo.setConnectionId(conBasicInfo.getConnectionId());
                    continue;
                }
            }
            if (createConnection) {
                // An existing connection is reused only if its link name, display name, service
                // version and permissions all match. A null result leads to a new connection owned
                // by the logged-in user.
                ZCConnection matchingConnection = checkConnectionForMatchingConfiguration(connectionInfo);
                if (matchingConnection != null) {
                    connectionInfo.setConnectionId(matchingConnection.getConnectionId());
                    connectionInfo.setLinkName(matchingConnection.getConnectionLinkName());
                    appBean.setConnection(connectionLinkName, connectionInfo);
                } else {
                    Long userId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
                    connectionInfo.setCreatedBy(userId);
                    connectionInfo.setModifiedBy(userId);
                    
                    Long connectionId = null;
                    try {
                        // An IntegrationException is rethrown as an ApplicationException that
                        // carries only its message. The original exception is not attached as the
                        // cause.
                        connectionId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
                    } catch (IntegrationException integException) {
                        throw new ApplicationException(integException.getMessage());
                    }
                    // If creation returns a null id, the app bean entry is left unchanged and
                    // nothing is logged.
                    if (connectionId != null) {
                        connectionInfo.setConnectionId(connectionId);
                        appBean.setConnection(connectionLinkName, connectionInfo);
                        logger.log(Level.INFO, "Connection created - Info - Service Version : {0} ::: Connection Link Name {1} ::: ", 
                                new Object[]{serviceVersion.getDisplayName(), connectionInfo.getLinkName()});
                    }
                }
            }
        }
    }

    /**
     * Returns null on any mismatch and on any exception during lookup, for example when no
     * connection has this link name. A null result makes the caller create a new connection, so it
     * must never throw.
     */
    private ZCConnection checkConnectionForMatchingConfiguration (ConnectionInfo connectionInfo) {
        String connectionLinkName = connectionInfo.getLinkName();

        try {
            ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
            // Display names must be exactly equal, including case, before the service version is
            // compared.
            if (!(connection.getDisplayName().equals(connectionInfo.getDisplayName()))) {
                return null;
            }

            logger.log(Level.INFO, "Connection match found for Connection Display Name : {0}", connectionInfo.getDisplayName());

            ZCIntegServiceVersion serviceVersion = connectionInfo.getConnector();
            if (!(connection.getConnector().getVersionId().equals(serviceVersion.getVersionId()))) {
                return null;
            }
            logger.log(Level.INFO, "Connection match found for Service Verion Link Name : {0}", serviceVersion.getLinkName());

            //Check connections has same permissions as user defined
            ZCIntegServicePermission permission = serviceVersion.getPermissions();
            // When the service version defines no permissions, matching display name and version
            // are enough to reuse the connection.
            if (permission != null) {
                
                ZCUserConnectionProcessor connectionProcessor = ZCUserConnectionProcessor.getInstance();
                HashSet<String> connectionPermissionSet = connectionProcessor.getPermissionSets(connection.getConnectorConfigId());
                HashSet<String> userPermissionSet = new HashSet<>();

                // Scopes are compared by value and actions by link name. Any other permission type
                // leaves the user set empty, so it is compared against an empty set.
                if (permission.getPermissionType() == ZCIntegServicePermission.PermissionType.SCOPES) {
                    List<ServiceScopeInfo> userScopes = connectionInfo.getConnectedScopes();
                    userScopes.forEach((ServiceScopeInfo scopeInfo) -> {
                        userPermissionSet.add(scopeInfo.getValue());
                    });
                } else if (permission.getPermissionType() == ZCIntegServicePermission.PermissionType.ACTIONS) {
                    List<ServiceActionInfo> userActions = connectionInfo.getConnectedActions();
                    userActions.forEach((ServiceActionInfo actionInfo) -> {
                        userPermissionSet.add(actionInfo.getLinkName());
                    });
                }

                if (connectionProcessor.comparePermissions(connectionPermissionSet, userPermissionSet)) {
                    logger.log(Level.SEVERE, "Matched connection found. Connection Id : {0}", connection.getConnectionId());
                    return connection;
                } else {
                    return null;
                }
            } else {
                logger.log(Level.SEVERE, "Matched connection found. Connection Id : {0}", connection.getConnectionId());
                return connection;
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Connection not available for connection link name : {0}", connectionLinkName);
            logger.log(Level.INFO, "Exception occurred while fetching matching connections : ", ex);
            return null;
        }
    }
    
    private void populateDatasources() throws Exception {
        DelugeAppBean appBean = (DelugeAppBean)symTable;
        Set<Map.Entry<String, ServiceModuleInfo>> datasources = appBean.getDatasources().entrySet();
        for (Map.Entry<String, ServiceModuleInfo> datasourceEntry : datasources) {
            String datasourceLinkName = datasourceEntry.getKey();
            ServiceModuleInfo moduleInfo = (ServiceModuleInfo)datasourceEntry.getValue();
            Connections.SystemService systemService = moduleInfo.getSystemService();
            // System services get a connection created if none exists. Otherwise the id is read
            // from the attached ConnectionInfo, which must already have been assigned one.
            if (systemService != null) {
                moduleInfo.setConnectionId(ConnectionUtil.createIfNotExist(systemService).getConnectionId());
            } else {
                moduleInfo.setConnectionId(moduleInfo.getConnectionInfo().getConnectionId());
            }
            logger.log(Level.SEVERE, "Datasource Population :: Datasource Link Name : {0} ::: Connection Id : {1} ::: Module Link Name : {2}", new Object[]{datasourceLinkName, moduleInfo.getConnectionId(), moduleInfo.getApiLinkName()});
            ZCDataSource datasource = null;
            try {
                datasource = ModuleProcessor.createIfNotExists(moduleInfo);
            } catch (IntegrationException integException) {
                throw new ApplicationException(integException.getMessage());
            }
            // createIfNotExists may return an existing datasource. Its link name and connection
            // therefore replace the values set above, including the connection id chosen earlier.
            moduleInfo.setLinkName(datasource.getLinkName());
            // Take the connection from the created datasource
            moduleInfo.setConnectionId(datasource.getConnectionId());
            moduleInfo.setConnectionLinkName(datasource.getConnection().getConnectionLinkName());
            appBean.setDatasource(datasourceLinkName, moduleInfo);
        }
    }

    /**
     * Each child is a key/value pair; quotes are removed from the key. The value's token type
     * decides how it is stored: a nested object by recursion, an unescaped string, a boolean or an
     * int. Pairs of any other type are dropped. A tree with no children gives an empty object.
     * Repeated keys keep the last value.
     */
    public static JSONObject populateTranslationJson(CommonTree transTree) throws JSONException {
        JSONObject transMeta = new JSONObject();
        if (transTree.getChildren() != null &&  transTree.getChildren().size() > 0) {
            for (Object eachKeyPair : transTree.getChildren()) {
                CommonTree eachKeyPairTree = (CommonTree) eachKeyPair;
                String transKey = ValidateTree.removeQuotes(eachKeyPairTree.getChild(0).getText());
                CommonTree langTree = (CommonTree) eachKeyPairTree.getChild(1);
                int contentType = langTree.getType();
                if (contentType == 12) {
                    transMeta.put(transKey, populateTranslationJson(langTree));
                } else if (contentType == 700) {
                    transMeta.put(transKey, ValidateTree.removeQuotesAndEscapeChars(eachKeyPairTree.getChild(1).getText()));
                } else if (contentType == 597) {
                    transMeta.put(transKey, Boolean.parseBoolean(eachKeyPairTree.getChild(1).getText()));
                } else if (contentType == 642) {
                    // Integer.parseInt throws NumberFormatException for a value outside the int
                    // range, for example 3000000000.
                    transMeta.put(transKey, Integer.parseInt(eachKeyPairTree.getChild(1).getText()));
                }
            }
        }
        return transMeta;
    }
    
    /**
     * Inline subform criteria are populated first, then the criteria components of each form.
     */
    public void populateFormLazyComps() throws Exception {
    	for(int inlineComp = 0;inlineComp < inlineSubformCriteriaComps.size();inlineComp++) {
    		FormTree formComp = inlineSubformCriteriaComps.get(inlineComp);
        	HashMap<DelugeFormBean, HashMap<String, HashMap<String, FormComponentBean>>> inlineSubFormLazyStack = formComp.getInlineSubFormLazyStack();
        	Iterator<DelugeFormBean> inlineSubFormLazyStackItr = inlineSubFormLazyStack.keySet().iterator();
        	while(inlineSubFormLazyStackItr.hasNext()) {
        		DelugeFormBean inlineSubFormBean = inlineSubFormLazyStackItr.next();
        		HashMap<String, HashMap<String, FormComponentBean>> inlineSubFormFieldsCompsMap = inlineSubFormLazyStack.get(inlineSubFormBean);
        		Form populateObj = new Form(inlineSubFormBean);
        		// Only the "inlineSubFormFieldsCriteria" entry of each subform's map is populated.
        		// A missing or empty entry skips that subform.
        		HashMap<String, FormComponentBean> inlineSubFormFieldsCriteriaMap = inlineSubFormFieldsCompsMap.get("inlineSubFormFieldsCriteria");
        		if (inlineSubFormFieldsCriteriaMap != null && !inlineSubFormFieldsCriteriaMap.isEmpty()) {
        			Iterator inlineSubFormFieldsCriteriaItr = inlineSubFormFieldsCriteriaMap.keySet().iterator();
        			while (inlineSubFormFieldsCriteriaItr.hasNext()) {
    					String formCompName = (String) inlineSubFormFieldsCriteriaItr.next();
    					FormComponentBean formCompBean = inlineSubFormFieldsCriteriaMap.get(formCompName);
    					// Each component is flagged as an update before populateLayzeComp runs on
    					// the map.
    					formCompBean.setIsUpdate(true);
    				}
        			populateObj = new Form(inlineSubFormBean);
        			populateObj.populateLayzeComp(inlineSubFormFieldsCriteriaMap);
        		}
        	}
    	}
    	for(int criteriaComp = 0;criteriaComp < criteriaComps.size();criteriaComp++) {
    		FormTree formComp = criteriaComps.get(criteriaComp);
    		FormBean frmBean = formComp.getClientObject();
    		// The form bean is marked as an update before the Form is built from it.
    		frmBean.setUpdate(true);
    		Form populateObj = new Form(frmBean);
    		populateObj.populateLayzeComp(formComp.getCriteriaComp());
    	}
    }

    public void populateViewLazyComps(DataObject appDobj) throws Exception {
        
        // The flag only controls the extra progress logging in this method.
        boolean isADLMPublish = AppScriptUtil.isADLMPublish.get();
        if(isADLMPublish){
            logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: STARTED");
        }
        
        if(viewLazyStack != null) {

            if(isADLMPublish){
                logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: VIEWLAZYSTACK CONDITION :: STARTED");
            }

            for(int lazyCompInd = 0;lazyCompInd < viewLazyStack.size();lazyCompInd++) {
                CommonTree viewTree = viewLazyStack.get(lazyCompInd);
                // Trees of this type are placed by section name. The new path builds a workflow
                // page; the other path builds an HTML view.
                if(viewTree.getType() == 85) {
                    String sectionName = viewTree.getFirstChildWithType(81).getChild(0).getText();
                    if (isNewPopulation) {
                        String viewLinkName = viewTree.getFirstChildWithType(125).getChild(0).getText();
                        // The display name falls back to the link name unless the attribute tree
                        // supplies one.
                        String viewDisplayName = viewLinkName;
                        CommonTree attributeTree = (CommonTree) viewTree.getFirstChildWithType(52);
                        if (attributeTree != null) {
                            CommonTree displayTree = (CommonTree) attributeTree.getFirstChildWithType(458);
                            if (displayTree != null) {
                               viewDisplayName = ValidateTree.removeQuotes(displayTree.getChild(0).getText());
                            }
                        }

                        String seq = null;
                        if (viewTree.getFirstChildWithType(157) != null) {
                            seq = viewTree.getFirstChildWithType(157).getChild(0).getText();
                        }
                        // Without an explicit sequence, the view goes after the last component of
                        // the section's page. For example, last sequence 4 gives 5.
                        int seqNo = seq == null ? PopulationUtil.getLastCompSeqNumber(symTable.getPageID(sectionName)).intValue() + 1 : Integer.parseInt(seq);
                        // The workflow symbol table is looked up under "ZCHTML_PAGE_" followed by
                        // the view link name.
                        WorkFlowSymbolTable wfSymTable = symTable.getWorkflowSymbolTable("ZCHTML_PAGE_"+viewLinkName);
                        populateWorkflowPage(viewTree, wfSymTable, appDobj, Boolean.FALSE, null, viewLinkName, viewDisplayName, sectionName, seqNo, false);
                    } else {
                        populateHtmlView(viewTree, sectionName, appDobj);
                    }
                } else {
                    ViewTree viewComp = (ViewTree)viewTree;
                    ViewBean viewBean = (ViewBean)viewComp.getClientObject();
                    // Lazy views are added or updated here, except those held in the parent lazy
                    // stack.
                    if (symTable.isLazyComp(viewBean.getViewLinkName())) {
                        // Views kept in the parent lazy stack are skipped here
                        if (!viewParentLazyStack.contains(viewComp)) {
                            if(viewBean.isUpdate()) {
                                updateView(viewComp);
                            } else {
                                addView(viewComp.getClientObject());
                            }
                        }
                    }
                    // Lazy components and custom layouts are populated only for views that were
                    // not already updates. The bean is marked as an update before each View is
                    // built from it.
                    if(!viewBean.isUpdate()) {
                        if(!viewComp.isLazyComp()) {
                            List<ViewComponentBean> viewCompLazyStack = viewComp.getLazyComponents();
                            viewBean.setUpdate(true);
                            if(viewBean.hasLazyComp()) {
                                View viewObj = new View(viewBean);
                                viewObj.populateLazyComponents(viewCompLazyStack);
                            }
                        }
                        // The layout is committed before the custom layout template id is updated.
                        if(viewBean.isHasCustomLazyComponent()) {
                            viewBean.setUpdate(true);
                            View viewObj = new View(viewBean);
                            viewObj.populateLayoutInfo();
                            viewObj.commitToDB();
                            viewObj.updateCustomLayoutTemplateId(); 
                        }
                    }
                    // The view id is copied into the record summary and print template configs
                    // before saving. The view must already have an id, so this comes after the add
                    // or update above.
                    String templateLinkName = viewBean.getTemplateLinkName();
                    if(templateLinkName != null) {
                        DelugeFormBean frmBean = (DelugeFormBean)viewBean.getFormBean();
                        RecordSummaryEditBean recordSummaryEditBean = frmBean.getTemplate(templateLinkName);
                        recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
                        TemplatesUtil.getInstance().saveRecordSummaryConfig(recordSummaryEditBean, viewBean.getAppBean().getAppLinkName());
                    }
                    String printtemplateName = viewBean.getActivePrintTemplateName();
                    if(printtemplateName != null) {
                        DelugeFormBean frmBean = (DelugeFormBean)viewBean.getFormBean();
                        RecordSummaryEditBean recordSummaryEditBean = frmBean.getTemplate(printtemplateName);
                        recordSummaryEditBean.setViewId(viewBean.getViewID().toString());
                        TemplatesUtil.getInstance().savePrintTemplateConfig(recordSummaryEditBean);
                    }
                }
            }

            if(isADLMPublish){
                logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: VIEWLAZYSTACK CONDITION :: ENDED");
            }
        }
        if(reportLazyStack != null) {

            if(isADLMPublish){
                logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: REPORTLAZYSTACK CONDITION :: STARTED");
            }

            for(int lazyCompInd = 0;lazyCompInd < reportLazyStack.size();lazyCompInd++) {
                ReportTree reportTree = reportLazyStack.get(lazyCompInd);
                ReportBean reportBean = reportTree.getClientObject();
                ViewBean viewBean = reportBean.getViewBean();
                Long pageID = viewBean.getPageID();
                if(reportBean.isUpdate()) {
                    PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
                    pivotReport.update();
                } else {
                    // A new report whose view has no page (null or 0) gets an auto view first.
                    // autoViewList is shared by every report in this loop and passed to each
                    // PivotReport.
                    if (pageID == null || pageID == 0) {
                        createAutoviewForReport(autoViewList, viewBean);
                    }
                    PivotReport pivotReport = new PivotReport(reportBean, autoViewList);
                    pivotReport.add();
                }
            }

            if(isADLMPublish){
                logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: REPORTLAZYSTACK :: ENDED");
            }

        }

        PageDataBean pageDataBean = (PageDataBean)BeanUtil.lookup("PageDataBean");
        // Pages marked as updates go through handlePageDSUpdate. New pages get the app id, app
        // link name and owner ZUID (as a string) before post-processing.
        for (PagesTree tree : pagesLazyStack) {
            PageDSBean pageBean = tree.getClientObject();
            if (pageBean.getIsUpdate()) {
                pageDataBean.handlePageDSUpdate(pageBean, (DelugeAppBean)symTable);
            } else {
                pageBean.setAppId(symTable.getAppID());
                pageBean.setAppLinkName(symTable.getAppLinkName());
                pageBean.setSharedBy(symTable.getOwnerZUID()+"");

                pageDataBean.DSPostProcessing(pageBean, symTable);
            }
        }


        if(isADLMPublish){
            logger.log(Level.SEVERE,"ADLMREPORTPOPULATION POPULATEVIEWLAZYCOMPS :: ENDED");
        }

    }

}
