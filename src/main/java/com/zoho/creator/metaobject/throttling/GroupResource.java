/*
 * A resource identified by a URL group name, equal to any other GroupResource with the same name,
 * null included.
 */
package com.zoho.creator.metaobject.throttling;

import java.util.Objects;

public class GroupResource implements Resource {
    /**
     * Package-private, so same-package code can reassign it; changing it after use as a map key
     * changes its hash.
     */
    String urlGroup ;
    public GroupResource(String urlGroup) {
        this.urlGroup=urlGroup;
    }

    public String getUrlGroup() {
        return urlGroup;
    }

    @Override
    public boolean equals(Object obj){
        if(this==obj)
            return true;
        if(!(obj instanceof GroupResource)){
            return false;
        }
        GroupResource that = (GroupResource) obj;
        return Objects.equals(urlGroup,that.urlGroup);
    }
    @Override
    public int hashCode(){
        return Objects.hash(urlGroup);
    }
}
