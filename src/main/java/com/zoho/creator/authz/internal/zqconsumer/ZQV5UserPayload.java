/*
 * Carries one user change for the queue consumer: who made it, which user it concerns, where it
 * came from, what operation it is, and optional permission, application and status details.
 * Instances are made only through Builder, because the constructor is private and there are no
 * setters. Optional fields are set with the with-methods, and the three required values are passed
 * to build. Once built, each getter returns exactly what the builder held at that moment.
 */
package com.zoho.creator.authz.internal.zqconsumer;

import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.zqconsumer.ApplicationInfo;
import com.zoho.creator.authz.zqconsumer.ZQUserConsumerConstants;
import com.zoho.creator.authz.zqconsumer.ZQUserPayload;
import com.zoho.creator.authz.zqconsumer.ZQUserPermissionInfo;

import java.util.List;

public class ZQV5UserPayload implements ZQUserPayload {
    private User.InvitationStatus invitationStatus;
    private User.ActivityStatus activityStatus;
    private long loginUserZuid;
    private long sharedUserZuid;
    private ZQUserConsumerConstants.ProducerSource producerSource;
    private ZQUserPayload.ZQUserOperation zqUserOperation;
    private ZQUserPermissionInfo userPermission;
    private List<ApplicationInfo> upsertApplicationInfoList;
    private List<Long> unassignApplicationList;

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private ZQV5UserPayload(){}

    /**
     * Each call returns a fresh Builder with every field unset: 0 for the login ZUID and null for
     * all the rest.
     */
    public static Builder newBuilder(){
        return new Builder();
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
        // Returns the list reference given to the builder, not a copy, so changes made to that
        // list after build show up here.
        return upsertApplicationInfoList;
    }

    @Override
    public List<Long> getUnassignApplicationList() {
        // Null unless withUnassignApplication was called; otherwise the caller's own list object.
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
    public ZQUserPayload.ZQUserOperation getZQUserOperation(){
        return zqUserOperation;
    }

    public static class Builder{
        private long loginUserZuid;
        private long sharedUserZuid;
        private ZQUserConsumerConstants.ProducerSource producerSource;
        private ZQUserPayload.ZQUserOperation zqUserOperation;
        private ZQUserPermissionInfo userPermission;
        private List<ApplicationInfo> upsertApplicationInfoList;
        private List<Long> unassignApplicationList;
        private User.InvitationStatus invitationStatus;
        private User.ActivityStatus activityStatus;

        private Builder(){}

        /**
         * Returns this so calls can be chained. If this is never called, the payload's login ZUID
         * stays 0.
         */
        public Builder withLoginUserZuid(long loginUserZuid){
            this.loginUserZuid = loginUserZuid;
            return this;
        }

        public Builder withUserPermission(ZQUserPermissionInfo userPermission){
            this.userPermission = userPermission;
            return this;
        }

        /**
         * Stores the reference as given, so a null or empty list passes through to the payload
         * unchanged.
         */
        public Builder withUserUpsertApplicationInfo(List<ApplicationInfo> upsertApplicationInfoList){
            this.upsertApplicationInfoList = upsertApplicationInfoList;
            return this;
        }

        public Builder withUnassignApplication(List<Long> unassignApplicationList){
            this.unassignApplicationList = unassignApplicationList;
            return this;
        }

        public Builder withActivityStatus(User.ActivityStatus activityStatus){
            this.activityStatus = activityStatus;
            return this;
        }

        public Builder withInvitationStatus(User.InvitationStatus invitationStatus){
            this.invitationStatus = invitationStatus;
            return this;
        }

        /**
         * The required values are parameters rather than with-methods, so a payload cannot be
         * built without them. The optional fields are copied from the builder as they stand, and
         * lists are copied by reference. Calling build twice gives two payloads that share the
         * same list objects, and later with-calls do not change payloads already built.
         */
        public ZQV5UserPayload build(long sharedUserZuid, ZQUserConsumerConstants.ProducerSource producerSource, ZQUserPayload.ZQUserOperation zqUserOperation){
            ZQV5UserPayload zqv5UserPayload = new ZQV5UserPayload();
            zqv5UserPayload.sharedUserZuid = sharedUserZuid;
            zqv5UserPayload.producerSource = producerSource;
            zqv5UserPayload.loginUserZuid = loginUserZuid;
            zqv5UserPayload.zqUserOperation = zqUserOperation;
            zqv5UserPayload.userPermission = userPermission;
            zqv5UserPayload.upsertApplicationInfoList = upsertApplicationInfoList;
            zqv5UserPayload.unassignApplicationList = unassignApplicationList;
            zqv5UserPayload.invitationStatus = invitationStatus;
            zqv5UserPayload.activityStatus = activityStatus;
            return zqv5UserPayload;
        }
    }
}
