/*
 * Numeric authentication type codes, split into internal and external families that share the
 * AuthTypeVariant interface, so a stored integer can be turned back into either family with
 * fromValue.
 */
package com.zoho.creator.iengine.constants;

public class AuthType {
    public interface AuthTypeVariant {
        int getValue();

        boolean isInternalType();
    }

    public enum Internal implements AuthTypeVariant {
        ISC_TICKET(0),
        ORG_OAUTH(2),
        USER_OAUTH(3),
        USER_TICKET(4);

        private int type;

        Internal(int type) {
            this.type = type;
        }

        @Override
        public int getValue() {
            return this.type;
        }

        @Override
        public boolean isInternalType() {
            return true;
        }
    }

    public enum External implements AuthTypeVariant {
        OAUTH_1(21),
        OAUTH_2(22),
        BASIC_AUTH(23),
        API_KEY(24);

        private int type;

        External(int type) {
            this.type = type;
        }

        @Override
        public int getValue() {
            return this.type;
        }

        @Override
        public boolean isInternalType() {
            return false;
        }
    }

    /**
     * Null gives null. Otherwise the external constants are scanned before the internal ones, and
     * since no code appears in both, the order doesn't change the result. For example, 22 gives
     * External.OAUTH_2, 0 gives Internal.ISC_TICKET, and 1, which no constant uses, throws
     * IllegalArgumentException.
     */
    public static AuthTypeVariant fromValue(Integer authType) {
        if (authType == null) {
            return null;
        } else {
            for (External type : External.values()) {
                if (type.getValue() == authType) {
                    return type;
                }
            }

            for (Internal type : Internal.values()) {
                if (type.getValue() == authType) {
                    return type;
                }
            }

            throw new IllegalArgumentException("Invalid AuthType : " + authType);
        }
    }
}
