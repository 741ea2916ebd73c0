package com.adventnet.appcreator.util;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.graph.Graph;
import com.zoho.commons.ds.graph.TopologicalSort;
import com.zoho.commons.ds.graph.Vertex;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.WF_In_File_ModuleComp;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

public class FormUtil {

    private static Logger logger = Logger.getLogger(com.adventnet.appcreator.util.FormUtil.class.getName());

    public static Map validateUserConfiguredValidations(String user, Long formID, String dataTableName, String ipAddress, String loginUser, Locale locale, int formAccessType, Integer structureType, Long loginUserId) {

        Map userConfiguredValidationsErrorMap = new HashMap();
        String errorMsg = null;

        //We need to validate all the user configured validations and returned the respective error messages:
        //1) One entry per IP:
        //Here we have to check with user ip address of data table and ip restricted value added for current form and if both are same we have to send error msg
        //2) One entry per user:
        //Here we have to check with public/user name of data table and restricted value added for current form and if both are same we have to send error msg
        //3) No. of allowed entries:
        //Here we have to check with restriction no. of allowed values for current form and already no. of values inseted into dataTable, if it is reached we have to send error msg

        List validationList = new ArrayList();
        validationList.add(Integer.valueOf(5));
        validationList.add(Integer.valueOf(4));
        validationList.add(Integer.valueOf(3));
        SelectQuery sq = new SelectQueryImpl(new Table("Form_Restriction"));
        sq.addSelectColumn(new Column(null, "*"));
        Criteria cri = new Criteria(new Column("Form_Restriction", "FORM_ID"), formID, 0);
        cri = cri.and(new Criteria(new Column("Form_Restriction", "RESTRICTION_TYPE"), validationList.toArray(), 8));
        sq.setCriteria(cri);

        java.sql.Connection connection = null;
        ZCDataSet ds = null;
        try {
            DataObject dobj = AppCreatorUtil.getPersistence().get(sq);

            RelationalAPI relationalAPI = RelationalAPI.getInstance();
            connection = relationalAPI.getConnection();
            ds = null;

            //Here we constructing a select query to find valid data table record for validating one by one
            SelectQuery dataTableSQ = new SelectQueryImpl(new Table(dataTableName));//No i18n
            dataTableSQ.addSelectColumn(new Column(dataTableName, dataTableName + "_PK"));//No i18n
            dataTableSQ.addSelectColumn(new Column(dataTableName, DataModelConstants.COLUMN_RECORDLINKID));//No i18n

            //One entry per IP
            Criteria ipRestrictionCri = new Criteria(new Column("Form_Restriction", "RESTRICTION_TYPE"), Integer.valueOf(3), 0);//No i18n
            Row ipRestrictionRow = dobj.getRow("Form_Restriction", ipRestrictionCri);
            if (ipRestrictionRow != null) {
                Long ipCount = (Long) ipRestrictionRow.get("RESTRICTION_VALUE");
                if (ipCount > 0) {
                    Column addedIpAddress = new Column(dataTableName, MetaManagerBeanImpl.getInstance().getForm(formID).getFormField("Added_User_IP_Address").getColumnName());//No i18n
                    Criteria addedIpAddressCri = new Criteria(addedIpAddress, ipAddress, 0);
                    dataTableSQ.setCriteria(addedIpAddressCri);
                    Range dataTableRange = new Range(1, 1);
                    dataTableSQ.setRange(dataTableRange);
                    ds = CreatorDataAccess.getDBAccess().getDataSet(dataTableSQ);
                    if (ds.next()) {
                        Long recLinkID = (Long) ds.getValue(2);
                        errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperip");
                        if (ipRestrictionRow.get("RESTRICTION_MESSAGE") != null) {
                            errorMsg = (String) ipRestrictionRow.get("RESTRICTION_MESSAGE");
                        }
                    }
                }
            }

            //One entry per user
            Criteria userRestrictionCri = new Criteria(new Column("Form_Restriction", "RESTRICTION_TYPE"), Integer.valueOf(4), 0);//No i18n
            Row userRestrictionRow = dobj.getRow("Form_Restriction", userRestrictionCri);
            if (userRestrictionRow != null) {
                Long userCount = (Long) userRestrictionRow.get("RESTRICTION_VALUE");
                if (userCount > 0) {
                    String loginUserName = "Public"; //No i18n
                    if (!user.equals("Public")) { //No i18n
                        loginUserName = loginUser;
                        if (structureType.equals(1)) {
                            Column addedUser = new Column(dataTableName, DataModelConstants.COLUMN_ADDEDUSER_ID);//No i18n
                            Criteria addedUserCriteria = new Criteria(addedUser, loginUserId, 0);
                            dataTableSQ.setCriteria(addedUserCriteria);
                        } else {
                            Column addedUser = new Column(dataTableName, DataModelConstants.COLUMN_ADDEDUSER); //No i18n
                            Criteria addedUserCriteria = new Criteria(addedUser, loginUserName, 0);
                            dataTableSQ.setCriteria(addedUserCriteria);
                        }
                        Range dataTableRange = new Range(1, 1);
                        dataTableSQ.setRange(dataTableRange);
                        ds = CreatorDataAccess.getDBAccess().getDataSet(dataTableSQ);
                        if (ds.next()) {
                            Long recLinkID = (Long) ds.getValue(2);
                            errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.oneentryperuser");
                            if (userRestrictionRow.get("RESTRICTION_MESSAGE") != null) {
                                errorMsg = (String) userRestrictionRow.get("RESTRICTION_MESSAGE");
                            }
                        }
                    }
                }
            }

            //No. of allowed Entries
            Criteria entriesRestrictionCri = new Criteria(new Column("Form_Restriction", "RESTRICTION_TYPE"), Integer.valueOf(5), 0);
            Row entriesRestrictionRow = dobj.getRow("Form_Restriction", entriesRestrictionCri);
            if (entriesRestrictionRow != null) {
                Long entriesCount = (Long) entriesRestrictionRow.get("RESTRICTION_VALUE");
                if (entriesCount > 0) {
                    Range dataTableRange = new Range(entriesCount.intValue(), 1);
                    dataTableSQ.setRange(dataTableRange);
                    ds = CreatorDataAccess.getDBAccess().getDataSet(dataTableSQ);
                    while (ds.next()) {
                        errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.noofallowedentries");
                        if (entriesRestrictionRow.get("RESTRICTION_MESSAGE") != null) {
                            errorMsg = (String) entriesRestrictionRow.get("RESTRICTION_MESSAGE");
                        }
                    }
                }
            }
            // to check form scheduling

            if (1 == formAccessType || 2 == formAccessType || 5 == formAccessType) {
                String restrictionMsg = getRestrictionMsg(formID, locale);
                if (!restrictionMsg.equals("")) {
                    errorMsg = restrictionMsg;
                    if(!AppCreatorUtil.getMessage(locale, "zc.formlive.starttimemsg").equals(errorMsg) && !AppCreatorUtil.getMessage(locale, "zc.formlive.endtimemsg").equals(errorMsg)) {
                        userConfiguredValidationsErrorMap.put("isUserConfiguredMsg", "true");
                    }
                }
            }

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE CHECKING FORM'S USER CONFIGURED VALIDATIONS : " + ex.getMessage(), ex);
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception", e);
                }
            }
        }

        if (errorMsg != null) {
            userConfiguredValidationsErrorMap.put("errorMsg", errorMsg);
        }

        return userConfiguredValidationsErrorMap;
    }

    //To construct the cloud option for file upload fields
    public static String getCloudServiceOption(int browseOpt) {
        String cloudUrl = "";
        if((browseOpt & 1) == 1) {
            cloudUrl += ",mycomputer";
        }
        if((browseOpt & 4) == 4) {
            cloudUrl += ",workdrive";
        }
        if((browseOpt & 2) == 2) {
            cloudUrl += ",gdrive";
        }
        if((browseOpt & 8) == 8) {
            cloudUrl += ",skydrive";
        }
        if((browseOpt & 0x10) == 16) {
            cloudUrl += ",dropbox";
        }
        if((browseOpt & 0x20) == 32) {
            cloudUrl += ",box";
        }
        cloudUrl = cloudUrl.substring(1, cloudUrl.length());
        return cloudUrl;
    }

    /**
     * @param formID form id in which geo fencing is enabled
     * @param locale current locale
     * @return map holding the error message, if any
     */
    public static Map validateGeofencing(Long formID, Locale locale, String latlon, boolean isFromNativeApp, ZCApplication app) {

        Map userConfiguredValidationsErrorMap = new HashMap();
        String errorMsg = null;

        try {
            ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
            // If the location is UNAVAILABLE, the fence is not checked and the entry is allowed.
            if (!latlon.equalsIgnoreCase("UNAVAILABLE")) {

                Form_Restriction form_Restriction = zcForm.getFormRestriction(6L);
                if(form_Restriction != null) {
                    if (!isFromNativeApp && !ZohoCreatorUtil.isCreator5App(app)) {
                        errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencingEnabled");
                    } else {
                        if (!latlon.equalsIgnoreCase("POSITION_UNAVAILABLE")) {
                            Double srcLatitude = null;
                            Double srcLongitude = null;
                            Double lat = null;
                            Double lon = null;
                            Double radius = null;
                            String unit = null;
                            Boolean isInside = false;
                            GeoFencing geoFencing = zcForm.getGeoFencingEntity(form_Restriction.getFormRestrictionId());
                            if(geoFencing != null) {
                                srcLatitude = geoFencing.getLatitude();
                                srcLongitude = geoFencing.getLongitude();
                                radius = geoFencing.getRadius();
                                unit = geoFencing.getUnits();
                            }
                            List<String> latlonList = Arrays.asList(latlon.split(","));
                            boolean validLocation = latlonList.size() >= 2;
                            if (validLocation) {
                                try {
                                    lat = Double.parseDouble(latlonList.get(0).trim());
                                    lon = Double.parseDouble(latlonList.get(1).trim());
                                } catch (NumberFormatException nfe) {
                                    validLocation = false;
                                }
                            }

                            if (validLocation) {
                                isInside = isInsideFence(srcLatitude, srcLongitude, radius, unit.charAt(0), lat, lon);
                            }
                            if (!isInside) {
                                errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geofencing");
                                if (form_Restriction != null) {
                                    if (form_Restriction.getRestrictionMessage() != null) {
                                        errorMsg = form_Restriction.getRestrictionMessage();
                                    }
                                }
                            }
                        } else {
                            errorMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.validationmsg.geolocationDenied");
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE CHECKING FORM'S GEOFENCING VALIDATIONS : " + ex.getMessage(), ex);
        }

        if (errorMsg != null) {
            userConfiguredValidationsErrorMap.put("errorMsg", errorMsg);
        }

        return userConfiguredValidationsErrorMap;
    }

    private static boolean isInsideFence(double srcLatitude, double srclongitude, double radius, char unit, double latitude, double longitude) {
        //Geo fence the user entries, if it is true then, it is within the geo fence otherwise, it is outside the geo fence.
        boolean insideFence = false;
        double theta = srclongitude - longitude;
        double dist = Math.sin(degToRad(srcLatitude)) * Math.sin(degToRad(latitude))
                + Math.cos(degToRad(srcLatitude)) * Math.cos(degToRad(latitude)) * Math.cos(degToRad(theta));
        dist = Math.acos(dist);
        dist = radToDeg(dist);
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
            dist = dist * 0.8684;
        }
        if(dist <= radius) {
            insideFence = true;
        }

        return insideFence;
    }

    /*:::  This function converts decimal degrees to radians             :::*/
    private static double degToRad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /*:::  This function converts radians to decimal degrees             :::*/
    private static double radToDeg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     *
     * @param field A {@link ZCFormField} object for which the group fields required
     * @return A list of {@link ZCFormField} objects, which are the group fields of the passed group composite field.
     * @throws Exception
     */
    public static List<ZCFormField> getGroupFieldsAsList(ZCFormField field) throws Exception {
        return new ArrayList<>(field.getCompositeGroupFields().values());
    }
    public static boolean getIsHidden(Row formCompRow,HttpServletRequest request) {
        try {
            Boolean isHidden = false;
        	String appOwner = null, sharedBy = null, loginUser = null;
            if(request != null) {
                appOwner = (String) request.getAttribute("appOwner");
                sharedBy = (String) request.getAttribute("sharedBy");
                loginUser = (String) request.getAttribute("loginUser");
            }
            if((int) formCompRow.get("VISIBILITY_TYPE") != -1) {
                int visibilityType = (int) formCompRow.get("VISIBILITY_TYPE");
                isHidden = visibilityType != 1;
                if(isHidden && request != null) {
                    if (visibilityType == 2) {
                        isHidden = !(loginUser.equals(sharedBy)) && !(loginUser.equals(appOwner));
                    }
                }
            } else {
                isHidden = (Boolean) formCompRow.get("IS_HIDDEN");
                if(request != null) {
                    if (isHidden) {
                        isHidden = !(loginUser.equals(sharedBy)) && !(loginUser.equals(appOwner));
                    }
                }
            }
            return isHidden;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE TRYING TO CHECK WHETHER A FIELD IS HIDDEN IN getIsHidden METHOD: ", e);
            return false;
        }
    }
    
    public static boolean getIsHidden(Form_Component formCompEntity) {
        // Without role information the field's own visibility settings decide
        return getIsHidden(formCompEntity, null, null);
    }

    public static boolean getIsHidden(Form_Component formCompEntity, Boolean isAdmin, Boolean isDeveloper) {
        try {
            Boolean isHidden = false;
            if(formCompEntity.getVisibilityType().intValue() != -1) {
                int visibilityType = formCompEntity.getVisibilityType();
                isHidden = visibilityType != 1;
                if(isHidden && isAdmin != null && isDeveloper != null) {
                    if (visibilityType == 2) {
                        isHidden = !(isAdmin) && !(isDeveloper);
                    }
                }
            } else {
                isHidden = formCompEntity.getIsHidden();
                if(isHidden && isAdmin != null && isDeveloper != null) {
                    isHidden = !(isAdmin) && !(isDeveloper);
                }
            }
            return isHidden;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "EXCEPTION WHILE TRYING TO CHECK WHETHER A FIELD IS HIDDEN IN getIsHidden METHOD: ", e);
            return false;
        }
    }
    
    /**
     * Returns a {@link Row} from FormEmailAlias, with the given FormLinkID and user zuid
     * @param form the form
     * @param sharedByZUID the zuid of the user
     * @return a {@link Row} from FormEmailAlias
     * @throws DataAccessException
     */
    public static Row getFormEmailAliasAddressRow(ZCForm form, Long sharedByZUID) throws DataAccessException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("FormEmailAlias"));//No i18n
        selQuery.addSelectColumn(new Column(null, "*"));
        Criteria formEmailAliasCriteria = new Criteria(new Column("FormEmailAlias", "USER_ZUID"), sharedByZUID, 0);
        formEmailAliasCriteria = formEmailAliasCriteria.and(new Criteria(new Column("FormEmailAlias", "FORM_LINK_ID"), form.getFormLinkID(), 0));
        selQuery.setCriteria(formEmailAliasCriteria);
        DataObject dao = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selQuery);
        return dao.getRow("FormEmailAlias");
    }

    static class FormulaFieldUtil {

        private static final String PARTICIPATEDFORMCOMPTABLEALIAS = "Fields_In_Formula_Form_Component";

        public static Multimap<Long, Long> getParticipatedFieldsinFormula(Long[] formCompIds, Integer[] compTypesToFilter, Long[] formIdsToFilter) throws DataAccessException {
            SelectQuery query = constructQueryForParticipatedFieldsInFormula(formCompIds, compTypesToFilter, formIdsToFilter);

            DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
            Iterator<Row> formulaCompRowItr = dataObject.getRows("Form_Script_Workflow");

            Multimap<Long, Long> multimap = LinkedListMultimap.create();

            while(formulaCompRowItr.hasNext()) {
                Row formulaCompRow = formulaCompRowItr.next();
                Long formulaFieldCompID = (Long) formulaCompRow.get("FORM_COMPONENT_ID");

                Row wfRow = dataObject.getRow("Workflow_Files", formulaCompRow);

                Iterator<Row> wfModuleCompItr = dataObject.getRows("WF_In_File_ModuleComp", wfRow);
                while(wfModuleCompItr.hasNext()) {
                    Row wfModuleCompRow = wfModuleCompItr.next();
                    Row row =  dataObject.getRow(PARTICIPATEDFORMCOMPTABLEALIAS, wfModuleCompRow);

                    Long formCompID = (Long) row.get("FORM_COMPONENT_ID");
                    multimap.put(formulaFieldCompID, formCompID);
                }
            }
            return multimap;
        }

        private static SelectQuery constructQueryForParticipatedFieldsInFormula(Long[] formCompIds, Integer[] compTypesToFilter, Long[] formIdsToFilter) {
            SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria formCompCri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompIds, 8);
            query.setCriteria(formCompCri);
            query.addJoin(Form_Script_Workflow.getFormComponentIdJoin(2));
            query.addJoin(Form_Script_Workflow.getReversedFileIdJoin(2));
            query.addJoin(WF_In_File_ModuleComp.getFileIdJoin(2));
            query.addJoin(WF_In_File_ModuleComp.getReversedModuleComponentIdJoin(2, "WF_In_File_ModuleComp", PARTICIPATEDFORMCOMPTABLEALIAS));//No i18n

            Criteria c1 = compTypesToFilter != null ? new Criteria(new Column(PARTICIPATEDFORMCOMPTABLEALIAS, "COMPONENT_TYPE"), compTypesToFilter, 8) : null;//No i18n
            Criteria c2 = formIdsToFilter != null ? new Criteria(new Column(PARTICIPATEDFORMCOMPTABLEALIAS, "FORM_ID"), formIdsToFilter, 8) : null;//No i18n

            Criteria c = c1 != null && c2 != null ? c1.and(c2) : (c1 != null ? c1 : c2);
            if (c != null) {
                // keep the filter on the requested formula fields
                query.setCriteria(formCompCri.and(c));
            }

            return query;
        }

        /**
         * This function sorts a list of formula field in a order such that the independent formula field comes first followed by the dependent and
         * this ensures that run time formula calculation results the expected result.
         * @param formCompIDArr formula field component ID in req(array)
         * @return sorted list of those component ID
         */
        public static List<Long> getFormulaCompIds_in_DependantOrder(Long[] formCompIDArr, Long formID) {
            Multimap<Long, Long> adjacencyList = null;
            Graph dependancyGraph = null;
            try {
                adjacencyList = getParticipatedFieldsinFormula(formCompIDArr, new Integer[] {ZCDBFormField.ComponentType.SCRIPT.getIntValue()}, new Long[] {formID});
                dependancyGraph = new Graph(true);
                for (Long k : adjacencyList.keySet()) {
                    for (Long v : adjacencyList.get(k)) {
                        dependancyGraph.addEdge(k, v);
                    }
                }
            } catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception in formula calculation - FormUtil.FormulaFieldUtil.getFormulaCompIds_in_DependantOrder", dae);
                return Arrays.asList(formCompIDArr);
            }

            TopologicalSort<Long> topSortHandle = new TopologicalSort<>();
            Deque<Vertex<Long>> deque = topSortHandle.topSort(dependancyGraph);

            List<Long> dependantOrder = deque.stream().map(v ->  v.getId()).collect(Collectors.toList());
            Collections.reverse(dependantOrder);
            // include remaining indepenadent formulas which are not included
            for (Long formulaCompID : formCompIDArr) {
                if (!dependantOrder.contains(formulaCompID)) {
                    dependantOrder.add(formulaCompID);
                }
            }

            return dependantOrder;
        }
    }

    public static List<Long> getFormulaCompIds_in_DependantOrder(Long[] formCompIDArr, Long formID) {
        return FormulaFieldUtil.getFormulaCompIds_in_DependantOrder(formCompIDArr, formID);
    }

    public static Multimap<Long, Long> getParticipatedFieldsinFormula(Long[] formCompIds, Integer[] compTypesToFilter, Long[] formIdsToFilter) throws DataAccessException {
        return FormulaFieldUtil.getParticipatedFieldsinFormula(formCompIds, compTypesToFilter, formIdsToFilter);
    }

    public static Long getZiaFieldsCurrentUsage() throws Exception {
        return FormBuilderUtil.getZiaFieldsCurrentUsage();
    }

    public static Long getPredictionFieldsCurrentUsage() throws Exception {
        return FormBuilderUtil.getPredictionFieldsCurrentUsage();
    }
}
