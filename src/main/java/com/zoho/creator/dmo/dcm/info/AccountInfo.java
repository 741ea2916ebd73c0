/*
 * Holds account details under the XML root element info: BasicInfo, SpaceInfo, a plan number, SAS
 * identifiers and a JSON map of zuids to plans. Instances come from builder(), which fills one
 * private instance through the public setters. The JSON map is kept in two forms. The string form
 * is the one written to XML through CDataAdapter, while the JSONObject form is transient, and the
 * two setters keep both forms in step.
 */
package com.zoho.creator.dmo.dcm.info;

import com.zoho.creator.dmo.util.CDataAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Optional;
import java.util.logging.Logger;

import org.json.JSONObject;

@XmlRootElement(name = "info")
@XmlAccessorType(XmlAccessType.FIELD)
public class AccountInfo {

    private static final Logger LOGGER = Logger.getLogger(AccountInfo.class.getName());

    @XmlElement(name = "basic-info")
    private BasicInfo basicInfo;

    @XmlElement(name = "space-info")
    private SpaceInfo spaceInfo;

    @XmlElement(name = "plan-number")
    private Integer planNumber;

    @XmlElement(name = "zuid-vs-plan-json")
    @XmlJavaTypeAdapter(CDataAdapter.class)
    private String zuidVsPlanJsonString;

    @XmlTransient
    private JSONObject zuidVsPlanJson;

    @XmlElement(name = "sas-range-id")
    private Long sasRangeID;

    @XmlElement(name = "sas-uvg-batch-number")
    private Long sasUVGBatchNumber;

    /**
     * Private, so code outside the class builds instances through builder(); JAXB can still call a
     * private no-argument constructor when unmarshalling.
     */
    private AccountInfo() {}

    public static Builder builder () {
        return new Builder();
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public SpaceInfo getSpaceInfo() {
        return spaceInfo;
    }

    public void setSpaceInfo(SpaceInfo spaceInfo) {
        this.spaceInfo = spaceInfo;
    }

    public Integer getPlanNumber() {
        return planNumber;
    }

    public void setPlanNumber(Integer planNumber) {
        this.planNumber = planNumber;
    }

    public JSONObject getZuidVsPlanJson() {
        return zuidVsPlanJson;
    }

    /**
     * Also stores the serialised text so the XML matches the object; passing null clears both
     * forms.
     */
    public void setZuidVsPlanJson(JSONObject zuidVsPlanJson) {
        this.zuidVsPlanJson = zuidVsPlanJson;
        this.zuidVsPlanJsonString = Optional.ofNullable(zuidVsPlanJson).map(JSONObject::toString).orElse(null);
    }

    public String getZuidVsPlanJsonString() {
        return zuidVsPlanJsonString;
    }

    /**
     * Parses the text into a JSONObject, and null clears both forms. Text that is not a JSON
     * object makes the JSONObject constructor throw, after the string field has already been set.
     */
    private void setZuidVsPlanJsonString(String zuidVsPlanJsonString) {
        this.zuidVsPlanJsonString = zuidVsPlanJsonString;
        this.zuidVsPlanJson = Optional.ofNullable(zuidVsPlanJsonString).map(JSONObject::new).orElse(null);
    }

    public Long getSasRangeID() {
        return sasRangeID;
    }

    public void setSasRangeID(Long sasRangeID) {
        this.sasRangeID = sasRangeID;
    }

    public Long getSasUVGBatchNumber() {
        return sasUVGBatchNumber;
    }

    public void setSasUVGBatchNumber(Long sasUVGBatchNumber) {
        this.sasUVGBatchNumber = sasUVGBatchNumber;
    }

    /**
     * Each builder call writes straight into the one instance made in the constructor. build()
     * returns that same object every time, so calling the builder again after build() changes
     * objects already returned.
     */
    public static class Builder {

        private final AccountInfo instance;

        private Builder() {
            this.instance = new AccountInfo();
        }

        public Builder basicInfo(BasicInfo basicInfo) {
            this.instance.setBasicInfo(basicInfo);
            return this;
        }

        public Builder spaceInfo(SpaceInfo spaceInfo) {
            this.instance.setSpaceInfo(spaceInfo);
            return this;
        }

        public Builder planNumber(Integer planNumber) {
            this.instance.setPlanNumber(planNumber);
            return this;
        }

        public Builder zuidVsPlanJson(JSONObject zuidVsPlanJson) {
            this.instance.setZuidVsPlanJson(zuidVsPlanJson);
            return this;
        }

        public Builder sasRangeID(Long sasRangeID) {
            this.instance.setSasRangeID(sasRangeID);
            return this;
        }

        public Builder sasUVGBatchNumber(Long sasUVGBatchNumber) {
            this.instance.setSasUVGBatchNumber(sasUVGBatchNumber);
            return this;
        }

        public AccountInfo build() {
            return this.instance;
        }
    }
}
