package com.adventnet.appcreator.wel.execute;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.SizeLimitExceededException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.mail.Mail;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.resource.CodecUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.AddressException;
import org.json.JSONObject;

public class DelugeImpl implements ExternalInterface {

	private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
  	
	
	@Override
	public Column constructColumnObjForLinkField(SelectQuery selQry,NView parentNView, NViewComponent nviewComp,NViewComponent parentNViewComp){
		String mainTableName = null;
		String mainTableAlias = null;
		String childTableName = null;
		String childTableAlias = null;
		String mainTableColumn = null;
		String childTableColumn = null;
		Column columnObj = null;
		// AR fields join AR_Model on AR_MODEL_ID and show DISPLAY_NAME. Other link fields join
		// either the blueprint module table or Form_Picklist_Option.
		if(nviewComp.isARField()){
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			childTableName = "AR_Model";
    		List<NViewComponent> nviewCompList =Arrays.asList(nviewComp);
    		childTableAlias = getTableAlias(nviewCompList,"AR_Model");
    		mainTableColumn= nviewComp.getColumnName();
    		childTableColumn="AR_MODEL_ID";
    		columnObj = new Column(childTableAlias,"DISPLAY_NAME");
		}
		else{
			mainTableName = parentNView.getTableName();
			mainTableAlias = mainTableName;
			mainTableColumn = nviewComp.getColumnName();
			List<NViewComponent> nviewCompList = new ArrayList<>();
			try {
				if(BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					nviewCompList.add(parentNViewComp);
					nviewCompList.add(nviewComp);
					childTableName = getModuleTableName(nviewComp);
					childTableAlias = getTableAlias(nviewCompList,childTableName);
					BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
					// Current stage and status resolve through option IDs, while the name resolves
					// through the blueprint ID.
					switch(jobField){
						case CURRENT_STAGE:
						case STATUS: 
							childTableColumn="OPTION_ID";
							columnObj = new Column(childTableAlias,"OPTION_VALUE");
							break;
						case NAME:
							childTableColumn="BLUEPRINT_ID"; 
							columnObj = new Column(childTableAlias,"LINK_NAME");
							break;
					} 
				}else {
					nviewCompList.add(nviewComp);
					childTableName = "Form_Picklist_Option";
		    		childTableAlias = getTableAlias(nviewCompList,"Form_Picklist_Option");
		    		childTableColumn="OPTION_ID";
		    		columnObj = new Column(childTableAlias,"OPTION_VALUE");
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Exception occured ",e);//No I18N
				ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria","invalidCriteriaDet", -1);//NO I18N
				ErrorUtil.fileError(eexp);
			}
    		
    	}
		// A join is added only once per alias, so several references to the same link field share
		// one join.
		if(!selQry.isTableInJoin(childTableAlias)) {
			Join refJoin = new Join(new Table(mainTableName,mainTableAlias),new Table(childTableName,childTableAlias),new String[]{mainTableColumn},new String[]{childTableColumn},1);
	    	selQry.addJoin(refJoin);
		}
		QueryUtil.setColumnDataType(columnObj, childTableName);
		return columnObj;
	}
	
	@Override
	public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp , String tableName, int opr , CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp) {
		// Link fields pick the blueprint or picklist criteria path. On error the failure is filed
		// and null is returned.
		if (nviewComp.isLinkField()){
			try {
				if(BlueprintUtil.isBlueprintV2Enabled(nviewComp.getNView().getAppID())) {
					return buildCriteriaForLinkField(columnObj,expressionVal,nviewComp,opr,criteriaContext,parentNViewComp);
				}
				return buildCriteriaForLinkFieldOld(columnObj,expressionVal,nviewComp,tableName,opr,criteriaContext);
				} catch(Exception e){
					logger.log(Level.SEVERE,"Exception occured ",e);//No I18N
					ExecutionException eexp = ExecutionException.getInstance(110, "invalidCriteria","invalidCriteriaDet", -1);//NO I18N
					ErrorUtil.fileError(eexp);
					return null;
				}
		}
		return getProperCriteria(columnObj, expressionVal, opr);
	}

	/**
	 * Link field criteria calc
	 * Creator field supported
	 * @param columnObj
	 * @param expressionVal
	 * @param nviewComp
	 * @param mainTableName
	 * @param opr
	 * @param criteriaContext
	 * @return
	 */
	public Criteria buildCriteriaForLinkFieldOld(Column columnObj, Object expressionVal, NViewComponent nviewComp , String mainTableName, int opr,CriteriaUtil.CriteriaContext criteriaContext){
		if(expressionVal == null){
			// An empty check compares the stored column on the main table, not the joined display
			// column.
			Column stageColumnObj =  new Column(mainTableName, nviewComp.getColumnName());
			Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
			return emptyFieldCrit;
		}
		Criteria mainCriteria = null;
		if (nviewComp.isARField()){
			mainCriteria = getProperCriteria(columnObj,expressionVal,opr);
		}
		else{
			mainCriteria = getProperCriteria(columnObj,expressionVal,opr,false);
			if(CriteriaUtil.CriteriaContext.FILTER.equals((CriteriaUtil.CriteriaContext)criteriaContext)){
				List<NViewComponent> nviewCompList = new ArrayList<>();
				nviewCompList.add(nviewComp);
				// This single-element list matches the one used for the Form_Picklist_Option join
				// in constructColumnObjForLinkField, so the criteria point at that same aliased
				// table.
				Column colObj = new Column(getTableAlias(nviewCompList,"Form_Picklist_Option"),"FORM_COMPONENT_ID");
				Criteria formCompIDCrit = ZCCriteria.get(colObj,nviewComp.getComponentID(),0);
				// In filters, only picklist rows owned by this component match, so an option value
				// shared with another field cannot match here.
				mainCriteria = formCompIDCrit.and(mainCriteria);
			}
		}
		return mainCriteria;
		
	}

	/**
	 * Link field criteria calc
	 * Blueprint fields supported
	 * @param columnObj
	 * @param expressionVal
	 * @param nviewComp
	 * @param opr
	 * @param criteriaContext
	 * @param parentNViewComp
	 * @return
	 */
	public Criteria buildCriteriaForLinkField(Column columnObj, Object expressionVal, NViewComponent nviewComp , int opr, CriteriaUtil.CriteriaContext criteriaContext, NViewComponent parentNViewComp){

		if(expressionVal == null) {
			// An empty check uses the component's own view table rather than the joined module
			// table.
			String blueprintTable = nviewComp.getNView().getTableName();
			Column stageColumnObj = new Column(blueprintTable, nviewComp.getColumnName());
			Criteria emptyFieldCrit = ZCCriteria.get(stageColumnObj, null, opr);
			return emptyFieldCrit;
		}

		Criteria mainCriteria = null;
		if(nviewComp.isARField()) {
			mainCriteria = getProperCriteria(columnObj,expressionVal,opr);
		} else{
			mainCriteria = getProperCriteria(columnObj,expressionVal,opr,false);
			if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)) {
				Column colObj;
				List<NViewComponent> nviewCompList = new ArrayList<>();
				String moduleTableName = getModuleTableName(nviewComp);
				String columnName = "";
				Long value = nviewComp.getComponentID();
				// The list must hold the parent before the link component, in the same order as in
				// constructColumnObjForLinkField, so getTableAlias returns the alias of the table
				// that method already joined.
				nviewCompList.add(parentNViewComp);
				BlueprintConstants.JOB_FIELDS jobField = BlueprintConstants.JOB_FIELDS.fromLabelName(((LinkComponentBean)nviewComp).getLabelName());
				switch(jobField) {
					case CURRENT_STAGE:
					case STATUS:
						columnName = "FORM_COMPONENT_ID";
						value = nviewComp.getComponentID();
						break;
					// For the blueprint name, rows are limited by the parent's form ID rather than
					// by the component ID.
					case NAME:
						columnName = "FORM_ID";
						value = parentNViewComp.getNView().getFormID();
						break;
				}
				nviewCompList.add(nviewComp);
				colObj = new Column(getTableAlias(nviewCompList, moduleTableName), columnName);
				Criteria formCompIDCrit = ZCCriteria.get(colObj, value, 0);
				mainCriteria = formCompIDCrit.and(mainCriteria);
			}
		}
		return mainCriteria;
	}
	
	
	/**
	 * Used in Deluge to find the hashed value via sha1
	 */
	@Override
	public String sha1(String key) throws Exception {
		// The key is passed as a one-element array, giving the hex SHA-1 of that key alone.
		return CodecUtil.sha1Hex(new String[] {key});
	}
	

	
	@Override
	public Hashtable<String, Object> getAttachmentContent(String filePath,String adminUserDisp,int maxSize){
		byte[] bytes = null;
		Hashtable<String, Object> returnMap = new Hashtable<String, Object>();
		try{
			logger.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}",new Object[]{filePath,adminUserDisp}); //No I18N
			bytes = DelugeUtil.getDocumentContent(null, adminUserDisp, filePath,true,maxSize);
			try {
				int oneMB = 1048576;
				String fileType = "";
				if(filePath!=null && !filePath.isEmpty()) {
					// Used only for logging. For example, "report.tar.gz" gives "gz", and a path
					// with no dot gives "".
					String[] filetypearray = filePath.split("\\.");
					fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length-1] : fileType;
				}
				// The checks are cumulative, so a 20 MB file logs the 15, 10 and 5 MB lines. Sizes
				// are whole megabytes, so 20.9 MB logs as 20.
				if(bytes.length > 50 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
				if(bytes.length > 15 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
				if(bytes.length > 10 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
				if(bytes.length > 5 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
				if(bytes.length>oneMB && bytes.length < 5 * oneMB) {
					logger.log(Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}",new Object[]{bytes.length/oneMB,fileType});//NO i18N
				}
			}catch(Exception ex) {
				logger.log(Level.SEVERE, "Exception Occured");
			}
		}
		catch( SizeLimitExceededException rex){
			logger.log(Level.SEVERE, "Runtime Exception while Fetching File for filepath",rex);//No I18N
			returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);//No I18N
			return returnMap;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while Fetching File for filepath",e);//No I18N
			returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);//No I18N
			return returnMap;
		} 
		
		returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);//No I18N
		returnMap.put("filecontent", bytes);//No I18N
		returnMap.put("filelength", bytes!=null ? bytes.length : 0);//No I18N
		returnMap.put("filename", filePath);//No I18N
		// The file type is always "mixed", whatever the extension.
		returnMap.put("filetype", "mixed");//No I18N
		return returnMap;
	}
	
	@Override
	public boolean checkIfLimitExceeded(Map<String,Object> fileAttachDetails) {
		SendMailUtil.attachmentsStatus attachStatus=(SendMailUtil.attachmentsStatus) fileAttachDetails.get("status");//No I18N
		// A missing or different status gives false.
		return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
	}

	@Override
	public void setAppChainingHeader(ExecutionReferencer refObj, HashMap<String, String> headerMap, String urlString) {
		try {
			if(isCreatorURL(urlString)) {
				if(refObj !=null) {
					// The header is fetched once and cached on the referencer, so later calls in
					// the same execution reuse it.
					if(refObj.getAppInfoHeader() == null) {//The app header is cached on the referencer and fetched only once
						JSONObject appInfoHeader = DelugeUtil.getAppInfoHeader(refObj);
						refObj.setAppInfoHeader(appInfoHeader);
					}
					JSONObject appInfoHeader = (JSONObject)refObj.getAppInfoHeader();
					headerMap.put("X-ZOHO-APP-INFO",appInfoHeader.toString());//No ZX18N_CHECK
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,  "Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ", e);
		}
	}
	
	@Override
	public boolean isCreatorURL(String url) {
		String creatorUrl = "https://"+BusinessUtil.getRebrandValForKey("creatorservername");
		String zohoApiUrl = "https://www."+BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");//No ZX18N_CHECK
		//Add based on DC, if more DC's are added
		switch (DataModelConstants.ZC_SETUPNAME) {
			case "au":
				zohoApiUrl += ".com.au/creator";//No ZX18N_CHECK
				break;
			case "eu":
				zohoApiUrl += ".eu/creator";//No ZX18N_CHECK
				break;
			case "in":
				zohoApiUrl += ".in/creator";//No ZX18N_CHECK
				break;
			case "cn":
				zohoApiUrl += ".com.cn/creator";//No ZX18N_CHECK
				break;
			default:
				zohoApiUrl += ".com/creator";//No ZX18N_CHECK
				break;
		}
		// This is a prefix match only.
		if(url.startsWith(creatorUrl) || url.startsWith(zohoApiUrl)) {
			return true;
		}
		return false;
	}

	
	@Override
	public void executeMailTask(MailClient mailClient) throws Exception{
		String mailid = getSystemProperties().getAdminMailID(); 
		// The admin mail ID must be confirmed before anything else. Otherwise the task fails with
		// code 119 and nothing is sent.
		if(!isEmailConfirmed(mailid)){
			throw ExecutionException.getInstance(119, "invalidAccountNotVerified","invalidAccountNotVerified",-1);//NO I18N				
		}
		String serverAddress = getSendMailServerAddr();
		String port = getSendMailPort();
		String charset="UTF-8";
		Properties props = new Properties();	
		String from = mailClient.getFromAddr();
		props.setProperty("FROMADDRESS", from);//No I18N
		props.setProperty("SERVERADDRESS", serverAddress);//No I18N
		String subject = mailClient.getSubject();
		if(subject == null){
			subject = "";
		}
		props.setProperty("SUBJECT", subject);//No I18N
		props.setProperty("CHARSET", charset);//No I18N
		props.setProperty("PORT", port);//No I18N
		
		List<String> toAddr= mailClient.getToAddr();
		List<String> ccAddr= mailClient.getCCAddr();
		List<String> bccAddr= mailClient.getBCCAddr();
		List<String> replyToAddr = mailClient.getReplyTo();
		// Newlines become spaces so the subject stays on one header line.
		subject = subject.contains("\n") ? subject.replace("\n"," ") : subject;//No ZX18N_CHECK
		// The address lists are copied before being handed to the mail. The to-list must be
		// non-null here, while the cc, bcc and reply-to lists may be null.
		Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, new ArrayList<String>(toAddr), subject);
		mail.setMailType(3);		
		// "text/html" or "html" in any case selects HTML. Any other content type is sent as text.
		mail.setMessage(mailClient.getMessage(),(mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html"))?Mail.ContentType.HTML:Mail.ContentType.TEXT );
		if(ccAddr != null){
			mail.setCCAddress(new ArrayList<String>(ccAddr));
		}
		if(bccAddr != null){
			mail.setBCCAddress(new ArrayList<String>(bccAddr));
		}
		if(replyToAddr != null){
			mail.setReplyToAddress(new ArrayList<String>(replyToAddr));
		}
		mail.setTag("Deluge");//No I18N
		// Attachments are added only when the holder has entries.
		if(mailClient.getAttachMentHolder() != null && mailClient.getAttachMentHolder().size() > 0 ){
			generateAttachment(mailClient,mail);
		}
		
		try {
			String adminUser = "" + getSystemProperties().getAdminZuID();
			String actionType = ""+ getSystemProperties().getActionType();
		    JSONObject response = mail.send();
		    boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null, actionType);
		    // A false result is logged with recipient counts only. The task does not fail.
		    if(!mailSent){
		    	int toAddrSize = toAddr != null ?  toAddr.size() : 0;
		    	int ccAddrSize = ccAddr != null ?  ccAddr.size() : 0;
		    	int bccAddrSize = bccAddr != null ?  bccAddr.size() : 0;
		    	logger.severe("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::toAddr:: "+toAddrSize+" ::ccAdrr:: "+ccAddrSize+" ::bccAddr:: "+bccAddrSize);//NO I18N
		    }	   
		} catch (MessagingException mex) {
			logger.log(Level.SEVERE,"Error while send mail :", mex); //No I18N
			Exception ex = mex;
			//TODO parse exception class and pass the proper message
			if( ex instanceof SendFailedException ) {
				javax.mail.SendFailedException sfex = ( javax.mail.SendFailedException ) ex;
				// Invalid addresses are reported first. Valid-but-unsent addresses are reported
				// only when there is no invalid list.
				Address[] invalid = sfex.getInvalidAddresses();
				if ( invalid != null ) {
					String[] addr = new String[invalid.length ];
					for ( int i=0; i < invalid.length; i++ ) addr[i] = invalid[i].toString();					
					throw ExecutionException.getInstance(119, "invalidAddrExcep","invalidAddrDetails",addr,-1);//NO I18N
				}
				Address[] validUnsent = sfex.getValidUnsentAddresses();
				if ( validUnsent != null ) {
					String[] addr = new String[validUnsent.length];
					for ( int i=0; i < validUnsent.length; i++ ) addr[i] = validUnsent[i].toString();
					throw ExecutionException.getInstance(119, "validUnsentAddrExcep","validUnsentAddrDetails",addr,-1 );//NO I18N
				}
			}
			
			if(ex instanceof ConnectException ) logger.log(Level.INFO,"Error",ex);
			// Other messaging failures are only logged, and the method returns normally.
			if(ex instanceof AddressException ) throw ExecutionException.getInstance(119, "invalidMailAddr","invalidMailAddr",-1);//NO I18N
		} catch ( Exception e ) {
			// Any other error is reported as an invalid address with a single empty entry.
			throw ExecutionException.getInstance(119, "invalidAddrExcep","invalidAddrDetails",new String[]{""},-1);//NO I18N
		}
	}
}
