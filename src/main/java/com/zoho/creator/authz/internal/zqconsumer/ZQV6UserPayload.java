/*
 * Carries one user event for the ZQUserPayload interface: the login and shared user zuids, the
 * producer source, permission info, applications to upsert or unassign, invitation and activity
 * status, and the operation. Instances come only from the nested Builder, where optional values
 * are set through chained with-methods. Then build takes the three values it needs as arguments
 * and copies everything into a new payload. The payload has no setters, so its fields keep their
 * build-time values, though the lists are the same objects the caller passed in.
 */
package com.zoho.creator.authz.internal.zqconsumer;

import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.zqconsumer.ApplicationInfo;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants;
import com.zoho.creator.authz.zqconsumer.ZQUserPayload;
import com.zoho.creator.authz.zqconsumer.ZQUserPermissionInfo;

import java.util.List;

public class ZQV6UserPayload implements ZQUserPayload {
    private User.InvitationStatus invitationStatus;
    private User.ActivityStatus activityStatus;
    private long loginUserZuid;
    private long sharedUserZuid;
    private ZQUserConsumerConstants.ProducerSource producerSource;
    private ZQUserPermissionInfo userPermission;
    private List<ApplicationInfo> upsertApplicationInfoList;
    private List<Long> unassignApplicationList;
    private ZQUserPayload.ZQUserOperation zqUserOperation;

    /**
     * Private so that Builder.build is the only way to create an instance.
     */
    private ZQV6UserPayload(){}

    /**
     * Each call gives a fresh Builder whose zuids start at 0 and whose object fields start as
     * null.
     */
    public static ZQV6UserPayload.Builder newBuilder(){
        return new ZQV6UserPayload.Builder();
    }

    @Override
    public long getLoginUserZuid() {
        return loginUserZuid;
    }

    @Override
    public long getSharedUserZuid() {
        return sharedUserZuid;
    }

    @Override
    public ZQUserConsumerConstants.ProducerSource getProducer() {
        return producerSource;
    }

    @Override
    public ZQUserPermissionInfo getUserPermission() {
        return userPermission;
    }

    @Override
    public List<ApplicationInfo> getUpsertApplicationInfoList() {
        // Returns the exact list handed to the builder, or null if withUserUpsertApplicationInfo
        // was never called.
        return upsertApplicationInfoList;
    }

    @Override
    public List<Long> getUnassignApplicationList() {
        // Returns the builder's list reference itself, so any later change to that list shows
        // here; null if never set.
        return unassignApplicationList;
    }

    @Override
    public User.InvitationStatus getInvitationStatus() {
        return invitationStatus;
    }

    @Override
    public User.ActivityStatus getActivityStatus() {
        return activityStatus;
    }

    @Override
    public ZQUserOperation getZQUserOperation() {
        return zqUserOperation;
    }

    /**
     * Values stay in the builder between calls, so one builder can produce several payloads that
     * share the same list objects.
     */
    public static class Builder{
        private User.InvitationStatus invitationStatus;
        private User.ActivityStatus activityStatus;
        private long loginUserZuid;
        private long sharedUserZuid;
        private ZQUserConsumerConstants.ProducerSource producerSource;
        private ZQUserPermissionInfo userPermission;
        private ZQUserPayload.ZQUserOperation zqUserOperation;
        private List<ApplicationInfo> upsertApplicationInfoList;
        private List<Long> unassignApplicationList;

        private Builder(){}

        /**
         * Each with-method overwrites its field and returns this for chaining, so the last call
         * for a field wins.
         */
        public ZQV6UserPayload.Builder withLoginUserZuid(long loginUserZuid){
            this.loginUserZuid = loginUserZuid;
            return this;
        }

        public ZQV6UserPayload.Builder withUserPermission(ZQUserPermissionInfo userPermission){
            this.userPermission = userPermission;
            return this;
        }

        public ZQV6UserPayload.Builder withUserUpsertApplicationInfo(List<ApplicationInfo> upsertApplicationInfoList){
            this.upsertApplicationInfoList = upsertApplicationInfoList;
            return this;
        }

        public ZQV6UserPayload.Builder withUnassignApplication(List<Long> unassignApplicationList){
            this.unassignApplicationList = unassignApplicationList;
            return this;
        }

        public ZQV6UserPayload.Builder withActivityStatus(User.ActivityStatus activityStatus){
            this.activityStatus = activityStatus;
            return this;
        }

        public ZQV6UserPayload.Builder withInvitationStatus(User.InvitationStatus invitationStatus){
            this.invitationStatus = invitationStatus;
            return this;
        }

        /**
         * The shared zuid, producer and operation are arguments, so every payload receives them,
         * but none is checked for null. Example: newBuilder().withLoginUserZuid(5).build(7, src,
         * op) yields login 5, shared 7, and null lists, permission and statuses.
         */
        public ZQV6UserPayload build(long sharedUserZuid, ZQUserConsumerConstants.ProducerSource producerSource, ZQUserPayload.ZQUserOperation zqUserOperation){
            ZQV6UserPayload zqv6UserPayload = new ZQV6UserPayload();
            zqv6UserPayload.sharedUserZuid = sharedUserZuid;
            zqv6UserPayload.producerSource = producerSource;
            zqv6UserPayload.loginUserZuid = this.loginUserZuid;
            zqv6UserPayload.userPermission = this.userPermission;
            zqv6UserPayload.upsertApplicationInfoList = this.upsertApplicationInfoList;
            zqv6UserPayload.unassignApplicationList = this.unassignApplicationList;
            zqv6UserPayload.invitationStatus = this.invitationStatus;
            zqv6UserPayload.activityStatus = this.activityStatus;
            zqv6UserPayload.zqUserOperation = zqUserOperation;
            return zqv6UserPayload;
        }
    }
}
