package com.adventnet.appcreator.views;

import com.adventnet.appcreator.integration.util.ZohoIntegrationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.JSONUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCViewField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ViewManager{

    private static Logger out = Logger.getLogger(ViewManager.class.getName());

    private static String escapeHtmlAttribute(String value){
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++){
            char c = value.charAt(i);
            switch(c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    public static void getsheetViewData(HttpServletRequest request){
        try{
            HashMap viewPropsMap = (HashMap)request.getAttribute("viewPropsMap");
            HashMap viewParamsMap = (HashMap)request.getAttribute("viewParamsMap");
            HashMap relFieldsValueMap = (HashMap) request.getAttribute("relFieldsValueMap");
            HashMap relFieldsDataMap = (HashMap) request.getAttribute("relFieldsDataMap");
            String sharedBy = (String)request.getAttribute("sharedBy");
            String sharedByDisp = (String)request.getAttribute("sharedByDisp");
            String timeZone = (String)request.getAttribute("timeZone");
            String privateLink = (String)request.getAttribute("privateLink");
            String appLinkName = (String)request.getAttribute("appLinkName");
            String dateFormat = (String)request.getAttribute("dateFormat");
            String viewFormName = (String)viewPropsMap.get("viewFormName");
            String viewLinkName = (String)viewPropsMap.get("viewLinkName");
            Integer viewType = (Integer)viewPropsMap.get("viewType");
            Integer formIDX = (Integer)viewParamsMap.get("fromIDX");
            List viewCompPropsList = (List)request.getAttribute("viewCompPropsList");
            List masterList = (List)request.getAttribute("masterList");


            JSONArray viewDataArray = new JSONArray();
            List<String> recLinkIDList = new ArrayList<String>();
            List<String> rowHeadersList = new ArrayList<String>();
            Integer count = formIDX;//For row header in sheet view

            for(int i=1; i < masterList.size();i++){

                JSONObject viewJsonList = new JSONObject();
                viewDataArray.put(viewJsonList);

                List rowList = (List)masterList.get(i);
                String recLinkID = (String)rowList.get(0);

                recLinkIDList.add("\"" +recLinkID+ "\"");

                rowHeadersList.add("\"" +count.toString()+ "\"");

                Integer integer = count;
                count = count+1;

                int valueCount = 1;
                for(int compPropsCount = 0; compPropsCount < viewCompPropsList.size(); compPropsCount++){
                    HashMap compPropsMap = (HashMap)viewCompPropsList.get(compPropsCount);
                    boolean isMergeColumn = compPropsMap.get("IS_TO_BE_MERGED") !=null ? (Boolean)compPropsMap.get("IS_TO_BE_MERGED") : false;
                    if(((Integer) compPropsMap.get("VIEW_COMP_TYPE")).intValue() != 2 && !isMergeColumn && (!(Boolean)compPropsMap.get("IS_HIDDEN") || (Boolean)compPropsMap.get("IS_GROUPED"))){
                        boolean isNonEditable = (Boolean)compPropsMap.get("IS_NON_EDITABLE");
                        String delugeName = (String) compPropsMap.get("DELUGE_NAME");
                        String labelName = (compPropsMap.get("MAPPING_SELECT_COMPONENT_ID") != null && compPropsMap.get("DELUGE_NAME") != null) ? (String) compPropsMap.get("DELUGE_NAME"): (String) compPropsMap.get("LABEL_NAME");
                        labelName = labelName.replace(".", "_");
                        Integer type = (Integer)compPropsMap.get("COMPONENT_TYPE");
                        boolean isSubFormComp = compPropsMap.get("ISFORMCOMPSUBFORM")!=null ? (Boolean)compPropsMap.get("ISFORMCOMPSUBFORM") :false;
                        String columnName = compPropsMap.get("COLUMN_NAME") != null ? (String) compPropsMap.get("COLUMN_NAME") : null;
                        Boolean isEncrypted = (Boolean) compPropsMap.get("IS_ENCRYPTED");
                        String encrColDispType = (String) compPropsMap.get("ENCR_COL_DISP_TYPE") ;
                        Boolean onDemVal = (Boolean) compPropsMap.get("DISPLAY_ENCRYPTED_VALUE");
                        Integer nValue = (Integer) compPropsMap.get("N_VAL");

                        if(isSubFormComp){

                            type = 13;
                        }
                        Object val = rowList.get(valueCount);

                        if(type == 13){
                            JSONArray mulSelArray = new JSONArray();
                            List valList = new ArrayList();
                            if(val instanceof List){
                                valList = (List) val;
                            }
                            else if(!val.equals("")){
                                String temStr[] = val.toString().split(",");
                                valList = Arrays.asList(temStr);
                            }
                            int valListSize = valList.size();

                            for(int k=0;k<valListSize;k++){
                                String value =((String)valList.get(k)).trim();
                                mulSelArray.put(value.replace("&nbsp"," "));
                            }
                            viewJsonList.put(labelName, mulSelArray);
                        }
                        else if(type == 18){

                            String fileName = (String)val;
                            String fName=fileName.substring(fileName.indexOf("_")+1);
                            String creatorurl = DataModelConstants.CREATORURL;

                            fileName = (fileName!=null && !fileName.isEmpty()) ? AppCreatorUtil.filterXss(fileName) : fileName;

                            String url = creatorurl+"/DownloadFile.do?filepath=/"+fileName+"&sharedBy="+sharedBy+"&appLinkName="+appLinkName+"&viewLinkName="+viewLinkName;

                            if(privateLink != null && !privateLink.equals("") && !privateLink.equals("null")){
                                url = url +"&privateLink="+privateLink;
                            }
                            JSONArray valArray = new JSONArray();
                            if(fName != null && fName !="")
                            {
                                fName=AppCreatorUtil.filterXss(fName);
                                valArray.put( fName);
                                valArray.put(url);
                            }
                            viewJsonList.put(labelName, valArray);

                        }
                        else if(type == 21){//URL Field
                            Hashtable urlValHash = AppCreatorUtil.parseUrlString((String) val);
                            String dispVal = (String) urlValHash.get("zcurl");

                            if(isEncrypted)
                            {
                                Document doc = Jsoup.parse(val.toString());
                                Elements linkElem = doc.select("a");
                                String urlText = linkElem.text();
                                String href = linkElem.attr("href");
                                href = href.replace(":","&#x3a;");
                                href = href.replace("/","&#x2f;");
                                String rel = linkElem.attr("rel");
                                String target = linkElem.attr("target");
                                String title = linkElem.attr("title");
                                val = ViewUtil.encryptionFieldHandling(urlText,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal);

                                if(!href.isEmpty()){
                                    if(title.isEmpty()){
                                        val = "<a href=\""+href+"\" target=\""+target+"\" rel=\""+rel+"\">"+val+"</a>";
                                    }else{
                                        val = "<a href=\""+href+"\" title=\""+title+"\" target=\""+target+"\" rel=\""+rel+"\">"+val+"</a>";
                                    }
                                }
                                viewJsonList.put(labelName, val);
                            }
                            else{
                                viewJsonList.put(labelName, dispVal);
                            }
                        }
                        else if(type == 20){//HTML Field
                            if(val !=null && !val.equals("")){
                                val=AppCreatorUtil.detectAndFilterXSS(request, "" + val,"htmlfilter_excludes_image");
                                val=ViewUtil.getEncodedImageFieldValue(""+val,appLinkName,viewLinkName,sharedByDisp,delugeName,privateLink,compPropsMap,request,viewType);
                            }
                            viewJsonList.put(labelName, (String)val);
                        }
                        else if(type == 36){//Signature  Field
                            String signatureValue = val != null && !"".equals(val) ? "<img src="+"\""+escapeHtmlAttribute(val.toString())+"\""+" width=\"200px\" "+">" : "";
                            viewJsonList.put(labelName, signatureValue);
                        }
                        else if(type==12 || type==25){
                            boolean isExternalField = (Boolean) compPropsMap.get("IS_EXTERNAL_FIELD") ;
                            if(type==25 ){
                                List extVal = new ArrayList();
                                extVal = (List)val;

                                String fieldValue = "";
                                String fieldLinkValue = "";
                                if(extVal.size() != 0)
                                {
                                    fieldValue = (String)extVal.get(0);
                                    fieldLinkValue=((Long)extVal.get(1)).toString();
                                }
                                fieldValue = AppScriptUtil.filterXssContent(fieldValue);
                                fieldValue = isEncrypted ? ViewUtil.encryptionFieldHandling(fieldValue,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : fieldValue;

                                if(!isNonEditable && !isEncrypted)
                                {
                                    Integer serviceType=(Integer)compPropsMap.get("SERVICE_TYPE");
                                    Integer moduleType=(Integer)compPropsMap.get("MODULE_TYPE");
                                    String extLabelName=(String)compPropsMap.get("IDLABEL_NAME");
                                    String exModuleStr=(String)compPropsMap.get("ExternalModuleString");
                                    String urlString = ZohoIntegrationUtil.constructExternalURL(serviceType, moduleType, labelName+"_"+recLinkID, extLabelName+"_"+recLinkID);
                                    JSONArray valArray = new JSONArray();
                                    valArray.put( fieldValue);
                                    valArray.put(fieldLinkValue);
                                    valArray.put(extLabelName);
                                    valArray.put(labelName+"_"+recLinkID);
                                    valArray.put(extLabelName+"_"+recLinkID);
                                    valArray.put( exModuleStr);
                                    valArray.put( urlString);
                                    viewJsonList.put(labelName, valArray);
                                }
                                else{
                                    viewJsonList.put(labelName, fieldValue);
                                }

                            }
                            else if(isExternalField)
                            {
                                val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                                if(!isNonEditable && !isEncrypted){
                                    List relFieldsValueList = (List) relFieldsValueMap.get(labelName);
                                    List relFieldsDataList = (List) relFieldsDataMap.get(labelName);
                                    String extData = "";
                                    if(!val.equals("")){
                                        int extIndex = relFieldsValueList.indexOf("'"+val+"'");
                                        extData = (String) relFieldsDataList.get(extIndex);
                                        extData = extData.substring(1, extData.length()-1);
                                    }

                                    Integer serviceType=(Integer)compPropsMap.get("SER_TYPE");
                                    Integer moduleType=(Integer)compPropsMap.get("MOD_TYPE");
                                    String fsfield=(String)compPropsMap.get("FS_FIELD");
                                    String formLinkName = (String) viewPropsMap.get("formLinkName");
                                    JSONArray valArray = new JSONArray();
                                    valArray.put( val);
                                    valArray.put( serviceType);
                                    valArray.put( moduleType);
                                    valArray.put( labelName +"_"+recLinkID);
                                    valArray.put( fsfield);
                                    valArray.put( formLinkName);
                                    valArray.put( extData);
                                    viewJsonList.put(labelName, valArray);
                                }
                                else{
                                    viewJsonList.put(labelName, val);
                                }

                            }
                            else{
                                viewJsonList.put(labelName,""+val);
                            }

                        }
                        else if(type==9){
                            /*Map the stored decision values of the check box to booleans*/
                            Long viewCompId = (Long)compPropsMap.get("VIEW_COMPONENT_ID");
                            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                            ZCViewField viewFieldObj= mmb.getViewField(viewCompId);
                            String decisionTrue = viewFieldObj.getSelectedDecision();
                            String decisionFalse = viewFieldObj.getUnSelectedDecision();

                            if(val != "" && val != null){
                                if(decisionTrue != null && decisionTrue.equals(val) ){
                                    val = true;
                                }
                                else if(decisionFalse != null && decisionFalse.equals(val) ){
                                    val = false;
                                }
                            }
                            else{
                                val = false;
                            }
                            val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                            viewJsonList.put(labelName, val);
                        }
                        else if(!isNonEditable && (type==10 || type == 22)){
                            val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                            JSONArray valArray = new JSONArray();
                            valArray.put( labelName+ "__"+recLinkID);
                            valArray.put( type);
                            valArray.put( val);
                            if(isEncrypted){
                                viewJsonList.put(labelName, val);
                            }
                            else{
                                viewJsonList.put(labelName, valArray);
                            }
                        }
                        else if(type!=5 && type!=7 && type!=6 && type!=19)
                        {
                            val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                            viewJsonList.put(labelName, val);
                        }
                        else if(columnName != null && columnName.equals("RECORD_LINK_ID"))
                        {
                            val = isEncrypted ? ViewUtil.encryptionFieldHandling(val,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : val;
                            viewJsonList.put(labelName,""+val);
                        }
                        else{
                            // Numeric values are rounded to the field's decimal length
                            val = val != null ? val : "";
                            if(val != null && val != "" && !(val instanceof Collection)){
                                BigDecimal num = new BigDecimal(val.toString());
                                int decimalLength = (Integer)compPropsMap.get("DECIMAL_LENGTH");
                                decimalLength = ViewUtil.getMaxDecimalLength(decimalLength);
                                BigDecimal formattedNum = num.setScale(decimalLength, BigDecimal.ROUND_HALF_UP);
                                val = isEncrypted ? ViewUtil.encryptionFieldHandling(formattedNum,viewLinkName, recLinkID, columnName,labelName,encrColDispType,nValue,onDemVal) : formattedNum;
                                viewJsonList.put(labelName, val);
                            }
                            else{
                                viewJsonList.put(labelName, val);

                            }
                        }
                        viewJsonList.put("RECORD_LINK_ID",recLinkID);
                        valueCount++;
                    }
                }
            }

            boolean noDataAvailable = false;

            if(masterList.size() == 1){
                noDataAvailable = true;
            }
            request.setAttribute("viewDataArray",viewDataArray);
            request.setAttribute("recLinkIDList",recLinkIDList);
            request.setAttribute("rowHeadersList",rowHeadersList);
            request.setAttribute("noDataAvailable",noDataAvailable);
            HashMap<String, String> sheetReportConditionFormateDet =(HashMap)request.getAttribute("sheetReportConditionFormateDet");
            JSONArray sheetReportConditionFormateMap = new JSONArray();
            if(sheetReportConditionFormateDet != null){
                Iterator it = sheetReportConditionFormateDet.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pairs = (Map.Entry)it.next();
                    String key = (String) pairs.getKey();
                    String val = (String)pairs.getValue();
                    String recId = key.split("-")[0];
                    String rowIndex = ""+recLinkIDList.indexOf("\""+ recId + "\"");
                    String columnIndex = key.split("-")[1];
                    JSONUtil.setInJSONArr(sheetReportConditionFormateMap, rowIndex + "-" +columnIndex, val);
                }
            }
            request.setAttribute("sheetReportConditionFormateMap",sheetReportConditionFormateMap);
        }catch(Exception e){
            out.log(Level.SEVERE, "Exception", e);
        }
    }

    public static SelectQuery getActualQueryForReport(HttpServletRequest request, Long subFrmviewID,List subFrmViewMetaData) throws DataAccessException ,Exception {

        DataObject subFrmviewDetailsDO=CreatorCacheUtil.getActualViewComponents(subFrmviewID);

        return getActualQueryForReport(request, Boolean.FALSE.booleanValue(), subFrmviewDetailsDO, (DataObject)request.getAttribute("appDetails"), null, null, null,new ArrayList(),subFrmViewMetaData,(List)request.getAttribute("viewCompPropsList"), new HashMap());
    }

    public static SelectQuery getActualQueryForReport(HttpServletRequest request, boolean isLinkedView, DataObject dataObj, DataObject appDetails, Long basebooleanExprID, Long booleanExprID, Criteria searchCrit, List sortColList, List viewMetaData,List viewCompPropsList, HashMap requestHash) throws DataAccessException , Exception {
        List c5FieldSeqList = new ArrayList();
        return getActualQueryForReport(request, isLinkedView, dataObj, appDetails, basebooleanExprID, booleanExprID, searchCrit, sortColList, viewMetaData, viewCompPropsList, requestHash,c5FieldSeqList,true);
    }

}
