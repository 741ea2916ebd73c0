/*
 * Answers a mobile request for the logged-in user's profile and sends it as a downloadable JSON or
 * XML body. Everything is gathered into a wrapper object whose "result" member is filled only when
 * the action parameter is "user". Portal visitors are looked up through their customer portal, and
 * other users through their login ZUID, which also adds an app-creation permission flag. Any
 * failure is logged and turns the response into status 500.
 */
package com.adventnet.appcreator.api.mobile;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;
import org.json.XML;

public class GetUserDetails extends Action {
    private static Logger logger = Logger.getLogger(GetUserDetails.class.getName());

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException  {
        // The base context supplies the login ZUID and user names used in the non-portal branch.
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
        response.setContentType("text/html");
        response.setCharacterEncoding("UTF-8");
        String type = request.getParameter("type");
        PrintWriter pw = response.getWriter();
        // type, without quote and line-break characters, goes into the download file name. The body
        // is written only for json or xml, so any other value sends an empty body.
        String fileType = type == null ? null : type.replaceAll("[\"\\r\\n]", "");
        // Headers are set before anything is written to the body, so they can still take effect.
        response.setHeader("Content-disposition", "attachment;filename=\"userdetails."+fileType+"\"");
        try {
            String action = request.getParameter("action");
            JSONObject fJson = new JSONObject();
            JSONObject finalJson = new JSONObject();
            // finalJson is stored by reference, so fields put into it later still appear under
            // "result". For any action other than "user" the output is {"result":{}}.
            fJson.put("result", finalJson);
            if ("user".equalsIgnoreCase(action)) {
                // A missing isPortal attribute counts as false.
                boolean isPortal = (Boolean) request.getAttribute("isPortal") == null ? false : (Boolean) request.getAttribute("isPortal");
                if (isPortal) {
                    String applinkname = request.getParameter("applinkname");
                    String emailId = (String) request.getAttribute("loginUserEmail");
                    // The portal record is found from the applinkname parameter, and its
                    // IAM_PORTAL_ID is passed as a string with the request's login email.
                    DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(applinkname, null);
                    Row row = dobj.getRow("Customer_Portals");
                    Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
                    CreatorUser userObj = CreatorIAMUtil.getPortalUser(clientZAID.toString(), emailId);
                    finalJson.put("DISPLAY_NAME", userObj.getDisplayName());
                    finalJson.put("GENDER", userObj.getGender());
                    finalJson.put("ZUID", userObj.getZuid());
                    // The email comes from the request attribute, not from the user object.
                    finalJson.put("EMAIL_ID", emailId);
                } else {
                    CreatorUser userObj = CreatorIAMUtil.getUserByZuid(Long.valueOf(baseContext.getLoginUserZuid()));
                    finalJson.put("DISPLAY_NAME", userObj.getDisplayName());
                    // Java string concatenation turns a missing first or last name into the text
                    // "null".
                    finalJson.put("FULL_NAME", userObj.getFirstName() + " " + userObj.getLastName());
                    finalJson.put("GENDER", userObj.getGender());
                    finalJson.put("LOCALE_INFO", userObj.getLocaleInfo());
                    finalJson.put("ZUID", userObj.getZuid());
                    finalJson.put("EMAIL_ID", userObj.getPrimaryEmail());
                    // The shared-by display name takes precedence over the login user name when
                    // present.
                    finalJson.put("LOGIN_USERNAME", baseContext.getSharedByDisp() != null ? baseContext.getSharedByDisp() : baseContext.getLoginUserName());
                    boolean isCreateappPermitted = false;
                    try{
                        // The check runs only for the "us" setup and otherwise leaves the flag
                        // false. It uses the current user and that user's default workspace, not
                        // the base context's ZUID.
                        if("us".equalsIgnoreCase(DataModelConstants.ZC_SETUPNAME)){
                            CreatorUser user = CreatorIAMUtil.getCurrentUser();
                            Long spaceId = SpaceUtil.getDefaultWorkspace(Long.valueOf(user.getZuid()));
                            if(spaceId != null){
                                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", spaceId.toString());
                                // Both the bean permission and the ZohoOne check must pass.
                                isCreateappPermitted = zohoCreatorBean.isCreateAppPermitted(user.getPrimaryEmail())&& ZohoOneCreatorUtil.canCreateCreatorApplication(user.getZuid(), spaceId);
                            }
                        }
                    }catch (Exception e){
                        // A failure here only logs, so the flag stays false and the rest of the
                        // profile is still sent.
                        logger.log(Level.SEVERE,"L95 Problem With creatapp permission check",e);
                    }
                    // The flag is sent as the string "true" or "false", not as a boolean.
                    finalJson.put("INSTALL_APP", "" + isCreateappPermitted);
                }
            }
            if (type.equalsIgnoreCase("json")) {
                String successMessage = "";
                // This replaces the text/html content type set at the start.
                response.setContentType("text");
                successMessage = fJson.toString();
                pw.append(successMessage);
            } else if (type.equalsIgnoreCase("xml")) {
                String msg = "";
                response.setContentType("text/xml");
                XML obj = new XML();
                // The wrapper is serialized under a "response" root element, giving
                // <response><result>…</result></response>.
                msg = obj.toString(fJson, "response");
                pw.print(msg);
            }
        }
        catch (Exception e) {
            // The log line records the request URI and the exception message, and the client
            // receives only the status code.
            logger.log(Level.SEVERE, "[Api] UserDetails Api for mobile app : "+request.getRequestURI()+" - "+e.getMessage(), e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        // Returning null tells Struts that the response has been written here and no forward
        // follows.
        return null;
    }
}
