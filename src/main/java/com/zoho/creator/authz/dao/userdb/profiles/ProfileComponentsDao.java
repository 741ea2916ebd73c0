/*
 * Shared data-access object for the link between a profile and a page component, including the
 * permissions string stored on that link. getInstance creates the implementation lazily and only
 * once. insert and update take a ProfileComponentsBean. One delete method takes a page id and the
 * other a page component id, and update and both deletes return an int to the caller.
 */
package com.zoho.creator.authz.dao.userdb.profiles;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.dao.userdb.profiles.ProfileComponentsDaoImpl;

import java.util.Objects;

public abstract class ProfileComponentsDao implements Singleton {

    private static final SingletonEncapsulate<ProfileComponentsDao> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static ProfileComponentsDao getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ProfileComponentsDaoImpl::new);
    }

    public abstract void insert(ProfileComponentsBean profileComponentsBean) throws DataAccessException;

    public abstract int update(ProfileComponentsBean profileComponentsBean) throws DataAccessException;

    public abstract int delete(long pageId) throws DataAccessException;

    public abstract int deleteComponent(long pageComponentId) throws DataAccessException;

    /**
     * Value object identified by profile id and page component id. Both ids are fixed at
     * construction; permissions can be set later.
     */
    public static final class ProfileComponentsBean {

        private final long profileId;

        private final long pageComponentId;

        /**
         * Stays null when the two-argument constructor is used.
         */
        private String permissions;

        public ProfileComponentsBean(long profileId, long pageComponentId) {
            this.profileId = profileId;
            this.pageComponentId = pageComponentId;
        }

        public ProfileComponentsBean(long profileId, long pageComponentId, String permissions) {
            this.profileId = profileId;
            this.pageComponentId = pageComponentId;
            this.permissions = permissions;
        }

        public long getProfileId() {
            return profileId;
        }

        public long getPageComponentId() {
            return pageComponentId;
        }

        public String getPermissions() {
            return permissions;
        }

        /**
         * Returns this so calls can be chained, e.g. new ProfileComponentsBean(1,
         * 2).setPermissions(p) gives back the same bean.
         */
        public ProfileComponentsBean setPermissions(String permissions) {
            this.permissions = permissions;
            return this;
        }

        @Override public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Uses an exact class match rather than instanceof; the class is final, so no subclass
            // can reach this point.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ProfileComponentsBean that = (ProfileComponentsBean) o;
            // All three fields count, so two beans with the same profile and component but
            // different permissions are not equal; Objects.equals treats two null permissions as
            // equal.
            return profileId == that.profileId && pageComponentId == that.pageComponentId && Objects.equals(permissions, that.permissions);
        }

        @Override public int hashCode() {
            // Hashes the same three fields that equals compares, so equal beans produce equal hash
            // codes.
            return Objects.hash(profileId, pageComponentId, permissions);
        }

        @Override public String toString() {
            return "ProfileComponentBean{" + "profileId=" + profileId + ", pageComponentId=" + pageComponentId + ", permissions='" + permissions + '\'' + '}';
        }

    }

}
