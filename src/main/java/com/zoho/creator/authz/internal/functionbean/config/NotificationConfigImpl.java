/*
 * Describes how a user is notified: whether email is sent, plus an optional custom message. The
 * email choice is fixed when the builder is created and the message is added later. build()
 * validates the pair before copying both into a new instance.
 */
package com.zoho.creator.authz.internal.functionbean.config;

import com.zoho.creator.authz.functionbean.config.NotificationConfig;

public class NotificationConfigImpl implements NotificationConfig {

    private boolean shouldNotifyViaEmail;
    private String customMessage;

    private NotificationConfigImpl() {

    }

    public static NotificationConfigImpl.Builder newBuilder(boolean shouldNotifyViaEmail) {
        return new NotificationConfigImpl.Builder(shouldNotifyViaEmail);
    }

    @Override
    public boolean shouldNotifyViaEmail() {
        return shouldNotifyViaEmail;
    }

    @Override
    public String getCustomMessage() {
        return customMessage;
    }


    public static class Builder {

        /**
         * Final because it is supplied through newBuilder(boolean) and cannot change once the
         * builder exists.
         */
        private final boolean shouldNotifyViaEmail;
        private String customMessage = null;


        private Builder(boolean shouldNotifyViaEmail) {
            this.shouldNotifyViaEmail = shouldNotifyViaEmail;
        }


        public NotificationConfigImpl.Builder withCustomMessage(String customMessage) {
            this.customMessage      =   customMessage;
            return this;
        }


        public NotificationConfig build() {
            // Validation runs first, so an invalid combination throws before any instance is made.
            this.validate();

            NotificationConfigImpl notificationConfig   =       new NotificationConfigImpl();
            notificationConfig.shouldNotifyViaEmail       =   this.shouldNotifyViaEmail;
            notificationConfig.customMessage            =   this.customMessage;
            return notificationConfig;
        }

        /**
         * With email off, only a null message passes. For example,
         * newBuilder(false).withCustomMessage("hi").build() throws IllegalArgumentException, while
         * newBuilder(true) accepts any message, including null.
         */
        public void validate() {
            if(!this.shouldNotifyViaEmail) {
                if(this.customMessage != null) {
                    throw new IllegalArgumentException("Without enabling email notification, custom message is not required");
                }
            }
        }

    }
}
