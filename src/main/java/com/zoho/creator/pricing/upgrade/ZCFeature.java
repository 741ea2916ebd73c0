/*
 * Carries one requested change: a fixed feature id and usage mode, plus optional audit values that
 * FeatureProcessor copies into the stored row only when they are non-null.
 */
package com.zoho.creator.pricing.upgrade;

public class ZCFeature {

    private final int featureId;
    private final int usageMode;
    /**
     * Null means the stored audit column is left unchanged.
     */
    private Long modifiedBy;
    private Long modifiedDateTime;

    public ZCFeature( int featureId, int usageMode){

        this.featureId  = featureId;
        this.usageMode = usageMode;
    }
    
    public int getFeatureId(){
        return this.featureId;
    }
    public int getUsageMode(){
        return this.usageMode;
    }
    public Long getModifiedBy() {
        return this.modifiedBy;
    }

    public Long getModifiedDateTime() {
        return modifiedDateTime;
    }
    public void setModifiedBy(Long modifiedBy){
        this.modifiedBy = modifiedBy;
    } 

    public void setModifiedDateTime(Long modifiedDateTime){
         this.modifiedDateTime = modifiedDateTime;
    }    

}
