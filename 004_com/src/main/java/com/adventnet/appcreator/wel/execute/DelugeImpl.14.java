package com.adventnet.appcreator.wel.execute;
import com.adventnet.iam.IAMUtil;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.deluge.execute.DelugeLimitations;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.blueprint.execution.BlueprintDelugeTask;
import com.zoho.creator.live.blueprint.operation.BlueprintContext;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.FileAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.livedata.ReportAttachmentDetailsHolder;
import com.zoho.deluge.livedata.TemplateAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ViewAttachmentDetailsHolder;
import com.zoho.deluge.mail.Mail;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;


public class DelugeImpl implements ExternalInterface {
    DelugeFileSource delugeFileSource;
    boolean isSchedule = false;
    DelugeLimitations delugeLimitations = null;
    private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
    
    /**
     * This builds the mail body and attachments from the client's holders, totalling their byte
     * lengths against the email attachment maximum. It uses delugeFileSource and
     * delugeLimitations, which must be set before the call.
     */
    private void generateAttachment(MailClient mailClient, Mail mail) throws Exception{
        validateAttachmentFeature();
       
    	List<MailAttachmentDetailsHolder> attachmentDetailsHolderList = mailClient.getAttachMentHolder();

    	List<Map> attachmentFileTable = new ArrayList<>();

    	int limit = 0;
    	boolean isAttachLimitExceeded = false;
    	String actualMessage = mailClient.getMessage();
    	for(MailAttachmentDetailsHolder eachAttachment : attachmentDetailsHolderList){
    		try{
    			if(eachAttachment.getType() == "VIEW"){
    				ViewAttachmentDetailsHolder viewAttachment = (ViewAttachmentDetailsHolder) eachAttachment;					
    				Map viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(), viewAttachment.getAttachmentFormat(), viewAttachment.getCriteria(), viewAttachment.getTimeZone());
    				attachmentFileTable.add(viewAttachmentFileTable);
    				limit += (int) viewAttachmentFileTable.get("filelength");
    			} else if(eachAttachment.getType() == "REPORT"){
    				Map reportAttachmentFileTable = getReportContent(((ReportAttachmentDetailsHolder) eachAttachment).getRecordID());
    				attachmentFileTable.add(reportAttachmentFileTable);
    				limit += (int) reportAttachmentFileTable.get("filelength");

    			} else if(eachAttachment.getType() == "TEMPLATE"){
    				TemplateAttachmentDetailsHolder templateAttachment = (TemplateAttachmentDetailsHolder) eachAttachment;
        			Map templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(), templateAttachment.getRecordID(),templateAttachment.getAttachmentFormat());
    				// Inline template content is appended to the message body, not attached. Its
    				// map is added to the list only when it carries inline images, so those images
    				// are embedded.
    				if(templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")){
    					actualMessage += templateAttachmentFileTable.get("filecontent");
    					if(templateAttachmentFileTable.containsKey("inlineImagesHash")){
                            attachmentFileTable.add(templateAttachmentFileTable);
                            limit += (int)templateAttachmentFileTable.get("filelength");
                        }
    				}
    				else{
    					// This pre-check stops the loop before an oversized template or file is
    					// added.
    					if(checkIfLimitExceeded(templateAttachmentFileTable)){
    						isAttachLimitExceeded = true;
    						break;
    					}
    					attachmentFileTable.add(templateAttachmentFileTable);
    					limit += (int) templateAttachmentFileTable.get("filelength");
    			    }

    			}  else {
                    Object value = ((FileAttachmentDetailsHolder) eachAttachment).getValue();
                    if(value instanceof com.zoho.deluge.file.File){
                    	// Hashtable rejects null values, so a file with no content or name throws
                    	// here. The catch below logs it and the file is not attached.
                    	Map fileTable = new Hashtable();
                    	fileTable.put("filecontent", ((com.zoho.deluge.file.File)value).getContentByteArray());
                    	fileTable.put("filename", ((com.zoho.deluge.file.File)value).getName());
                    	fileTable.put("filetype", "mixed");
                    	fileTable.put("filelength",
                    			((com.zoho.deluge.file.File)value).getContentByteArray() != null?((com.zoho.deluge.file.File)value).getContentByteArray().length : 0);
                    	attachmentFileTable.add(fileTable);
                    	limit += (int)fileTable.get("filelength");
                    }
                    else if(value instanceof List){
                    	// Each element is cast to a Deluge file. A non-file element throws, which
                    	// ends this inner loop. Elements before it stay attached and the ones
                    	// after it are skipped.
                    	for(Object val : ((List)value)){
                    		Map fileTable = new Hashtable();
                        	fileTable.put("filecontent", ((com.zoho.deluge.file.File)val).getContentByteArray());
                        	fileTable.put("filename", ((com.zoho.deluge.file.File)val).getName());	
                        	fileTable.put("filetype", "mixed");
                        	fileTable.put("filelength",
                        			((com.zoho.deluge.file.File)val).getContentByteArray() != null?((com.zoho.deluge.file.File)val).getContentByteArray().length : 0);
                        	attachmentFileTable.add(fileTable);
                        	limit += (int)fileTable.get("filelength");
                    	}
                    }
                    else{
                		// Any other value is taken as a file reference string. The attachment
                		// maximum is passed along so the source can report a file that is too
                		// large.
                		Map<String, Object> fileAttachment = delugeFileSource.getFileDetailsMap((String)value, getSystemProperties().getAdminName() , delugeLimitations.getEmailAttachmentMaxSize());
                		if(delugeFileSource.isFailureStatus(fileAttachment)){
                			logger.log(Level.SEVERE,"Exception While fetching File Details");
                		}
                		if(checkIfLimitExceeded(fileAttachment)){
                			isAttachLimitExceeded = true;
                			break;
                		}
                		// The send loop reads "filename", so the fetched actual name is copied
                		// under that key.
                		String fileName = fileAttachment.get("actualFileName").toString();
                		fileAttachment.put("filename",fileName);
                		attachmentFileTable.add(fileAttachment);
                		limit += (int) fileAttachment.get("filelength");
                    }
                }
    		} catch(ExecutionException e){
    			throw e;
    		} catch (Exception ex) {
    			logger.log(Level.SEVERE, "Error while sending mail <-> " + ex.getMessage(), ex);
    		}
    		// The running byte total is checked after every attachment, so the loop stops at the
    		// first one that pushes the total past the maximum. That attachment is already
    		// counted, and the exceeded flag later discards the whole list.
    		if(limit>0 && limit > delugeLimitations.getEmailAttachmentMaxSize()){
    			isAttachLimitExceeded = true;
    			break;
    		}
    	}
    	try {
    		// These checks only log sizes, with 1 MB as 1,048,576 bytes. For example, 6,291,456
    		// bytes logs 6 through integer division. A total of exactly 5 MB matches neither of
    		// the first two checks.
    		int oneMB = 1024*1024;
        	if(limit > oneMB && limit < 5*oneMB)
            {
                logger.log(Level.SEVERE,"the total Attachment size is less than 5MB :::{0}",limit/oneMB);
            }
			if(limit > 5*oneMB)
            {
                logger.log(Level.SEVERE,"the total Attachment size is greater than 5MB :::{0}",limit/oneMB);
            }
			if(limit > 10*oneMB)
            {
                logger.log(Level.SEVERE,"the total Attachment size is greater than 10MB :::{0}",limit/oneMB);
            }
		}
		catch (Exception z) {
			logger.log(Level.SEVERE,z.getMessage());
		}
    
    	String limitExceeedMsg = null;
    	if(isAttachLimitExceeded){
    	logger.log(Level.SEVERE,"the total Attachment size is greator than 15MB ::");
    		// HTML bodies get the notice after a rule, and text bodies get it after blank lines. A
    		// null body gets "<hr>" plus the notice whatever the content type.
    		if(actualMessage != null){
    			if(mailClient.getContentType().equalsIgnoreCase("text/html") || mailClient.getContentType().equalsIgnoreCase("html")){
    				actualMessage += "<br><br><hr>"+ ClientServiceFactory.getInstance().attachmentSizeExceed();
    			}
    			else {
    				actualMessage += "\n\n"+ ClientServiceFactory.getInstance().attachmentSizeExceed();
    			}
    		}
    		else{
    			actualMessage = "<hr>"+ ClientServiceFactory.getInstance().attachmentSizeExceed();
    		}
    		// Every collected attachment is dropped, including the ones that fit within the limit.
    		// Only the size notice in the message body is sent.
    		attachmentFileTable = new ArrayList();
    	}
    	// The content type is TEXT unless the client type is "text/html" or "html".
    	mail.setMessage(actualMessage , (!mailClient.getContentType().equalsIgnoreCase("text/html") && !mailClient.getContentType().equalsIgnoreCase("html"))?Mail.ContentType.TEXT : Mail.ContentType.HTML );
    	for(int attachmentIndex =0 ; attachmentIndex < attachmentFileTable.size() ; attachmentIndex++){
    		Map attach = attachmentFileTable.get(attachmentIndex);
    		// Maps with inline images are embedded under each image key, using its contentType and
    		// contentStream. Their filecontent is not attached.
    		if(attach.containsKey("inlineImagesHash")){
    			Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
                for(Object key : inlineImagesHashEntity.keySet()){
                	Map<String, Object> contentMap = (Map<String, Object>) inlineImagesHashEntity.get(key);
                    String contentType = (String) contentMap.get("contentType");
                    mail.setInlineImage(key.toString(), (InputStream)contentMap.get("contentStream"), contentType);
                }
            } else {
                byte[] content =  (byte[]) attach.get("filecontent");
                mail.setAttachment(attach.get("filename").toString(), content ,attach.get("filetype").toString());
            }
    	}
    }

    /**
     * The feature counts as unsupported if both checks are false or if the check itself throws. In
     * that case execution fails with error 101.
     */
    private void validateAttachmentFeature() {
        boolean isAttachmentSupported = false;
        try {
            isAttachmentSupported = FeatureUtil.isFeatureEnabled(2) || isAttachmentFeatureEnabled();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        if(!isAttachmentSupported){
            throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported", -1);
        }
    }

    public String getSystemAppName(String appLinkName){
        try
        {
            // Environment apps resolve to their production link name
            return EnvironmentUtil.isEnvironmentApp(appLinkName)?EnvironmentUtil.getProductionAppLinkName(appLinkName):appLinkName;
        } catch (Exception ex) {
            // If the lookup fails, the given link name is used unchanged.
            logger.log(Level.SEVERE, "Error Occurred while fetching App Environment LinkName", ex);
            return appLinkName;
        }
    }

    @Override
    public String getARAnnotationColumn(NViewComponent nviewComp, int lineNum) {
        try {
            ZCFormField field =  ZCFormFieldWrapper.getInstance(nviewComp.getComponentID()).getARAnnotationField();
            return field.getColumnName();
        } catch (Exception exp) {
            // If the annotation field cannot be resolved, error 116 is filed with the component
            // and form link names. Null is returned whenever fileError returns.
            ExecutionException eex =  ExecutionException.getInstance(116, "updateTaskError", "updateRecForService", new String[]{nviewComp.getLinkName(),nviewComp.getNView().getFormLinkName()},lineNum);
            ErrorUtil.fileError(eex);
        }
        return null;
    }

    public boolean isFileSizeLimitation() {
        return DelugeUtil.isFileSizeLimitation();
    }

    public Map<String, Object> loadAndGetBuiltInLimitations() {
        return delugeLimitations.getBuiltinTasksLimitations();
    }
    public void pushMessage(String to ,String title ,String message) throws Exception {
    }
    public FieldCriteria getCPACriteria(NView refNView, CriteriaFormer criteriaFormer, SymbolTable appBean){
        return CPACriteriaBuilder.getCPACriteria(refNView, criteriaFormer, (DelugeAppBean) appBean, this );
    }
    public boolean isListBracketsNeeded() {
        return false;
    }
    public int getMaxDelugeExecutionTimeLimit() {
        // Scheduled runs use the schedule action time limit, and all others use the action limit.
        return isSchedule ? delugeLimitations.getMaxScheduleActionTime() : delugeLimitations.getMaxDelugeActionTime() ;
    }
    public Object validateAndGetValue(NViewComponent nviewComp, Object value) throws Exception {
        return null;
    }
    public String BASE16_ENCODE (byte[] input)
	{
		return IAMUtil.BASE16_ENCODE(input); //No I18N
	}
	
	public MessageDigest MD ()
	{
		return IAMUtil.MD();
	}
    public String getISCTicket(String functionName) {
        return null;
    }
    public boolean isBlueprintV2Enabled(Long appId) throws Exception {
        return BlueprintUtil.isBlueprintV2Enabled(appId);
    }
    /**
     * The form, blueprint and stage IDs must be numeric strings. A bad value throws
     * NumberFormatException before any context is used. The raw strings are also kept as
     * parameters alongside the parsed IDs.
     */
    public Map<String, Object> blueprintChangeStage(Resultant mainResultant, String formId, String blueprintWfID, String stageID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        blueprintcontext.setFormId(Long.parseLong(formId));
        blueprintcontext.setFormParam(formId);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTargetStageParam(stageID);
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTargetStageId(Long.parseLong(stageID));
        blueprintcontext.setRecordLinkId(recordID);
        blueprintcontext.setLineno(line);
        return BlueprintDelugeTask.getInstance(blueprintcontext).changeStage();
    }
	 /**
	  * The form, blueprint and transition IDs are parsed the same way and throw on non-numeric
	  * input. The record ID is passed through as given.
	  */
	 public Map<String, Object> blueprintExecuteTransition(Resultant mainResultant, String formID, String blueprintWfID, String transitionID, Long recordID, int line) throws Exception {
        BlueprintContext blueprintcontext = new BlueprintContext();
        blueprintcontext.setResultant(mainResultant);
        blueprintcontext.setFormId(Long.parseLong(formID));
        blueprintcontext.setBlueprintId(Long.parseLong(blueprintWfID));
        blueprintcontext.setTransitionId(Long.parseLong(transitionID));
        blueprintcontext.setLineno(line);
        blueprintcontext.setFormParam(formID);
        blueprintcontext.setBlueprintParam(blueprintWfID);
        blueprintcontext.setTransitionParam(transitionID);
        blueprintcontext.setRecordLinkId(recordID);
        return BlueprintDelugeTask.getInstance(blueprintcontext).executeTransition();
    }

	public void mergeResultants(Resultant mainResultant, Resultant newResultant) {
		ExecutionUtil.mergeResultants(mainResultant, newResultant,false);
	}

}
