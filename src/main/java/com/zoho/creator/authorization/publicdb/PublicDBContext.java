/*
 * Carries one public-database registration through a command chain: the input identifiers and
 * names, the account flags and defaults written into the rows, the shared data object that every
 * filter adds rows to, and the list of filters to run. Row-building filters write id placeholders
 * here during execute and the generated Long ids during postprocess, and the mapping filter reads
 * either form. The processor copies the command list into its chain, so filters must be added in
 * the order they should run.
 */
package com.zoho.creator.authorization.publicdb;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.internal.UniqueValueHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ContextBase;

public class PublicDBContext extends ContextBase {
	
    Long zuid;
    Long spaceId;
    
    String zuidScreenName;
    String spaceIdScreenName;    
    
    /**
     * Placeholders for generated ids, set while the rows are still unsaved; they stay null until a
     * registration filter sets them.
     */
    UniqueValueHolder spaceIdScreenNameIdUVH = null;
    UniqueValueHolder zuidScreenNameIdUVH = null;
    UniqueValueHolder spaceIdCreatorUserIdUVH;
    UniqueValueHolder zuidCreatorUserIdUVH;
   
    /**
     * Generated ids, filled in by postprocess or set directly through the public setters when no
     * registration filter runs for that side.
     */
    Long zuidScreenNameId;
    Long spaceIdScreenNameId;
	Long spaceIdCreatorUserId; 
	Long zuidCreatorUserId;
	
	/**
	 * Account key copied into the ZC_ACCOUNT_ID column of the screen-name, Creator_Zids,
	 * account-property and mapping rows.
	 */
	Long surrogateKey;
	
	/**
	 * Defaults used when a caller sets nothing: status 0 and type 1 go into the Spaceids row, and
	 * the flags, plan and subdomain go into Account_Properties.
	 */
	int spaceStatus = 0;
	
	boolean isOrg = false;
	boolean isServiceOrg = false;
	String zuidVsPlan = null;
	
	int spaceType = 1;
	boolean isMigratedAccount = false;
	String subDomain = null;
	String accountName = null;
	boolean isMarkedForDeleted = false;
	int accessStatus = 1;
	
	/**
	 * Only its version number reaches the Spaceids row, through getVersionNumber.
	 */
	SpaceUtil.Version version = SpaceUtil.Version.CREATOR_5;
	
	/**
	 * Filters kept in the order they were added, which is the order the processor runs them.
	 */
	protected List<Filter> commands;
    /**
     * Created empty by the constructor so filters can add rows without a null check; either setter
     * replaces it.
     */
    DataObject dataObject;
    
	public Long getZuid() {
		return zuid;
	}
	
	public void setVersion(SpaceUtil.Version version) {
		this.version = version;
	}
	
	/**
	 * Delegates to the enum, so a null passed to setVersion makes this throw NullPointerException.
	 */
	public int getVersionNumber() {
		return version.getVersionNumber();
	}
	
	public void setZuid(Long zuid) {
		this.zuid = zuid;
	}

	public Long getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(Long spaceId) {
		this.spaceId = spaceId;
	}

	public String getZuidScreenName() {
		return zuidScreenName;
	}

	public void setZuidScreenName(String zuidScreenName) {
		this.zuidScreenName = zuidScreenName;
	}

	public String getSpaceIdScreenName() {
		return spaceIdScreenName;
	}

	public void setSpaceIdScreenName(String spaceIdScreenName) {
		this.spaceIdScreenName = spaceIdScreenName;
	}

	public Long getZuidScreenNameId() {
		return zuidScreenNameId;
	}

	public void setZuidScreenNameId(Long zuidScreenNameId) {
		this.zuidScreenNameId = zuidScreenNameId;
	}

	public Long getSpaceIdScreenNameId() {
		return spaceIdScreenNameId;
	}

	public void setSpaceIdScreenNameId(Long spaceIdScreenNameId) {
		this.spaceIdScreenNameId = spaceIdScreenNameId;
	}
	
	public Long getSurrogateKey() {
		return surrogateKey;
	}

	public void setSurrogateKey(Long surrogateKey) {
		this.surrogateKey = surrogateKey;
	}

	public DataObject getDataObject() {
		return dataObject;
	}
	
	/**
	 * Same effect as setDataObject.
	 */
	public void setDataObj(DataObject dataObject) {
		this.dataObject = dataObject;
	}

	public int getSpaceStatus() {
		return spaceStatus;
	}

	public void setSpaceStatus(int spaceStatus) {
		this.spaceStatus = spaceStatus;
	}

	public boolean isOrg() {
		return isOrg;
	}

	public void setOrg(boolean isOrg) {
		this.isOrg = isOrg;
	}

	public boolean isServiceOrg() {
		return isServiceOrg;
	}

	public void setServiceOrg(boolean isServiceOrg) {
		this.isServiceOrg = isServiceOrg;
	}

	public void setDataObject(DataObject dataObject) {
		this.dataObject = dataObject;
	}

	public String getZuidVsPlan() {
		return zuidVsPlan;
	}

	public void setZuidVsPlan(String zuidVsPlan) {
		this.zuidVsPlan = zuidVsPlan;
	}
	
	public int getSpaceType() {
		return spaceType;
	}

	public void setSpaceType(int spaceType) {
		this.spaceType = spaceType;
	}

	public boolean isMigratedAccount() {
		return isMigratedAccount;
	}

	public void setMigratedAccount(boolean isMigratedAccount) {
		this.isMigratedAccount = isMigratedAccount;
	}

	public String getSubDomain() {
		return subDomain;
	}

	public void setSubDomain(String subDomain) {
		this.subDomain = subDomain;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public boolean isMarkedForDeleted() {
		return isMarkedForDeleted;
	}

	public void setMarkedForDeleted(boolean isMarkedForDeleted) {
		this.isMarkedForDeleted = isMarkedForDeleted;
	}

	public int getAccessStatus() {
		return accessStatus;
	}

	public void setAccessStatus(int accessStatus) {
		this.accessStatus = accessStatus;
	}

	public Long getSpaceIdCreatorUserId() {
		return spaceIdCreatorUserId;
	}

	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
		this.spaceIdCreatorUserId = spaceIdCreatorUserId;
	}

	/**
	 * Starts with an empty command list and an empty writable data object.
	 */
	public PublicDBContext(){
		super();
    	commands = new ArrayList<Filter>();
    	dataObject = new WritableDataObject(); 
	}

	public UniqueValueHolder getSpaceIdScreenNameIdUVH() {
		return spaceIdScreenNameIdUVH;
	}

	public void setSpaceIdScreenNameIdUVH(UniqueValueHolder spaceIdScreenNameIdUVH) {
		this.spaceIdScreenNameIdUVH = spaceIdScreenNameIdUVH;
	}

	public UniqueValueHolder getZuidScreenNameIdUVH() {
		return zuidScreenNameIdUVH;
	}

	public void setZuidScreenNameIdUVH(UniqueValueHolder zuidScreenNameIdUVH) {
		this.zuidScreenNameIdUVH = zuidScreenNameIdUVH;
	}

	/**
	 * Protected, so the filters in this package can reach the holders while outside callers use
	 * the Long ids.
	 */
	protected UniqueValueHolder getSpaceIdCreatorUserIdUVH() {
		return spaceIdCreatorUserIdUVH;
	}

	protected void setSpaceIdCreatorUserIdUVH(UniqueValueHolder spaceIdCreatorUserIdUVH) {
		this.spaceIdCreatorUserIdUVH = spaceIdCreatorUserIdUVH;
	}

	protected UniqueValueHolder getZuidCreatorUserIdUVH() {
		return zuidCreatorUserIdUVH;
	}

	protected void setZuidCreatorUserIdUVH(UniqueValueHolder zuidCreatorUserIdUVH) {
		this.zuidCreatorUserIdUVH = zuidCreatorUserIdUVH;
	}

	public Long getZuidCreatorUserId() {
		return zuidCreatorUserId;
	}

	public void setZuidCreatorUserId(Long zuidCreatorUserId) {
		this.zuidCreatorUserId = zuidCreatorUserId;
	}

	/**
	 * Appends without checks, so adding the same filter twice makes it run twice.
	 */
	public void addCommand(Filter command) {
		commands.add(command);
	}

	/**
	 * Returns the live list, so changes made through it affect what the processor copies.
	 */
	public List<Filter> getCommands() {
		return commands;
	}   
}
