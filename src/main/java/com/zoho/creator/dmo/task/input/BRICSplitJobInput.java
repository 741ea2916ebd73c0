/*
 * Holds the fields shared by split job inputs: a storage location code plus the eDiscovery job id,
 * service name and callback URL, filled through a generic self-typed Builder that subclasses
 * extend. The serialized fields are fixed at construction. The StorageLocation and
 * EDiscoveryRequest derived from them are transient and resolved lazily on first access.
 * getStorageLocation calls getEDiscoveryRequest when the code selects eDiscovery storage, and
 * getAsString produces the JSON text of the whole input.
 */
package com.zoho.creator.dmo.task.input;

import com.google.gson.annotations.SerializedName;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.dmo.util.JsonSerializable;

public class BRICSplitJobInput implements SplitJobInput, JsonSerializable {

    @SerializedName("storage_location")
    protected final Integer storageLocationInt;
    /**
     * Either injected through setStorageLocation or resolved from storageLocationInt on demand;
     * never serialized.
     */
    protected transient StorageLocation storageLocation;
    @SerializedName("service_name")
    protected final String serviceName;
    @SerializedName("e_discovery_job_id")
    protected final Long eDiscoveryJobId;
    @SerializedName("call_back_url")
    protected final String callBackUrl;
    protected transient EDiscoveryRequest eDiscoveryRequest;

    protected BRICSplitJobInput(Builder<?> builder) {
        this.storageLocationInt = builder.storageLocationInt;
        this.serviceName = builder.serviceName;
        this.eDiscoveryJobId = builder.eDiscoveryJobId;
        this.callBackUrl = builder.callBackUrl;
    }

    /**
     * An injected location takes precedence over storageLocationInt, because getStorageLocation
     * returns any non-null cached value before looking at the code.
     */
    public void setStorageLocation(StorageLocation storageLocation){
        this.storageLocation = storageLocation;
    }

    /**
     * Resolution order: the cached value, then the default location when no code is set, then an
     * eDiscovery location wrapping the eDiscovery request, otherwise the location mapped from the
     * enum value. The result is cached, so later calls return the same instance.
     */
    public StorageLocation getStorageLocation() throws Exception {
        if(storageLocation != null) {
            return storageLocation;
        }
        if(storageLocationInt == null) {
            storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
        }
        else if (storageLocationInt.equals(AppBackupRestoreEnums.StorageLocation.EDISCOVERY.getValue())) {
            // getEDiscoveryRequest builds a request only when eDiscoveryJobId is set; otherwise it
            // returns whatever is cached, which may be null.
            storageLocation = new EdiscoveryStorageLocation(getEDiscoveryRequest());
        }
        else{
            storageLocation = BackupRestoreUtil.getStorageLocation(AppBackupRestoreEnums.StorageLocation.fromValue(storageLocationInt));
        }
        return storageLocation;
    }

    /**
     * Fetches the request through EDiscoveryUtil at most once while it stays non-null, mapping
     * serviceName back to a Service enum; a null result is fetched again on the next call.
     */
    public EDiscoveryRequest getEDiscoveryRequest() throws Exception {
        if(eDiscoveryRequest == null && eDiscoveryJobId != null) {
            eDiscoveryRequest = EDiscoveryUtil.getEDiscoveryRequest(eDiscoveryJobId, AccountBackupRestoreEnums.Service.fromServiceName(serviceName), callBackUrl);
            return eDiscoveryRequest;
        }
        return eDiscoveryRequest;
    }

    /**
     * Decided by the job id alone, independently of storageLocationInt.
     */
    public boolean isEDiscoveryJob(){
        return eDiscoveryJobId != null;
    }

    @Override
    public String getAsString(){
        return toJson();
    }

    /**
     * T is the concrete subclass builder; the shared setters return self() so a chain keeps the
     * subclass type.
     */
    public static abstract class Builder<T extends Builder<T>> {
        private Integer storageLocationInt;
        private String serviceName;
        private Long eDiscoveryJobId;
        private String callBackUrl;

        public T withStorageLocationInt(Integer storageLocationInt){
            this.storageLocationInt = storageLocationInt;
            return self();
        }
        public T withServiceName(String serviceName){
            this.serviceName = serviceName;
            return self();
        }
        public T withEDiscoveryJobId(Long eDiscoveryJobId){
            this.eDiscoveryJobId = eDiscoveryJobId;
            return self();
        }
        public T withCallBackUrl(String callBackUrl){
            this.callBackUrl = callBackUrl;
            return self();
        }

        protected abstract T self();

        public abstract BRICSplitJobInput build() throws Exception;
    }
}
