package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;

public class DelugeImpl implements ExternalInterface {
    
    SystemProperties systemProps;

    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
    public Hashtable getTemplateDetails(Long templateID, Long recordID, String fileTypeStr) throws Exception {
        String templateName = BeanCreationUtil.getTemplateName(templateID) + ".pdf";
        if ( !fileTypeStr.equalsIgnoreCase("INLINE") ) {
            Map<String, Object> pdfRespMap =  BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateName);  
            Hashtable returnHash =  new Hashtable();
            returnHash.put("status", pdfRespMap.get("status"));
            if(SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"))){
                return returnHash;
            }
            byte[] bytes = pdfRespMap.containsKey("pdfBytes") ?  (byte[])pdfRespMap.get("pdfBytes") : new byte[0]; 
            returnHash.put("filetype", fileTypeStr);
            returnHash.put("filecontent", bytes);
            returnHash.put("filelength", bytes != null ? bytes.length : 0);
            returnHash.put("filename", templateName);
            return returnHash;
        }
            HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);
            String content = String.valueOf(templateHash.get("content"));
            Hashtable returnHash =  new Hashtable();
            returnHash.put("filetype", fileTypeStr);
            returnHash.put("filecontent", content);
            returnHash.put("filelength", content != null ? content.length() : 0);
            returnHash.put("filename", templateName);
            Hashtable attachmentHash = ((Hashtable)templateHash.get("attachmentTable"));
            if(attachmentHash.size() > 0){
             returnHash.put("inlineImagesHash", attachmentHash);
            }
            return returnHash;
    }

    public Long getUserId(String screenName) {
        try{
            
            Long userID = AppCreatorAuthUtil.getUserIdForUserName(screenName);
            if (userID != null) {
                return userID;
            }
            else {
                logger.log(Level.INFO, "usercase logger 2 null");
                return OperatorConstants.INVALID_USER_NAME;
            }
        }
        catch (Exception ex){
            logger.log(Level.INFO,"Error on fetch getUserID");
            return null;
        }

    }

   public Long getPublicUserId() throws DataAccessException{
       return AppCreatorAuthUtil.getPublicUserID();
   }
    
    public String getUserSubmittedData(String compName, Object value, boolean isFirst, boolean isFinal) {
        String namesVsValues = "";
        if (isFirst) {
            namesVsValues = "<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
        }
        namesVsValues = namesVsValues + "<tr><th align=left>" + escapeHtml(compName) + "</th><td>" + escapeHtml(value) + "</td></tr>";
        if (isFinal) {
            namesVsValues = namesVsValues + "</table>";
        }
        return namesVsValues;
    }
    
    private static String escapeHtml(Object text) {
        String str = String.valueOf(text);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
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
    
    public String getTimeZone(){
    
        return DataModelConstants.DEFAULTTIMEZONE;
    }
     
    public Object getUserId(Object value, NViewComponent nviewComp) {
        NView refNView = nviewComp.getNView();
        FormUtil.isNewForm(refNView.getFormID());
        if(value!=null && nviewComp.isSystemLookup()){
            if( value instanceof List ) {
                List userNames = (List) value;
                List<Object> idList = new ArrayList<>();
                for( Object userName : userNames ){
                    idList.add(getUserId((String)userName));
                }
                return idList;
            }else{
                return getUserId((String) value);
            }
        }
        return value;
    }

	/*
	 * 	Get User Id for portaluser,manualuser and admin.
	 */
	public Long getUserIdFromUserValue(String scopeName, String subCompName, Long componentId) {
        Long userID = null;
        try{
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            ZCFormField zcFormField =  mmb.getFormField(componentId);
            boolean isPortal = zcFormField != null && 2 == zcFormField.getSystemSelectType() ;
            if (subCompName != null && !subCompName.equalsIgnoreCase("USER_NAME")) {
            		if(subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email")){
            			if(isPortal){
            				Long appId = zcFormField.getForm().getApplicationId();
            				userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName, appId);
            			} else{
            				userID = AppCreatorAuthUtil.getUserIdForEmail(scopeName);
            			}
            		}
            } else {
                    userID = AppCreatorAuthUtil.getUserIdForUserName(scopeName);
            }
            
            if (userID != null && (zcFormField == null || zcFormField.isUsersField()))
            {
            	if(zcAccountUsers.isPortalUser(userID) != isPortal)
            	{
            		userID = 101L;
            	}
            }
         }
         catch (Exception ex) {
             logger.log(Level.INFO,"Error on fetch getUserID");
         }
         return userID;    
    }
    
    public Column constructColumnObjectForCustomField(SelectQuery selQry, CommonTree childTree, NViewComponent nviewComp, boolean isCriteria) {
        Column columnObj = null;
        if(nviewComp.isSystemLookup()) {          
            String tableName = nviewComp.getNView().getTableName();
            String columnName = nviewComp.getColumnName();
            if(nviewComp.isMultiSelectUsersField()) {
                String relTable = nviewComp.getRelTableName();
                String tablePK = nviewComp.getNView().getPk();
                
                if (!selQry.isTableInJoin(relTable)) {
                    Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{tablePK}, new String[]{tablePK}, 1);
                    selQry.addJoin(refJoin);
                }
                tableName = relTable;
                columnName = "USER_ID";
            }
            columnObj  = new Column(tableName, columnName);
            if(isCriteria) {
                QueryUtil.setColumnDataType(columnObj, tableName);
            }
        }
        return columnObj;
    }
    
    public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry, NViewComponent parentComponent, NViewComponent nviewComp) {
        Column columnObj = null;
          String relTable = nviewComp.getRelTableName();
          String childAlias = parentComponent != null ?parentComponent.getComponentID()+"_"+relTable : relTable;
          NView currNView = nviewComp.getNView();
          if(!selQry.isTableInJoin(relTable)) 
          {
             Join refJoin = new Join(new Table(currNView.getTableName(), currNView.getTableName()), new Table(relTable, childAlias), new String[] { currNView.getPk() }, new String[] { currNView.getPk() }, 1);
             selQry.addJoin(refJoin);
          }
          columnObj = new Column(childAlias, "USER_ID");
          QueryUtil.setColumnDataType(columnObj, relTable);
          return columnObj;
    }
    
    public List<Long> getUserID(String columnName, Object value){
        Column columnObj = new Column("MyUsers", columnName.toUpperCase());
        QueryUtil.setColumnDataType(columnObj, "MyUsers");
        com.adventnet.ds.query.SelectQuery sq = new com.adventnet.ds.query.SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers","USER_ID"));
        Criteria cri =getProperCriteria(columnObj, value, value instanceof List ? 8 : 0);
        sq.setCriteria(cri);
        List<Long> userIDs = new ArrayList();
        try{
            DataObject dataObject = PopulationUtil.getPersistence().get(sq);
            Iterator<Row> rows  = dataObject.getRows("MyUsers");
            if(rows.hasNext()){
                while (rows.hasNext()) {
                    Row row = rows.next();
                    Long userID = Long.valueOf(row.get("USER_ID").toString());
                    userIDs.add(userID);                    
                }
            }else {
                userIDs.add(OperatorConstants.INVALID_USER_NAME);
            }
            return userIDs;
        }catch (com.adventnet.persistence.DataAccessException e){
            logger.log(Level.INFO,"fetching user ids:::");
        }
        return null;
    }
    
    public List<Object> getCustomFetchValues(NViewComponent nviewComp, String subCompName, List<Object> actualVals, boolean isList) {
        List<Object> returnVals = new ArrayList<>();
        if(nviewComp.isMultiSelectUsersField()) {
            if(!isList) {
                Object val = actualVals !=null && !actualVals.isEmpty() ? actualVals.get(0) : actualVals;
                if(val instanceof List) {
                    for(Object i : (List<Object>)val) {
                        returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
                    }
                }
                else { 
                    returnVals.add(val == null ? val : getCustomFetchValue(nviewComp, subCompName, val));
                }
            }
            else {
                for(Object iterList : actualVals) {
                    for(Object i : (List<Object>) iterList) {
                        returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
                    }
                }
            }
        }
        else {
            if(actualVals==null){
                return null;
            }
            for(Object i: actualVals){
                returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
            }
        }
        return returnVals;
    }
    
    public Object getCustomFetchValue(NViewComponent nviewComp, String subCompName, Object actualVal) {
        return getCustomFetchValue(nviewComp.getComponentType(), subCompName, actualVal);
    }
    
    public Object getCustomFetchValue(int compType, String subCompName, Object actualVal) {
        try{
            switch(compType) {
                case 20:
                    Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
                    imgDetails = (Hashtable) imgDetails.get("splitHash");
                    if(subCompName.toLowerCase().equals("source"))
                    {
                        return imgDetails.get("zcsource-") ;
                    }
                    else if (subCompName.toLowerCase().equals("link"))
                    {
                        return imgDetails.get("zcfieldlink-");
                    }
                    else if (subCompName.toLowerCase().equals("alttext"))
                    {
                        return imgDetails.get("zcalttext-");
                    }
                    else if (subCompName.toLowerCase().equals("target"))
                    {
                        return imgDetails.get("zctarget-");
                    }
                    else if (subCompName.toLowerCase().equals("title"))
                    {
                        return imgDetails.get("zctitle-");
                    }
                    return actualVal;
                case 21:
                    
                    Hashtable urlDetails = AppCreatorUtil.parseUrlString((String)actualVal);
               
                    if(subCompName.toLowerCase().equals("url"))
                    {
                        return urlDetails.get("zcurl-") ;
                    }
                    else if (subCompName.toLowerCase().equals("linkname"))
                    {
                        return urlDetails.get("zclnkname-");
                    }
                    else if (subCompName.toLowerCase().equals("title"))
                    {
                        return urlDetails.get("zctitle-");
                    }
                    else if (subCompName.toLowerCase().equals("target"))
                    {
                        return urlDetails.get("zctarg-");
                    }
                    return actualVal;
           
                case 137 : 
		        case 138 : 
                    // drop the part between the first and the second underscore, then read the file
                    String val1= actualVal.toString().substring(0, actualVal.toString().indexOf("_"));
                    String val2 = actualVal.toString().substring(actualVal.toString().indexOf("_",actualVal.toString().indexOf("_")+1 ));
                    actualVal = val1+val2;
                case 18:
	                Hashtable fileDetails= getFileContent("/"+actualVal, systemProps.getAdminName());
                    if(fileDetails.isEmpty()){
                        return null;
                    }
                    if(subCompName.toLowerCase().equals("name"))
                    {
                        return fileDetails.get("filename").toString().substring(1) ;
                    }else if (subCompName.toLowerCase().equals("actualname"))
                    {
                        String fileName =(String) fileDetails.get("filename");
                        if(fileName != null){
                            return fileName.substring(fileName.indexOf('_')+1);
                        }
                        return fileName;
                    }
                    else if (subCompName.toLowerCase().equals("type"))
                    {
                        return fileDetails.get("filetype");
                    }
                    else if (subCompName.toLowerCase().equals("content"))
                    {
                        Object bytes =  fileDetails.get("filecontent");
                        return bytes != null ? new String((byte[])bytes): bytes;						
                    }
                    return actualVal;
                    
                case 30:
                	Long userID = null;
                	try {
               	        userID = Long.parseLong(actualVal.toString());
               	    } catch(Exception e) {
               	        userID = AppCreatorAuthUtil.getUserIdForUserName(actualVal.toString()) ;
               	    }
                	logger.log(Level.SEVERE, "{0,e}", new Object[]{subCompName});
                	MyUsers user = AppCreatorAuthUtil.getUser(userID);
                    logger.log(Level.SEVERE, "{0,e}", new Object[]{subCompName});
                    if(user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)){
                        return null;
                    }else{
                        switch(subCompName.toUpperCase()){
                            case "USER_ID":
                                return user.getUserId();
                            case "USER_NAME" :
                                return user.getUserName();
                            case "FIRST_NAME":
                                return user.getFirstName();
                            case "LAST_NAME":
                                return user.getLastName();
                            case "EMAIL_ID":
                                return user.getEmailId();
                            case "STATUS":
                                return user.getStatus();
                            case "CREATE_PERM":
                                return user.getCreatePerm();
                            case "ROLE":
                                return user.getRole();
                            case "ZUID":
                                return user.getZuid();
                            case "CONFIRMATION_STATUS":
                                return user.getConfirmationStatus();
                            case "MOBILE_EDITION_STATUS":
                                return user.getMobileEditionStatus();
                            case "SERVICES":
                                return user.getServices();
                            case "SERVICE_STATUS":
                                return user.getServiceStatus();
                            default :
                                switch(subCompName){
                                    case "Display_Name":
                                        return CreatorUser.getUserByZuid(user.getZuid()).getDisplayName();
                                    case "username":
                                        return user.getUserName();
                                    case "emailid":
                                        return user.getEmailId();
                                    case "Email":
                                        return user.getEmailId();
                                    default:
                                        return actualVal;
                                }                           
                        }
                    }
                default:
                    return actualVal;
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, "Error while spliting customField value into subcomponents::::");
        }
        return actualVal;
    }

    @Override
    public Object constructCustomField(NViewComponent nviewComp, String subCompName, Object subCompVal, Object actualVal) {
        int compType = nviewComp.getComponentType();
        try{
            switch(compType) {
                case 20:
                    Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
                    imgDetails = (Hashtable) imgDetails.get("splitHash");
                    if(subCompName.toLowerCase().equals("source"))
                    {
                        imgDetails.put("zcsource-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("alttext"))
                    {
                        imgDetails.put("zcalttext-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("title"))
                    {
                        imgDetails.put("zctitle-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("target"))
                    {
                        imgDetails.put("zctarget-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("link"))
                    {
                        imgDetails.put("zcfieldlink-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    return actualVal;
                case 21 :
                    Hashtable urlDetails = AppCreatorUtil.parseUrlString((String)actualVal);
                    urlDetails = (Hashtable) urlDetails.get("splitHash");
                    if(subCompName.toLowerCase().equals("url"))
                    {
                        urlDetails.put("zcurl-",subCompVal);
                        return  AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("linkname"))
                    {
                        urlDetails.put("zclnkname-",subCompVal);
                        return AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("title"))
                    {
                        urlDetails.put("zctitle-",subCompVal);
                        return AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    return actualVal;
                
                case 30:
                	return subCompVal;
                default:
                    return actualVal;
            }
        }catch (Exception e){
            logger.log(Level.INFO, "Error while constructing customField value from subcomponents::::");
        }
        return actualVal;
    }
    
    public String sha512(String url){
       return  com.adventnet.iam.IAMUtil.sha512Hex(url);
    }
    
    public String sha256(String url) throws Exception{
        return com.zoho.resource.CodecUtil.sha256Hex(url);
    }
    
    public String md5(String originaltext) {
       return com.adventnet.iam.IAMUtil.MD5(originaltext);
    }
    
    public Entity createGroupFieldEntity(NViewComponent nviewComp, Entity refEntity, RunTimeApp app ){
        
        Entity newEntity = new Entity(nviewComp.getRefNViewTableName(),String.valueOf(nviewComp.getRefNViewTableName()+"_PK"));
        Long altPK = ExecutionUtil.getGroupFieldPK((LiveAppData) app, (DelugeFormComponentBean) nviewComp);
        newEntity.setPK(altPK);
        newEntity.addColumn(Util.convertToColumnValObj(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewPK(), altPK));
        copyGroupFieldEntity(nviewComp, refEntity, newEntity);
        app.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
        return newEntity;
    }
    
    public void copyGroupFieldEntity(NViewComponent nviewComp, Entity fromEntity, Entity toEntity){
        
        if(!toEntity.equals(fromEntity)){
            NView refNview = nviewComp.getRefNView();
            Iterator<String> iter = refNview.getNViewComponents().keySet().iterator();
            while(iter.hasNext()){
                NViewComponent subFieldComp = refNview.getNViewCompDetail(iter.next());
                String subFieldColName = subFieldComp.getColumnName();
                Object column_value = fromEntity != null  ? fromEntity.hasColumn(subFieldColName) ? fromEntity.getValue(subFieldColName) : null : null ;
                toEntity.addOrUpdateColumn(subFieldColName,column_value);
            }
        }
    } 
    
    public Boolean isURLContainsXSSVector(String url)
    {
        return AppCreatorUtil.isURLContainsXSSVector(url);
    }
}
