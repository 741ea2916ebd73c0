package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.io.IOUtils;
import com.zoho.commons.io.ex.SizeLimitExceededException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.formfield.framework.expressionhandler.BarCodeFieldUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
	
	private static final Logger LOGGER = Logger.getLogger(DelugeImpl.class.getName());
	
	public Hashtable getReportContent(Long reportId) throws Exception {
	    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
    	Hashtable workFlowHash = new Hashtable();
		Hashtable returnHash = new Hashtable();
    	com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream,  reportId,workFlowHash);
    	byte[] bytes = outputstream.toByteArray();
    	String fileName = AppCreatorUtil.getPageCompDisplayName(reportId);
    	returnHash.put("status",bytes.length > 0 && (bytes.length/(1024*1024)) > 15 );
    	returnHash.put("filecontent",bytes);
    	returnHash.put("filelength",(bytes!=null) ? bytes.length : 0);
    	returnHash.put("filename",fileName+".pdf");
    	returnHash.put("filetype","pdf");
		return returnHash;
	}
	
	public String getBaseIDColumn(){
		return "RECORD_LINK_ID";
	}
	
	public Hashtable getTemplateDetails(Long templateID, Long recordID, String fileTypeStr) throws Exception {
		String templateName = BeanCreationUtil.getTemplateName(templateID)+".pdf";
		if(!fileTypeStr.equalsIgnoreCase("INLINE")){
			Map pdfRespMap = BeanCreationUtil.getTemplateASPDF(templateID,recordID,templateName);
			Hashtable returnHash = new Hashtable();
			returnHash.put("status",pdfRespMap.get("status"));
			if(SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"))){
				return returnHash;
			}
			byte[] bytes=(pdfRespMap.containsKey("pdfBytes")) ? (byte[])pdfRespMap.get("pdfBytes") : new byte[0];
			returnHash.put("filetype",fileTypeStr);
			returnHash.put("filecontent",bytes);
			returnHash.put("filelength",(bytes!=null) ? bytes.length : 0);
			returnHash.put("filename",templateName);
			return returnHash;
		} else {
			HashMap templateHash=BeanCreationUtil.getTemplateContent(templateID,recordID);
			String content = String.valueOf(templateHash.get("content"));
			Hashtable returnHash = new Hashtable();
			returnHash.put("filetype",fileTypeStr);
			returnHash.put("filecontent",content);
			returnHash.put("filelength",(content!=null) ? content.length() : 0);
			returnHash.put("filename",templateName);
			Hashtable attachmentHash = (Hashtable)templateHash.get("attachmentTable");	
			if(attachmentHash.size()>0){
				returnHash.put("inlineImagesHash",attachmentHash);
			}
			return returnHash;
		}
	}
	
	public Long getUserId(String screenName){
		try {
			Long userID=AppCreatorAuthUtil.getUserIdForUserName(screenName);
			if(userID != null){
				return userID;
			} 
			LOGGER.log(Level.INFO, "usercase logger 2 null");
			return OperatorConstants.INVALID_USER_NAME;
		} catch (Exception ex) {
    		LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
    	}
		return null;
	}
	
	/**
	 * This method will return current public user id
	 * @return Long
	 * @throws DataAccessException
	 */
	public Long getPublicUserId() throws DataAccessException
	{
		return AppCreatorAuthUtil.getPublicUserID();
	}
	
	public  String getUserSubmittedData(String compName,Object value,boolean isFirst,boolean isFinal){
		String namesVsValues="";
		if(isFirst){
			namesVsValues="<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
		}
		namesVsValues+="<tr><th align=left>"+compName+"</th><td>"+value+"</td></tr>";
		if(isFinal){
			namesVsValues+="</table>";
		}
		return namesVsValues;
	}
	
	@Override
	public String getTimeZone()
	{
		return DataModelConstants.DEFAULTTIMEZONE;
	}
	
	public Object getUserId(Object value, NViewComponent nviewComp) {
    	NView refNView = nviewComp.getNView();
    	FormUtil.isNewForm(refNView.getFormID());
    	if(value!=null && nviewComp.isSystemLookup()) {
    		if(value instanceof List) {
    			List userNames = (List)value;
    			List<Object> idList = new ArrayList<Object>();
    			for(Object userName : userNames) {
    				idList.add(getUserId((String) userName));
    			}
    			return idList;
    		}
    		return getUserId((String)value);
    	}
    	return value;
    }
	
	public Long getUserIdFromUserValue(String scopeName, String subCompName, Long componentId) {
		Long userID = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
			ZCFormField zcFormField = (ZCFormField) mmb.getFormField(componentId);
			boolean isPortalField = zcFormField != null && zcFormField.getSystemSelectType() == 2;
			if (subCompName == null || subCompName.equalsIgnoreCase("USER_NAME")) {
				userID=AppCreatorAuthUtil.getUserIdForUserName(scopeName);
			} else if (subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email")) {
				if(isPortalField) {
					Long appId = zcFormField.getForm().getApplicationId();
					userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName, appId);
				}
				else {
					userID=AppCreatorAuthUtil.getUserIdForEmail(scopeName);
				}
			}
			if (userID != null) {
				if (zcFormField == null || zcFormField.isUsersField()) {
					if (zcAccountUsers.isPortalUser(userID) != isPortalField) {
						userID = 101L; 
					}
				} 
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception on fetch getUserID ::::", ex);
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
				String tablePK = (nviewComp.getNView()).getPk();
				if(!selQry.isTableInJoin(relTable)) {
					Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{tablePK}, new String[]{tablePK}, 1);
					selQry.addJoin(refJoin);
				}
				
				tableName = relTable;
				columnName = "USER_ID";
			}
			columnObj = new Column(tableName, columnName);
			if(isCriteria) {
				QueryUtil.setColumnDataType(columnObj, tableName);
			}
		}
		return columnObj;
	}
	
	public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry, NViewComponent parentComponent, NViewComponent nviewComp) {
		String relTable = nviewComp.getRelTableName();
		String childAlias = (parentComponent != null ? (parentComponent.getComponentID()+"_"+relTable) : relTable);
		Column columnObj = null;
		NView currNView = nviewComp.getNView();
		if(!selQry.isTableInJoin(relTable)) {
			Join refJoin = new Join(new Table(currNView.getTableName(), currNView.getTableName()), new Table(relTable, childAlias), new String[]{currNView.getPk()}, new String[]{currNView.getPk()}, 1);
			selQry.addJoin(refJoin);
		}
		columnObj = new Column(childAlias, "USER_ID");
		QueryUtil.setColumnDataType(columnObj, relTable);
		return columnObj;
	}
	
	public List<Long> getUserID(String columnName,Object value){
		Column columnObj = new Column("MyUsers",columnName.toUpperCase());
		QueryUtil.setColumnDataType(columnObj, "MyUsers");
		com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
		sq.addSelectColumn(new Column("MyUsers","USER_ID"));
		// operator 8 for a list of values, 0 for a single value
		Criteria cri = getProperCriteria(columnObj,value,(value instanceof List) ? 8 : 0);
		sq.setCriteria(cri);
		List<Long> userIDs = new ArrayList<Long>();
		try {
			DataObject dataObject = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rows = dataObject.getRows("MyUsers");
			if(rows.hasNext()) {
				while(rows.hasNext()) {
					Row row = rows.next();
					Long userID = Long.valueOf(row.get("USER_ID").toString());
					userIDs.add(userID);
				}		
			} else {
				userIDs.add(OperatorConstants.INVALID_USER_NAME);
			}
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "DBException Suppressed while fetching user ids ::::",e);
			return null;
		}
		return userIDs;
	}
	
	public List<Object> getCustomFetchValues(NViewComponent nviewComp, String subCompName, List<Object> actualVals, boolean isList) {
		List<Object> returnVals = new ArrayList<Object>();
		if(nviewComp.isMultiSelectUsersField()) {
			 if(!isList) {
				Object val = ((actualVals != null && !actualVals.isEmpty()) ? actualVals.get(0) : actualVals);
				if(val instanceof List) {
				    for(Object i : (List)val) {
					    returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
				    }
				}else{
					returnVals.add(((val == null) ? val : getCustomFetchValue(nviewComp,subCompName,val)));
				}
			} else {
				for(Object iterList : actualVals) {
					for(Object i : (List)iterList) {
						returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
					}
				}
			}
		} else {
			if(actualVals == null) {
				return null;
			}
			for(Object i : actualVals) {
				returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
			}
		}
		return returnVals;
	}
	
	public Object getCustomFetchValue(NViewComponent nviewComp, String subCompName, Object actualVal) {
		try {
			switch(nviewComp.getComponentType()) {
                case 20:
                    Hashtable imgDetails = AppCreatorUtil.parseImgString((String) actualVal);
                    imgDetails = (Hashtable) imgDetails.get("splitHash");
                    if (subCompName.equalsIgnoreCase("source")) {
                        return imgDetails.get("zcsource-");
                    } else if (subCompName.equalsIgnoreCase("link")) {
                        return imgDetails.get("zcfieldlink-");
                    } else if (subCompName.equalsIgnoreCase("alttext")) {
                        return imgDetails.get("zcalttext-");
                    } else if (subCompName.equalsIgnoreCase("target")) {
                        return imgDetails.get("zctarget-");
                    } else if (subCompName.equalsIgnoreCase("title")) {
                        return imgDetails.get("zctitle-");
                    }
                    return actualVal;
                case 21:
                    Hashtable urlDetails = AppCreatorUtil.parseUrlString((String) actualVal);
                    if (subCompName.equalsIgnoreCase("url")) {
                        return urlDetails.get("zcurl-");
                    } else if (subCompName.equalsIgnoreCase("linkname")) {
                        return urlDetails.get("zclnkname-");
                    } else if (subCompName.equalsIgnoreCase("title")) {
                        return urlDetails.get("zctitle-");
                    } else if (subCompName.equalsIgnoreCase("target")) {
                        return urlDetails.get("zctarg-");
                    }
                    return actualVal;
                case 30:
                    return DelugeUtil.getUserSubFieldValue(actualVal, subCompName);
                case 42:
                    Entity entity = (Entity) actualVal;
                    String fieldVal = (String) entity.getValue(nviewComp.getColumnName());
                    if (fieldVal == null) {
                        return null;
                    }
                    Long recordLinkId = (entity.getRecordLinkID() instanceof Long) ? (Long) entity.getRecordLinkID() : null;
                    Map<String, Object> barcodeFileDetails = BarCodeFieldUtil.getBarcodeImage(getSystemProperties().getAdminName(), nviewComp.getComponentID(), recordLinkId, fieldVal);
                    int statusCode = (Integer) barcodeFileDetails.get("status_code");
                    if (statusCode == 429) {
                        ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "throttle_error", "ThrottleError", new String[]{}, -1));
                    } else if (statusCode != 200) {
                        ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[]{}, -1));
                    }
                    if (subCompName.toLowerCase().equals("file")) {
                        try {
                            try (InputStream is = (InputStream) barcodeFileDetails.get("data_stream")) {
                                if (is == null) {
                                    return null;
                                }
                                byte[] bytes = AppCreatorUtil.getByteArray(IOUtils.wrapSizeLimitedStream(is, 5 * 1024 * 1024));
                                return bytes != null ? new com.zoho.deluge.file.File((String) barcodeFileDetails.get("file_name"), bytes) : bytes;
                            }
                        } catch (Exception ex) {
                            if (ex instanceof SizeLimitExceededException || ex.getCause() instanceof SizeLimitExceededException) {
                                ErrorUtil.fileError(ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{"5"}, -1));
                            } else {
                                LOGGER.log(Level.SEVERE, "Exception in getting bytearray from inputStream", ex);
                                ErrorUtil.fileError(ExecutionException.getInstance(ErrorConstants.ErrorType.INVALID_STATEMENT.getCode(), "general_error", "GeneralError", new String[]{}, -1));
                            }
                            return null;
                        }
                    }
                    return actualVal;
                case 137:
                case 138:
                    // drop the segment between the first and second "_" before the file lookup
                    String fieldString = actualVal.toString();
                    String val1 = fieldString.substring(0, fieldString.indexOf("_"));
                    String val2 = fieldString.substring(fieldString.indexOf("_", fieldString.indexOf("_") + 1));
                    actualVal = val1 + val2;
                    // falls through
                case 18:
                    boolean isContentNeeded = subCompName.equalsIgnoreCase("content") || subCompName.equalsIgnoreCase("_file");
                    Map<String, Object> fileDetails = null;
                    try {
                        fileDetails = getDelugeFileSource().getFileDetailsWithSizeRestr((String) actualVal, getSystemProperties().getAdminName(), isContentNeeded, getExecutionDetails().getFileSize(), -1);
                    } catch (ExecutionException e) {
                        int oneMB = 1024 * 1024;
                        ExecutionException eex = ExecutionException.getInstance(101, "fileLimitCause", "fileSizeLimitExceeded", new String[]{String.valueOf(getExecutionDetails().getFileSize() / oneMB)}, -1);
                        ErrorUtil.fileError(eex);
                    }

                    if (getDelugeFileSource().isFailureStatus(fileDetails)) {
                        LOGGER.log(Level.SEVERE, "Exception While fetching File Details");
                    }
                    if (fileDetails.isEmpty()) {
                        return null;
                    } else if (subCompName.equalsIgnoreCase("name")) {
                        return fileDetails.get("filename").toString();
                    } else if (subCompName.equalsIgnoreCase("actualname")) {
                        String fileName = (String) fileDetails.get("actualFileName");
                        return fileName;
                    } else if (subCompName.equalsIgnoreCase("type")) {
                        return fileDetails.get("filetype");
                    } else if (subCompName.equalsIgnoreCase("content")) {
                        Object bytes = fileDetails.get("filecontent");
                        return (bytes != null) ? new String((byte[]) bytes) : bytes;
                    } else if (subCompName.equalsIgnoreCase("_file")) {
                        Object bytes = fileDetails.get("filecontent");
                        return (bytes != null) ? new com.zoho.deluge.file.File((String) actualVal, (byte[]) bytes) : bytes;
                    }
                	return actualVal;
			}
		}catch(ExecutionException exp){
			ErrorUtil.fileError(exp);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while spliting customField value into subcomponents ::::",e);
		}
		return actualVal;
	}	
	
	@Override
	public Object constructCustomField(NViewComponent nviewComp, String subCompName, Object subCompVal, Object actualVal) {
		int compType = nviewComp.getComponentType();
		try{
		switch(compType) {
			case 21:
				Hashtable urlDetails = AppCreatorUtil.parseUrlString((String)actualVal);
				urlDetails = (Hashtable)urlDetails.get("splitHash");
				if(subCompName.equalsIgnoreCase("url")){
					urlDetails.put("zcurl-",subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				} else if(subCompName.equalsIgnoreCase("linkname")){
					urlDetails.put("zclnkname-",subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				} else if(subCompName.equalsIgnoreCase("title")){
					urlDetails.put("zctitle-",subCompVal);
					return AppCreatorUtil.parseUrlField(urlDetails,"");
				}				
				break;
			case 20:
				Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
				imgDetails = (Hashtable)imgDetails.get("splitHash");
				if (subCompName.equalsIgnoreCase("source")) {					
					imgDetails.put("zcsource-", subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails, "");
				} else if (subCompName.equalsIgnoreCase("alttext")) {
					imgDetails.put("zcalttext-", subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails, "");
				} else if (subCompName.equalsIgnoreCase("title")) {
					imgDetails.put("zctitle-", subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails, "");
				} else if (subCompName.equalsIgnoreCase("target")) {
					imgDetails.put("zctarget-", subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails, "");
				} else if (subCompName.equalsIgnoreCase("link")) {
					imgDetails.put("zcfieldlink-",subCompVal);
					return AppCreatorUtil.parseImageField(imgDetails, "");
				}
				break;
			case 30:
				return subCompVal;
		}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while constructing customField value from subcomponents ::::",e);
			return actualVal;
		}
		return actualVal;
	}
}
