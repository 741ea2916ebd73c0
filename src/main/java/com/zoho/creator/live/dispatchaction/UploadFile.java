/*
 * Stores the files sent with a form submission and reports per-field results back to the view. Two
 * sources are processed in turn. First come the external attachments named in the gDocAttachments
 * parameters, fetched through GAppsModuleIntegrator and stored as streams. Then come the multipart
 * items under the MULTIPART_FORM_REQUEST attribute, each matched to its form or subform field to
 * pick a size cap. Successes go into fileNamesMap and failures into uploadErrMap, and both maps
 * plus the form identifiers become request attributes before forwarding to "success"; if an
 * exception escapes the per-file handling, only an error entry is set and null is returned.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.iengine.integrator.gadgets.GAppsModuleIntegrator;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class UploadFile extends DispatchAction {
	
	private static Logger logger = Logger.getLogger(UploadFile.class.getName());
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Both maps are keyed by field label name; a rejected multipart file appears in both, with
		// an empty path in fileNamesMap and a message in uploadErrMap.
		Map<String, String> uploadErrMap = new HashMap<String, String>();
		Map<String, String> fileNamesMap = new HashMap<String, String>();
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		// The bean is looked up using the shared-by value from the base context, not the sharedBy
		// request parameter.
		ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",baseContext.getSharedBy());
		try {
			String sharedBy = request.getParameter("sharedBy");
			String sharedByDisp = (String)request.getAttribute("sharedByDisp");
			String formLinkName = request.getParameter("formLinkName");
			String formAccessType = request.getParameter("formAccessType");
			String subFormLabelName = (String)request.getParameter("subFormLabelName");
			// The base cap is 5 MiB (5,242,880 bytes); a larger custom size from the bean replaces
			// it, and a smaller one is ignored.
			long maxFileSize = 1024 * 1024 *5;
			long customfileSize = zcBean.getCustomFileSize();
			
			maxFileSize = customfileSize > maxFileSize ? customfileSize : maxFileSize;
			
			if(request.getParameterValues("gDocAttachments") != null){
				String[] gDocAttachments = request.getParameterValues("gDocAttachments");
				if(gDocAttachments.length > 0){
					for(int i = 0;i<gDocAttachments.length;i++){
						// Each listed name is itself a parameter whose value is split on commas;
						// the third item is used as the stored file name. A value with fewer than
						// three items throws outside the per-file try, which ends the whole action
						// in the outer catch.
						String gDocFileId = request.getParameter(gDocAttachments[i]);
						String[] gDocsArr = gDocFileId.split(",");
						String filePath = gDocsArr[2];
						String labelName = gDocAttachments[i];
						String fileName = filePath;
						InputStream inputStream = null;
						try{
							// A failure while downloading or storing records an error for that
							// label and moves on to the next attachment.
							inputStream = GAppsModuleIntegrator.getInstance().downloadGoogleDocs(gDocFileId);
							String uploadedFilePath = zcBean.UploadStreamToStore(sharedByDisp, inputStream, filePath,true);
							fileNamesMap.put(labelName, uploadedFilePath);
						}catch (Exception excp) {
							uploadErrMap.put(labelName, "Error occurred while uploading the file "+fileName);
						}
					}
				}
			}
			if (request.getAttribute("MULTIPART_FORM_REQUEST") != null){
				
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				
				// The form is looked up once from appLinkName and formLinkName and reused for
				// every item.
				ZCForm zcForm = zcBean.getApplication(request.getParameter("appLinkName")).getForm(formLinkName);
				ZCFormField field = null;
				for (Iterator iterator = filesList.iterator(); iterator.hasNext();) {
					UploadedFileItem fileItem = (UploadedFileItem) iterator.next();
					long fileSize = fileItem.getFileSize();
					String labelName = fileItem.getFieldName();
					String fileName = fileItem.getFileName();
					// subform fields are named SF(<subform>).FD(...).SV(<field>)
					if (labelName.startsWith("SF(") && labelName.contains(").FD(") && labelName.contains(").SV(")) {
						// For example, "SF(orders).FD(x).SV(zcsource-photo)" gives subform
						// "orders" and field "photo": the +5 skips the ").SV(" marker, and the
						// last ")" ends the name. The field is then found on the subform's
						// referenced form.
						String subFormName = labelName.substring(3, labelName.indexOf(").FD("));
						String subFormFieldName = labelName.substring(labelName.indexOf(").SV(") + 5, labelName.lastIndexOf(")"));
						String actualSubFormFieldName = subFormFieldName.startsWith("zcsource-") ? subFormFieldName.substring("zcsource-".length()) : subFormFieldName;
						field = zcForm.getFormField(subFormName).getRefForm().getFormField(actualSubFormFieldName);
					} else {							
						// The "zcsource-" prefix is stripped before the field lookup, the same as
						// for subform fields.
						String actualFieldName = labelName.startsWith("zcsource-") ? labelName.substring("zcsource-".length()) : labelName;
						field = zcForm.getFormField(actualFieldName);
					}
					// The per-field cap is 10 MiB, or 50 MiB for FILE_UPLOAD fields. Non-image or
					// unmatched fields take the larger of that and the account cap, while image
					// fields keep the default. With a 20 MiB account cap, an image field gets 10
					// MiB, a file-upload field 50 MiB and any other field 20 MiB.
					long defaultSize = 1024 * 1024 *10;
					if(field != null && field.getComponentType() == ZCDBFormField.ComponentType.FILE_UPLOAD){
						defaultSize = 1024 * 1024 * 50;
					}
					long fieldMaxSize;
					if(field == null || field.getComponentType() != ZCDBFormField.ComponentType.IMAGE) {
						fieldMaxSize = defaultSize > maxFileSize ? defaultSize : maxFileSize;						
					} else {
						fieldMaxSize = defaultSize;
					}
					try{
						// Empty files (size 0) and oversized files both take the rejection branch.
						if ((fileSize > 0) && (fileSize <= fieldMaxSize) ){
							File uploadedFile = fileItem.getUploadedFile();
							boolean generatePrevorThumb = true;
							// The flag passed to UploadFileToStore is true only when no field was
							// matched or the field is a signature field.
							if(field != null && field.getComponentType() != ZCDBFormField.ComponentType.SIGNATURE){
								generatePrevorThumb = false;
							}
							
							String uploadedFilePath = zcBean.UploadFileToStore(sharedByDisp, uploadedFile, fileName, generatePrevorThumb);
							fileNamesMap.put(labelName, uploadedFilePath);
						} else {
							String[] arg =  new String[1]; 
							arg[0] =  fileName; 
							uploadErrMap.put(labelName,  AppCreatorUtil.getMessage( AppCreatorUtil.getLocale(request), "zc.uploadfile.error", arg));
							// The empty path keeps the rejected field present in fileNamesMap
							// alongside its error message.
							fileNamesMap.put(labelName,"");
						}
					} catch (Exception excp) {
						uploadErrMap.put(labelName, "Error occurred while uploading the file "+fileName);
					}
				}
			}
			
			request.setAttribute("fileNamesMap", fileNamesMap);
			request.setAttribute("uploadErrMap", uploadErrMap);
			request.setAttribute("formLinkName", formLinkName);
			request.setAttribute("formAccessType", formAccessType);
			request.setAttribute("subFormLabelName", subFormLabelName);
			return mapping.findForward("success");
		}
		catch (Exception excp) {
			// In the outer catch only uploadErrMap is set, and the null return means this action
			// forwards nowhere.
			uploadErrMap.put("zc-uploaderror", "Error occurred while uploading file. Please check the size of the individual files(should be less than 5MB). "+"\nKindly refresh the page and try later");
			request.setAttribute("uploadErrMap", uploadErrMap);
			logger.log(Level.SEVERE,excp.getMessage(),excp);
        }
		return null;
	}

}
