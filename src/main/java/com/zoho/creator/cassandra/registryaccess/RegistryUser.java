/*
 * Identifies a user by creator space id, registry id and zuid, for use as a map key or in sorted
 * collections. The fields are final and have no setters. Equality and hashing cover all three ids
 * and allow nulls, while ordering compares the creator space id first, then the registry id, then
 * the zuid.
 */
package com.zoho.creator.cassandra.registryaccess;

import java.util.Objects;

public class RegistryUser implements Comparable< RegistryUser >
{
    private final Long creatorSpaceId;
    private final Long registryId;
    private final Long zuid;

    public RegistryUser ( Long creatorSpaceId, Long registryId, Long zuid )
    {
        this.creatorSpaceId = creatorSpaceId;
        this.registryId = registryId;
        this.zuid = zuid;
    }

    public Long getCreatorSpaceId ()
    {
        return creatorSpaceId;
    }

    public Long getRegistryId ()
    {
        return registryId;
    }

    public Long getZuid ()
    {
        return zuid;
    }

    @Override
    public boolean equals ( Object o )
    {
        if ( this == o )
            return true;
        // Comparing exact classes means an instance of a subclass never equals a RegistryUser,
        // even when the ids match.
        if ( o == null || getClass() != o.getClass() )
            return false;
        RegistryUser that = ( RegistryUser ) o;
        return Objects.equals( creatorSpaceId, that.creatorSpaceId ) && Objects.equals( registryId, that.registryId )
            && Objects.equals( zuid, that.zuid );
    }

    @Override
    public int hashCode ()
    {
        return Objects.hash( creatorSpaceId, registryId, zuid );
    }

    @Override
    public int compareTo ( RegistryUser o )
    {
        // Unlike equals, this calls methods on its own and the argument's fields, so a null id or
        // a null argument throws NullPointerException; for example, (1,5,9) against (1,7,2) ties
        // on the first id and returns a negative value because 5 < 7.
        if ( !creatorSpaceId.equals( o.creatorSpaceId ) )
        {
            return creatorSpaceId.compareTo( o.creatorSpaceId );
        }

        if ( !registryId.equals( o.registryId ) )
        {
            return registryId.compareTo( o.registryId );
        }

        if ( !zuid.equals( o.zuid ) )
        {
            return zuid.compareTo( o.zuid );
        }

        return 0;
    }
}
