package com.adventnet.appcreator.objects;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;

import javax.servlet.http.HttpServletRequest;

/**
 * <h1>CreatorRequest </h1>
 * This is used to store the request object.
 * This Service Object has some of the methods which will be used by other Service Objects
 * 
 */
public class CreatorRequest
{
    /**
     * <code>ipAddress</code> IPAddress of the User.
     */
    private  String ipAddress = null;
    /**
     * <code>loginZUID</code> login ZUID of the User applying Request.
     */
    private  String loginZUID = null;
    /**
     * <code>isOrg</code> is Org request flag.
     */
    private boolean isOrg = false;
    /**
     * <code>adminZUID</code> adminZUID of the User applying Request.
     */
    private long adminZuid = -1;
    /**
     * <code>loginUserId</code> loginUserId of the User applying Request.
     */
    private long loginUserId = -100;
    /**
     * <code>sharedByEmailID</code> e-mail ID of the user who shared the resource.
     */
    private String sharedByEmailID = null;

    private String loginUserEmailID = null;

    /**
     * Fills the IDs from the servlet request and the current IAM user. loginZUID is not set here
     * and stays null.
     */
    public CreatorRequest(HttpServletRequest request)
    {
        this.ipAddress = request.getRemoteAddr();

        // Getting zuid
        String zuid = (CreatorIAMUtil.getCurrentUser() != null) ? Long.toString(CreatorIAMUtil.getCurrentUser().getZuid()) : "";
        if(!zuid.isEmpty())
        {
            this.adminZuid = Long.parseLong(zuid);
        }

        // loginUser must be a String holding a decimal long. A non-String or unparsable value is
        // swallowed, and loginUserId keeps its default of -100.
        if(request.getAttribute("loginUser") != null)
        {
            try
            {
                this.loginUserId = Long.parseLong((String)request.getAttribute("loginUser"));
            }
            catch(Exception e)
            {

            }
        }
        sharedByEmailID = (String)request.getAttribute("sharedByEmailID");
        loginUserEmailID = (String)request.getAttribute("loginUserEmailID");
    }

    public String getLoginZUID(){
        return loginZUID;
    }

    public long getLoginUserId(){
        return loginUserId;
    }



    public long getAdminZuid() {
        return adminZuid;
    }

    public String getSharedByEmailID() {
        return sharedByEmailID;
    }

    public String getLoginUserEmailID()
    {
        return loginUserEmailID;
    }




    /**
     * Set by the constructor that takes isReadOnly; the other constructors leave it false.
     */
    boolean isReadOnly = false;
    private String sharedByDisp = null;
    
    public String getSharedByDisp() {
        return sharedByDisp;
    }

    /**
     * <code>CreatorRequest</code> Purpose of this method to create CretaorRequest object 
     * @param ipAddress
     * @param loginZUID
     */
    public CreatorRequest(String ipAddress,String loginZUID)
    {
        this.ipAddress = ipAddress;
        this.loginZUID = loginZUID;
    }
    
    /**
     * <code>CreatorRequest</code> Purpose of this method to create CretaorRequest object 
     * @param ipAddress
     * @param loginZUID
     */
    public CreatorRequest(String ipAddress, String loginZUID, boolean isReadOnly)
    {
        this.ipAddress = ipAddress;
        this.loginZUID = loginZUID;
        this.isReadOnly = isReadOnly;
    }

    /**
     * adminZUID must be a decimal long, otherwise Long.parseLong throws NumberFormatException.
     */
    public CreatorRequest(String ipAddress, String loginZUID, String adminZUID) {
        this(ipAddress, loginZUID);
        this.adminZuid = Long.parseLong(adminZUID);
    }

    /**
     * <code>setIsOrg</code> Setter for the is org flag.
     * @param flag
     */
    public void setIsOrg(boolean flag){
        this.isOrg = flag;
    }

    /**
     * <code>getIsOrg</code> Getter for the is org flag.
     */
    public boolean getIsOrg(){
       return this.isOrg;
    }

    /**
     * <code>setIsOrg</code> Setter for the is org flag.
     * @param loginUserZUID
     */
    public void setIsOrg(String loginUserZUID) throws Exception{
        PublicUserMetaManagerBean publicUserMetaManagerBean = PublicUserMetaManagerBeanImpl.getInstance();
        ZCUsers zcUser =publicUserMetaManagerBean.getZCUsersBySpaceId(Long.parseLong(loginUserZUID));
        this.isOrg = zcUser.getIsOrg();
    }
    
    public String getIpAddress()
    {
        return this.ipAddress;
    }
    
    /**
     * <code>getLoginZuid</code> to get the login ZUID of the user who is making this request
     * @return
     */
    public String getLoginZuid() 
    {
        return this.loginZUID;
    }
    
    /**
     * <code>getIsReadOnly</code> is readonly check
     * @return
     */
    public boolean getIsReadOnly()
    {
        return this.isReadOnly;
    }
    
    /**
     * Public, so it can be set directly as well as through setScriptElement.
     */
    public boolean isScriptElement = Boolean.FALSE;

    public boolean isScriptElement()
    {
        return isScriptElement;
    }
    public void setScriptElement(boolean scriptElement)
    {
        isScriptElement = scriptElement;
    }
}
