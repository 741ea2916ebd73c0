/*
 * Holds the inputs for installing a gallery package, such as package and version ids, the sharing
 * and client spaces, the trial flag, the installation source, the redirect URL, the remote address
 * and the developer bean. Each value lives in its own field behind a plain setter and getter.
 * Nothing is validated or derived, and no setter checks for null. Because the class extends
 * ContextBase, an instance can also be passed wherever a commons-chain Context is expected.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;

import org.apache.commons.chain.impl.ContextBase;

public class GalleryAppInstallObject extends ContextBase {
    
    Long packageId;
    Long packageVersionId;
    /**
     * Kept as a String, unlike the numeric ids beside it; callers parse it if they need a number.
     */
    String sharedBy;
    
    String clientSharedByDisp;
    
    /**
     * Defaults to false, so an object whose setTrial is never called reads as a non-trial install.
     */
    boolean trial = false;
    
    /**
     * Defaults to 0 when setInstallation_source is never called.
     */
    int installation_source;
    
    Long clientSpaceId;
    
    String cancelRedirectUrl;
    
    String remoteAddress;
    
    ZohoCreatorBean deveZCBean;
    
    String zohoOne;
    
    public void setPackageID(Long pkgId){
        this.packageId = pkgId;
    }
    
    public Long getPackageID(){
        return this.packageId;
    }
    
    public Long getPackageVersionId() {
        return packageVersionId;
    }
    
    /**
     * The parameter is named for a publish id, but it is stored as the package version id that
     * getPackageVersionId returns.
     */
    public void setPackageVersionId(Long packagePublishId) {
        this.packageVersionId = packagePublishId;
    }
    
    public void setSharedBy(String sharedBy){
        this.sharedBy = sharedBy;
    }
    
    public String getSharedBy(){
        return this.sharedBy;
    }
    
    /**
     * The setter name keeps a lowercase c, unlike getClientSharedByDisp, so callers must use that
     * exact spelling.
     */
    public void setclientSharedByDisp(String srcDisplaySpaceId){
        this.clientSharedByDisp = srcDisplaySpaceId;
    }
    
    public String getClientSharedByDisp(){
        return this.clientSharedByDisp;
    }
    
    public void setTrial(boolean isTrial){
        this.trial = isTrial;
    }
    
    public boolean getTrial(){
        return this.trial;
    }
    
    public void setInstallation_source(int source){
        this.installation_source = source;
    }
    
    public int getInstallation_source(){
        return this.installation_source;
    }
    
    public void setClientSpaceId(Long clientSpaceId){
        this.clientSpaceId = clientSpaceId;
    }
    
    public Long getClientSpaceId(){
        return this.clientSpaceId;
    }

    public void setCancelRedirectUrl(String cancelRedirectUrl) {
        this.cancelRedirectUrl = cancelRedirectUrl;
    }
    
    public String getCancelRedirectUrl() {
        return this.cancelRedirectUrl;
    }
    
    public void setDeveloperZCBean(ZohoCreatorBean deveZCBean){
        this.deveZCBean = deveZCBean;
    }
    
    public ZohoCreatorBean getDeveloperZCBean(){
        return this.deveZCBean;
    }
    
    public void setRemoteAddress(String remoteAdd){
        this.remoteAddress = remoteAdd;
    }
    
    public String getRemoteAddress(){
        return this.remoteAddress;
    }
    
    /**
     * The flag is stored as a String, not a boolean, and getzohoOne returns null if it was never
     * set.
     */
    public void setzohoOne(String isZohoOne){
    	this.zohoOne = isZohoOne;
    }
    
    public String getzohoOne(){
    	return this.zohoOne;
    }

}
