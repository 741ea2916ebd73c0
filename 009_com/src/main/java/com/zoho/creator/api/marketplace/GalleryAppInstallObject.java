/*
 * Holds the request data for GalleryAppInstallAction.installApp: package id, sharer, client space,
 * trial flag, installation source, cancel redirect URL, remote address, the developer's bean and
 * the zohoOne marker. Each value has a plain setter and getter.
 */
package com.zoho.creator.api.marketplace;

import com.adventnet.appcreator.bean.ZohoCreatorBean;

import org.apache.commons.chain.impl.ContextBase;

public class GalleryAppInstallObject extends ContextBase{

		Long packageId;
		String sharedBy;
		String clientSharedByDisp;
		/**
		 * trial defaults to false, so an unset flag means a non-trial install.
		 */
		boolean trial=false;
		int installation_source;
		Long clientSpaceId;
		String cancelRedirectUrl;
		String remoteAddress;
		/**
		 * installApp reads versions, packages and scripts through this developer-side bean and
		 * uses it to create the Patch row.
		 */
		ZohoCreatorBean deveZCBean;
		/**
		 * installApp only checks whether this is null; its content is never read.
		 */
		String zohoOne;
		public void setPackageID(Long packageId){
			this.packageId=packageId;
		}
		public Long getPackageID(){
			return packageId;
		}
		
		public void setSharedBy(String sharedBy){
			this.sharedBy=sharedBy;
		}
		
		public String getSharedBy(){
			return sharedBy;
		}
		
		public void setclientSharedByDisp(String clientSharedByDisp){
			this.clientSharedByDisp=clientSharedByDisp;
		}
		public String getClientSharedByDisp(){
			return clientSharedByDisp;
		}
		
		public void setTrial(boolean trial){
			this.trial=trial;
		}
		
		public boolean getTrial(){
			return trial;
		}
		
		public void setInstallation_source(int installation_source){
			this.installation_source=installation_source;
		}
		public int getInstallation_source(){
			return installation_source;
		}
		
		public void setClientSpaceId(Long clientSpaceId){
			this.clientSpaceId=clientSpaceId;
		}
		public Long getClientSpaceId(){
			return clientSpaceId;
		}
		public void setCancelRedirectUrl(String cancelRedirectUrl){
			this.cancelRedirectUrl=cancelRedirectUrl;
		}
		public String getCancelRedirectUrl(){
			return cancelRedirectUrl;
		}
		public void setDeveloperZCBean(ZohoCreatorBean deveZCBean){
			this.deveZCBean=deveZCBean;
		}
		public ZohoCreatorBean getDeveloperZCBean(){
			return deveZCBean;
		}
		public void setRemoteAddress(String remoteAddress){
			this.remoteAddress=remoteAddress;
		}
		public String getRemoteAddress(){
			return remoteAddress;
		}
		public void setzohoOne(String zohoOne){
			this.zohoOne=zohoOne;
		}
		public String getzohoOne(){
			return zohoOne;
		}
}
