package com.adventnet.appcreator.api;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;

public class ApiUtil {

    private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());

    public static String getXMLValuesForAdd(Hashtable htbl, Hashtable mulHtbl) {

        String xmlVal = "";

        if (htbl != null) {

            Iterator it = htbl.keySet().iterator();

            while (it.hasNext()) {
                if (it.hasNext()) {

                    String key = (String) it.next().toString();

                    // These two keys are left out of the field list. The grid action form stored
                    // under ZCGridActionForm is read separately below to build subform records.
                    if (!key.equalsIgnoreCase("creator_API") && !key.equalsIgnoreCase("ZCGridActionForm")) {
                        xmlVal = xmlVal + "<field name=" + "\"" + escapeXml(key) + "\""+ ">";
                        xmlVal = xmlVal + "<value><![CDATA[" + escapeCData(htbl.get(key)) + "]]></value>";
                        xmlVal = xmlVal + "</field>";
                    }
                }
            }
        }
        if (mulHtbl != null) {

            String keyName = null;
            int length = 0;
            Iterator getKeyIterator = mulHtbl.keySet().iterator();
            // htbl is read here without a null check, so a caller that passes mulHtbl must also
            // pass htbl.
            RecordActionForm raf = (RecordActionForm) htbl.get("ZCGridActionForm"); //NO I18N
            while (getKeyIterator.hasNext()) {

                keyName = "";
                keyName = (String) getKeyIterator.next();
                xmlVal = xmlVal + "<field name=" + "\"" + escapeXml(keyName) + "\">";
                String subFormXmlVal = "";
                if (raf != null) {
                    SubFormData sfd = raf.getSF(keyName);
                    // When a grid form is present, each multi-valued key is looked up as a subform
                    // name on it.
                    int subFormRecCnt = sfd.getFormDataLength();
                    if (subFormRecCnt > 0) {
                        subFormXmlVal = getXMLValuesForSubFormAdd(sfd);
                    }
                }
                // An empty string here means there is no grid form or the subform has no rows. The
                // key is then written as a plain option list.
                if (subFormXmlVal.equals("")) {
                    xmlVal = xmlVal + "<options>";
                    String[] getValue = (String[]) mulHtbl.get(keyName);
                    length = getValue.length;
                    for (int i = 0; i < length; i++) {
                        // Checkbox markers become "true" or "false". Every other value passes
                        // through unchanged.
                        String tempValue = getValue[i].equals("zc_checked")==true?"true":getValue[i]; // NO I18N
                        tempValue = tempValue.equals("zc_unchecked")==true?"false":tempValue;    //NO I18N
                        xmlVal = xmlVal + "<option>"; //NO I18N
                        xmlVal = xmlVal + "<![CDATA[" + escapeCData(tempValue) + "]]>"; //NO I18N
                        xmlVal = xmlVal + "</option>";
                    }
                    xmlVal = xmlVal + "</options>";
                } else {
                    xmlVal = xmlVal + subFormXmlVal;
                }

                xmlVal = xmlVal + "</field>";
            }
        }
        return xmlVal;
    }

    /**
     * Used for double-quoted attribute values. All five XML special characters are replaced, so
     * the name and value text cannot end the attribute.
     */
    private static String escapeXml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break; //NO I18N
                case '<': sb.append("&lt;"); break; //NO I18N
                case '>': sb.append("&gt;"); break; //NO I18N
                case '"': sb.append("&quot;"); break; //NO I18N
                case '\'': sb.append("&apos;"); break; //NO I18N
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeCData(Object value) {
        // A literal "]]>" inside the value would end the CDATA section early, so it is split
        // across two sections. For example, "a]]>b" becomes "a]]]]><![CDATA[>b", which a parser
        // reads back as "a]]>b".
        return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>"); //NO I18N
    }

    public static String getXMLValuesForSubFormAdd(SubFormData subFrmData){
        String subFrmXmlVal = "";

        // Records are emitted in HashMap key order, so the order of the <add> elements is not
        // guaranteed. Each record reuses getXMLValuesForAdd on its own maps.
        HashMap hm = subFrmData.getRecordsMap();
        Iterator itr = hm.keySet().iterator();
        while(itr.hasNext()){
            String key = (String)itr.next();
            FormData frmData = subFrmData.getFD(key);
            Hashtable singleValMap = convertMapToTable(frmData.getSingleValuedMap());
            Hashtable multiValMap = convertMapToTable(frmData.getMultiValuedMap());
            subFrmXmlVal = subFrmXmlVal +"<add>"+getXMLValuesForAdd(singleValMap, multiValMap)+"</add>";
        }
        return subFrmXmlVal;
    }

    /**
     * Hashtable rejects null keys and values, so a null entry in the source map throws
     * NullPointerException here.
     */
    public static Hashtable convertMapToTable(HashMap ht) {
        Hashtable hm = new Hashtable();
        Iterator itr = ht.keySet().iterator();
        while (itr.hasNext()) {
            String key = (String) itr.next();
            Object value = ht.get(key);
            hm.put(key, value);
        }
        return hm;
    }

    public static StringBuffer getXMLValuesForCriteria(String keyname, String keyvalue, String operator, String relOperator,StringBuffer buf) {

        // The relational operator goes before the field it joins to the previous condition.
        if(relOperator!=null){
            buf.append("<reloperator>");   //NO I18N
            buf.append(escapeXml(relOperator));
            buf.append("</reloperator>");    //NO I18N
        }

        // Example: keyname "Age", operator ">", value "30" appends <field name="Age"
        // compOperator="&gt;" value="30"></field>. The same buffer is returned so calls can be
        // chained.
        buf.append("<" + "field" + " " + "name=" + "\"" + escapeXml(keyname) + "\"" + " " + "compOperator=" + "\"" + escapeXml(operator) + "\"" + " " + "value=" + "\"" + escapeXml(keyvalue) + "\"" + ">");
        buf.append("</field>");
        return buf;
    }

    public static Hashtable getMsg(String operName, String formName, String values, Hashtable statusDesc, Hashtable errList, Hashtable successMsg) {
        boolean successFlag = true;

        Iterator itSuccess = null;
        String frmName = null;
        if (successMsg != null) {
            itSuccess = successMsg.keySet().iterator();
            while (itSuccess.hasNext()) {
                frmName = (String) itSuccess.next();
                if (frmName.equals(formName)) {
                    successFlag = false;
                    break;
                }
            }
        }
        if(successFlag){
            ArrayList opTypeList = new ArrayList();
            // successMsg is written to here without a null check, so callers must pass a non-null
            // table.
            successMsg.put(formName,  opTypeList);
        }
        ((ArrayList) successMsg.get(formName)).add(operName); // NO I18N
        ((ArrayList) successMsg.get(formName)).add(values); // NO I18N
        // When errList is non-empty the status is a bare "Failure" and statusDesc is not read at
        // all.
        if(!errList.isEmpty()){
            ((ArrayList) successMsg.get(formName)).add("Failure"); // NO I18N
        }
        // The messages under "errors" have a few HTML tags removed and are joined with ". ". For
        // example, ["<strong>Name</strong> required", "Bad date"] gives "Failure, Name required.
        // Bad date".
        if (errList.isEmpty()) {
            String errString = "";
            List errors = (List) statusDesc.get("errors");
            String err = "";
            Iterator frmIt = errors.iterator();
            while (frmIt.hasNext()) {
                err = (String) frmIt.next();
                if (err != null) {
                    err = err.replace("<strong>", "");
                    err = err.replace("<br>", " ");
                    err = err.replace("<h2>", " ");
                    err = err.replace("</h2>", " ");
                    err = err.replace("</strong>", "");
                    err = err.trim();
                }
                errString = errString + err;
                if (frmIt.hasNext()) {
                    errString = errString + ". ";
                }
            }
            if(errString == "")
                ((ArrayList) successMsg.get(formName)).add("Success"); // NO I18N
            else
                ((ArrayList) successMsg.get(formName)).add("Failure, "+errString); // NO I18N
        }
        return successMsg;
    }

    public static long[] getPrimitiveLongArray(List<Long> list) {
        // A null list gives a null array. A null element fails on unboxing.
        if(list == null){
            return null;
        }
        int len = list.size();
        long[] toRet = new long[len];
        for(int i=0; i<len; i++){
            toRet[i] = list.get(i).longValue();
        }
        return toRet;
    }

    public static List getNames(List appIDList,Boolean islink) {
        return getNames(appIDList, islink, null);
    }

    public static List getNames(List appIDList, Boolean islink, String username) {
        //Constructing a Query in persistence
        com.adventnet.persistence.Row row = null;
        List<String> rowList = new ArrayList<String>();
        com.adventnet.ds.query.Table table = new com.adventnet.ds.query.Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        com.adventnet.ds.query.Column columnName = new com.adventnet.ds.query.Column(null, "*");
        selectQuery.addSelectColumn(columnName);
        // An empty id list adds no criteria, so every WebApplication row is returned. getAppNames
        // relies on this to list all apps.
        if (appIDList.size() > 0) {
            Criteria c = new Criteria(new com.adventnet.ds.query.Column("WebApplication","APPLICATION_ID"), getPrimitiveLongArray(appIDList), 8);
            selectQuery.setCriteria(c);
        }
        try {
             DataObject dobj = CachedPersistenceWrapper.get(selectQuery, username);
             Iterator iter = dobj.getRows("WebApplication");
             while (iter.hasNext()) {
                row= (Row) iter.next();
                String linkname = row.get("LINK_NAME").toString();
                String appName = row.get("APPLICATION_NAME").toString();
                if (islink) {
                    rowList.add(linkname);
                } else {
                    rowList.add(appName);
                }
            }
            } catch (DataAccessException dae) {
                LOGGER.log(Level.SEVERE, "Exception", dae);
            }
        return rowList;
    }

    public static Long getAppId(String appname,Boolean isLink, Integer appType) {
        return AppCreatorUtil.getAppId(appname, isLink, appType);
    }

    public static List getAppNames() {
        List appIds = new ArrayList();
        return getNames(appIds, true);
    }

    /**
     * Compares against link names, not display names, and the match is case-sensitive.
     */
    public static boolean isAppPresent(String appName) {
        List appnames = getAppNames();
        if (appnames.contains(appName)) {
                return true;
            } else {
            return false;
        }
    }

    public static boolean isAppIdPresent(Long appId) {

            List appIds = null;
            com.adventnet.persistence.Row row = null;
            Long appIdLong = null;
            com.adventnet.ds.query.Table table = new com.adventnet.ds.query.Table("WebApplication");
            SelectQueryImpl selectQuery = new SelectQueryImpl(table);
            com.adventnet.ds.query.Column columnName = new com.adventnet.ds.query.Column(null, "*");
            selectQuery.addSelectColumn(columnName);
            if (appId != null) {
                Criteria c = new Criteria(new com.adventnet.ds.query.Column("WebApplication","APPLICATION_ID"),appId, 0);
                selectQuery.setCriteria(c);
            }
            try {
                DataObject dobj = CachedPersistenceWrapper.get(selectQuery, null);
                Iterator iter = dobj.getRows("WebApplication");
                // Only the last matching row's id is kept. No rows or a failed query leave it
                // null, so the result is false.
                while (iter.hasNext()) {
                    row= (Row) iter.next();
                    appIdLong = (Long) row.get("APPLICATION_ID");
                }
            } catch (DataAccessException dae) {
                LOGGER.log(Level.SEVERE, "Exception", dae);
            }
            if (appId.equals(appIdLong)) {
                return true;
            } else {
            return false;
        }
    }

    /**
     * An owner counts as valid when its persistence can be obtained and the query runs. The rows
     * are not inspected, so an empty ZC_Properties still returns true. Any exception returns
     * false.
     */
    public static boolean isAppOwnerValid(String appOwnerName) {
        com.adventnet.ds.query.Table tab = new com.adventnet.ds.query.Table("ZC_Properties");
        SelectQueryImpl selectQuery = new SelectQueryImpl(tab);
        com.adventnet.ds.query.Column col = new com.adventnet.ds.query.Column("ZC_Properties", "*");
        selectQuery.addSelectColumn(col);
        try {
            Persistence pers = AppCreatorUtil.getPersistence(appOwnerName);
            pers.get(selectQuery);
            return true;
        } catch (Exception dae) {
                LOGGER.log(Level.SEVERE, "Exception", dae);
        }
        return false;
    }

    /**
     * Matching ignores case, and unknown operators return -1. The spellings, including "Tommorrow"
     * and the space in "this week", are matched literally, so callers must send them exactly. The
     * codes skip 58, 62-65 and 68-71.
     */
    public static int getConstant(String operator) {
        if (operator.equalsIgnoreCase("Is") || operator.equalsIgnoreCase("Equals") || operator.equalsIgnoreCase("==") || operator.equalsIgnoreCase("=")) {
            return 18;
        }
        if (operator.equalsIgnoreCase("IsNot") || operator.equalsIgnoreCase("NotEqual") || operator.equalsIgnoreCase("!=")) {
            return 19;
        }
        if (operator.equalsIgnoreCase("Before") || operator.equalsIgnoreCase("LessThan") || operator.equalsIgnoreCase("<")) {
            return 20;
        }
        if (operator.equalsIgnoreCase("After") || operator.equalsIgnoreCase("GreaterThan") || operator.equalsIgnoreCase(">")) {
            return 21;
        }
        if (operator.equalsIgnoreCase("LessThanOrEqual") || operator.equalsIgnoreCase("<=")) {
            return 22;
        }
        if (operator.equalsIgnoreCase("GreaterThanOrEqual") || operator.equalsIgnoreCase(">=")) {
            return 23;
        }
        if (operator.equalsIgnoreCase("StartsWith")) {
            return 24;
        }
        if (operator.equalsIgnoreCase("EndsWith")) {
            return 25;
        }
        if (operator.equalsIgnoreCase("Contains")) {
            return 26;
        }
        if (operator.equalsIgnoreCase("NotContains")) {
            return 27;
        }
        if (operator.equalsIgnoreCase("Like")) {
            return 28;
        }
        if (operator.equalsIgnoreCase("Empty")) {
            return 29;
        }
        if (operator.equalsIgnoreCase("NotEmpty")) {
            return 30;
        }
        if (operator.equalsIgnoreCase("Yesterday")) {
            return 31;
        }
        if (operator.equalsIgnoreCase("Today")) {
            return 32;
        }
        if (operator.equalsIgnoreCase("Tommorrow")) {
            return 33;
        }
        if (operator.equalsIgnoreCase("Last7Days")) {
            return 34;
        }
        if (operator.equalsIgnoreCase("Last30Days")) {
            return 35;
        }
        if (operator.equalsIgnoreCase("Last60Days")) {
            return 36;
        }
        if (operator.equalsIgnoreCase("Last90Days")) {
            return 37;
        }
        if (operator.equalsIgnoreCase("Last120Days")) {
            return 38;
        }
        if (operator.equalsIgnoreCase("Next7Days")) {
            return 39;
        }
        if (operator.equalsIgnoreCase("Next30Days")) {
            return 40;
        }
        if (operator.equalsIgnoreCase("Next60Days")) {
            return 41;
        }
        if (operator.equalsIgnoreCase("Next90Days")) {
            return 42;
        }
        if (operator.equalsIgnoreCase("Next120Days")) {
            return 43;
        }
        if (operator.equalsIgnoreCase("LastMonth")) {
            return 44;
        }
        if (operator.equalsIgnoreCase("ThisMonth")) {
            return 45;
        }
        if (operator.equalsIgnoreCase("NextMonth")) {
            return 46;
        }
        if (operator.equalsIgnoreCase("CurrentPrevMonth")) {
            return 47;
        }
        if (operator.equalsIgnoreCase("CurrentNextMonth")) {
            return 48;
        }
        if (operator.equalsIgnoreCase("True")) {
            return 49;
        }
        if (operator.equalsIgnoreCase("False")) {
            return 50;
        }
        if (operator.equalsIgnoreCase("LastYear")) {
            return 51;
        }
        if (operator.equalsIgnoreCase("CurrentYear")) {
            return 52;
        }
        if (operator.equalsIgnoreCase("NextYear")) {
            return 53;
        }
        if (operator.equalsIgnoreCase("Previous2Year")) {
            return 54;
        }
        if (operator.equalsIgnoreCase("Next2Year")) {
            return 55;
        }
        if (operator.equalsIgnoreCase("CurrentPreviousYear")) {
            return 56;
        }
        if (operator.equalsIgnoreCase("CurrentNextYear")) {
            return 57;
        }
        if (operator.equalsIgnoreCase("this week")) {
            return 59;
        }
        if (operator.equalsIgnoreCase("next week")) {
            return 61;
        }

        if (operator.equalsIgnoreCase("last week")) {
            return 60;
        }
        if (operator.equalsIgnoreCase("last weeks")) {
            return 66;
        }
        if (operator.equalsIgnoreCase("next weeks")) {
            return 67;
        }
        if (operator.equalsIgnoreCase("in")) {
            return 72;
        }
        return -1;
    }


    public static boolean isValidOperator(int compType, String operator) {
        int constValue = getConstant(operator);
        if (constValue == -1) {
            return false;
        }
        // "in" (72) is accepted for every compType, before any of the range checks below can
        // reject it.
        if (constValue == 72) {
            return true;
        }
        // These checks depend on the numeric order of the getConstant codes: 20-23 are the
        // ordering operators, 24-28 the text matches, and anything above 30 the boolean and
        // date-range operators. Renumbering getConstant breaks these ranges.
        if (((compType >= 1 && compType <= 4) || compType == 12 || compType == 13 || compType == 14) && ((constValue >= 20 && constValue <= 23) || constValue > 30)) {
            return false;
        }
        if (((compType >= 5 && compType <= 8) || compType == 19) && ((constValue >= 24 && constValue <= 28) || constValue > 30)) {
            return false;
        }
        // compType 9 accepts only Is (18), IsNot (19), True (49) and False (50). Example: compType
        // 9 with "Contains" (26) returns false.
        if (compType == 9) {
            if (constValue != 49 && constValue != 50 && constValue != 18 && constValue != 19) {
                return false;
            }
        }
        // compType 10 rejects LessThanOrEqual through Like (22-28) but keeps Is, IsNot, LessThan
        // and GreaterThan. Any compType not tested here accepts every known operator.
        if (compType == 10) {
            if (constValue >= 22 && constValue <= 28) {
                return false;
            }
        }
        return true;
    }

    public static HashMap getValuesFromCRM(String columnName, String key, int serType, int modType, Long formCompId) {
        HashMap columnValues = new HashMap();
        try {
                String userTicket= IAMUtil.getCurrentTicket();
                String result = ZohoIntegrationUtil.getZohoDataFromRecordID(userTicket, serType, modType, columnName);
                DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
                // The response is parsed as UTF-8. normalize merges adjacent text nodes before the
                // column values are read.
                InputStream xmlShareDetails = new ByteArrayInputStream(result.getBytes("UTF-8"));
                Document xmlDoc = docBuilder.parse(xmlShareDetails);
                xmlDoc.getDocumentElement().normalize();
                columnValues = ZohoIntegrationUtil.getColumnValuesForModule(modType, xmlDoc, key, columnName, formCompId);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return columnValues;
    }
    /**
     * Returns false only when the lookup completes and the referenced form's table has no row
     * whose referenced column equals columnName. A missing Form_Select_Option row or any exception
     * returns true.
     */
    public static Boolean isPossibleValue(String appOwner, Long fcid, String columnName) {
        Hashtable ht = new Hashtable();
        String formCompId = null;
        String mulSelectTable = null;
        String relTableName = null;
        String colname = null;
        try {
            Persistence per = AppCreatorUtil.getPersistence(appOwner);
            Criteria mulCriteria = new Criteria(new com.adventnet.ds.query.Column("Form_Select_Option","FORM_COMPONENT_ID"), fcid, 0);
            Row mulRow = per.get("Form_Select_Option", mulCriteria).getFirstRow("Form_Select_Option");//nO I18N
            if (mulRow != null) {
                formCompId = ((Long) mulRow.get("REF_FORM_COMPONENT_ID")).toString(); //No I18N
                Criteria newCrit = new Criteria(new com.adventnet.ds.query.Column("Form_Component","FORM_COMPONENT_ID"), formCompId, 0); //No I18N
                Row newCritRow = per.get("Form_Component", newCrit).getFirstRow("Form_Component");//No I18N
                if (newCritRow != null) {
                    Long formID = (Long) newCritRow.get("FORM_ID"); //No I18N
                    mulSelectTable = AppCreatorUtil.getTableNameOfForm(formID);
                    colname = (String) newCritRow.get("COLUMN_NAME"); //No I18N
                }
                                 relTableName = (String) mulRow.get("TABLE_NAME"); //No I18N
                                 Criteria cr = new Criteria(new com.adventnet.ds.query.Column(mulSelectTable,colname), columnName, 0);
                                 DataObject dob = per.get(mulSelectTable, cr);
                                 if(dob.isEmpty()){
                                     return false;
                                 }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return true;
    }
}
