package com.zoho.creator.delugecpa.interfaces;

import com.zoho.creator.cpa.exception.CPAException;

import java.util.Iterator;
import java.util.Optional;

/**
 * Interface representing a set of entites inside Deluge
 */
public interface DelugeEntitySet extends AutoCloseable {

    /**
     * Form ID of the set. Entities come back wrapped in Optional, so callers of getEntities must
     * handle empty elements.
     */
    Long getFormId();
    /**
     * Returns the number of entities in the set
     * @return Returns the number of entities in the set
     */
    int size();

    /**
     * Returns an iterator to loop through all entities inside this set
     * @return Returns an iterator to loop through all entities inside this set
     * @throws CPAException If the entities cannot be read
     */
    Iterator<Optional<DelugeEntity>> getEntities() throws CPAException;


}
