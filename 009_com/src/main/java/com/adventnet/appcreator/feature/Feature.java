package com.adventnet.appcreator.feature;

import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Feature class is responsible for evaluating whether a feature
 * is enabled or not based on the corresponding ZC_Feature_UsageMode entity object.
 * 
 * This class provides functionalities for checking feature availability
 * and also it contains methods returning informations regarding
 * the beta feature. 
 * 
 * User can access the respective feature object using getInstance() method
 * and access the Feature's methods.
 */
public class Feature
{
	private int featureId;
	private Boolean showBetaMessage;
	private Boolean isEnabled;
	private ZC_Feature_UsageMode featureEntity = null;
	private FeatureConstants.BetaFeature feature;
	private static final Logger LOGGER = Logger.getLogger(Feature.class.getName());


	/**
	 * Constructor to initialize Feature entity 
	 * The common features are evaluated in constructor and stored as
	 * the variables to be fetched respectively.
	 * @param featureId id of the feature
	 * @param featureEntity corresponding ZC_Feature_UsageMode row
	 * @throws DataAccessException
	 */
	public Feature(Integer featureId, ZC_Feature_UsageMode featureEntity) throws DataAccessException
	{
		// A null featureId throws here.
		this.featureId = featureId.intValue();
		this.feature = FeatureConstants.BETAFEATURE.get(this.featureId);
		this.featureEntity = featureEntity;
		// Both flags are computed once and cached, and the public getters return these values.
		this.showBetaMessage = getShowBetaMessage();
		this.isEnabled = getIsFeatureEnabled();
	}

	/**
	 * Function to retrieve whether to display the beta feature message
	 * based on the Version and the date range of the respective ZC_Feature_UsageMode entity
	 */
	private Boolean getShowBetaMessage()
	{
		Date currentDate = new Date( System.currentTimeMillis() );
		switch(this.featureId)
		{
		default:
			// True only for a feature listed in BETAFEATURE with an existing row, a beta version
			// (1 or 2), and the current time strictly between the start and end dates.
			return ((this.feature != null) && (this.featureEntity!= null) && this.isBetaFeature(this.featureEntity.getVersion()) && (currentDate.before(featureEntity.getEndDate())) && currentDate.after(featureEntity.getStartDate()))?true:false;
			
		}
	}

	/**
	 * Function to retrieve whether the feature is enabled based on the 
	 * usage mode defined in the respective ZC_Feature_UsageMode entity 
	 */
	private Boolean getIsFeatureEnabled()
	{
		Boolean isFeatureEnabled = null;
		// Each feature id accepts its own set of usage modes. Any id not listed accepts modes 1 or
		// 3.
		switch(this.featureId)
		{
		case 62:
			isFeatureEnabled = (this.featureEntity!= null && this.featureEntity.getUsageMode().equals(1))?true:false;
			break;

		case 34:
		case 11:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1) || this.featureEntity.getUsageMode().equals(2) || this.featureEntity.getUsageMode().equals(3)))?true:false;
			break;
		
		case 23:
		case 22:
		case 19:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1) || this.featureEntity.getUsageMode().equals(2)))?true:false;
			break;

		case 127:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1)))?true:false; 
			break;

		case 250:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1)))?true:false; 
			break;

		case 31:
			// Feature 31 is on for every usage mode except 0.
			isFeatureEnabled = ((this.featureEntity!= null) && !(this.featureEntity.getUsageMode().equals(0)))?true:false;
			break;
		case 300:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1)))?true:false; 
			break;

		case 208:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1)))?true:false; 
			break;

		case 305:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1) || (this.featureEntity.getUsageMode().equals(2))))?true:false; 
			break;

		case 126:
			// Feature 126 also requires record audit to be enabled, whatever the row says.
			isFeatureEnabled = ((CreatorQueryUtil.isRecordAuditEnabled()) && (this.featureEntity!= null) && (this.featureEntity.getUsageMode().equals(1)))?true:false;
			break;

		case 471:
			// Feature 471 is the only case enabled when no row exists.
			isFeatureEnabled = (this.featureEntity == null || this.featureEntity.getUsageMode().equals(1))?true:false;
			break;

		case 229:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1)))?true:false; 
			break;

		case 500:
		    LOGGER.info("Entered Creator 5 property check..");
		    LOGGER.info("featureEntity availability is "+(this.featureEntity == null));
		    if(this.featureEntity != null) {
		        LOGGER.info("featureEntity value is "+ this.featureEntity.getUsageMode()+"    "+System.lineSeparator()+String.valueOf(this.featureEntity));
		    }
			// The && binds before ?:, so a null entity yields false. Feature 500 accepts modes 3
			// and 4, and feature 501 accepts only 3.
			isFeatureEnabled = this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(3) || this.featureEntity.getUsageMode().equals(4))?true:false;
			LOGGER.info("isFeatureEnabled is "+isFeatureEnabled);
			break;

		case 501:
			isFeatureEnabled = this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(3))?true:false;
			break;

		default:
			isFeatureEnabled = (this.featureEntity!= null && (this.featureEntity.getUsageMode().equals(1) || this.featureEntity.getUsageMode().equals(3)))?true:false;
			break;
		}
		// A beta-version row whose end date has passed counts as enabled regardless of usage mode.
		// For example, version 2 with usage mode 0 and an end date of yesterday gives true.
		boolean featureReturnVal = isFeatureEnabled ||  ((this.featureEntity!= null) && this.isBetaFeature(this.featureEntity.getVersion()) &&  (new Date(System.currentTimeMillis())).after(featureEntity.getEndDate()));
		return featureReturnVal;
	}

	/**
	 * Function to get Feature instance for the respective featureId
	 */
	@Deprecated
	public static Feature getInstance(Integer featureId) throws Exception
	{
		ZCAccount account = null;
		try {
			account = MetaManagerBeanImpl.getInstance().getAccount();
		}
		catch(MissingMetaObjectException missingObj) {
			LOGGER.log(Level.SEVERE, missingObj.getMessage());
			return new Feature(featureId, null);
		}
		Feature featureObj = account.getFeatureInstance(featureId);
		return featureObj;
	}

	/**
	 * Function to return whether to display beta messages specific to current feature
	 */
	public Boolean showBetaMessage()
	{
		return this.showBetaMessage;
	}

	/**
	 * Function to return whether the feature is enabled for the current instance
	 */
	@Deprecated
	public Boolean isEnabled()
	{
		return this.isEnabled;
	}

	/**
	 * Function to return the endDate of the feature
	 */
	public Date getEndDate()
	{
		// Throws when no row exists, so check isEntryAvailable first. getVersion behaves the same
		// way.
		return this.featureEntity.getEndDate();
	}

	/**
	 * Function to return the usage mode of the feature
	 */
	public int getUsageMode()
	{
		// A missing row reports usage mode 0 and an empty custom message.
		return (this.featureEntity != null) ? this.featureEntity.getUsageMode() : 0;
	}

	/**
	 * Function to return the custom message of the current feature
	 */
	public String getCustomMessage()
	{
		return (this.featureEntity != null) ? this.featureEntity.getCustomMessage() : "";
	}


	/**
	 * Function to return the entry status in ZC_Feature_UsageMode table whether it's present or not.
	 */
	public boolean isEntryAvailable() {
		return (this.featureEntity != null);
	}

	/**
	 * Function to return whether the given version denotes a beta feature
	 */
	public boolean isBetaFeature(int verstion){
		return ((verstion == 1) || (verstion == 2));
	}

	/**
	 * Function to return the version of the feature
	 */
	public int getVersion(){
		return this.featureEntity.getVersion();
	}
}
