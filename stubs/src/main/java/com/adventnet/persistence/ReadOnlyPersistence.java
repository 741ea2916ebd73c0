package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;

import java.util.List;

// Stand-in for the maker's read-only persistence contract.
public interface ReadOnlyPersistence {
    DataObject get(SelectQuery query) throws DataAccessException;

    DataObject get(String tableName, Criteria criteria) throws DataAccessException;

    DataObject get(String tableName, Row condition) throws DataAccessException;

    DataObject constructDataObject() throws DataAccessException;

    /** Rows of the tables (joined along their foreign keys, first table the base) that meet the criteria. */
    DataObject get(List tableNames, Criteria criteria) throws DataAccessException;

    /** As get(List, Criteria); the optional tables are outer-joined. */
    DataObject get(List tableNames, List optionalTableNames, Criteria criteria) throws DataAccessException;

    DataObject get(List tableNames, Row condition) throws DataAccessException;

    /** Rows matching any of the condition rows. */
    DataObject get(List tableNames, List conditions) throws DataAccessException;

    DataObject getForPersonality(String personalityName, Criteria criteria) throws DataAccessException;

    DataObject getForPersonality(String personalityName, Row condition) throws DataAccessException;

    DataObject getForPersonality(String personalityName, List conditions) throws DataAccessException;

    DataObject getForPersonalities(List personalityNames, Criteria criteria) throws DataAccessException;

    DataObject getForPersonalities(List personalityNames, Row condition) throws DataAccessException;

    DataObject getForPersonalities(List personalityNames, List conditions) throws DataAccessException;

    /** As getForPersonalities(List, Criteria); the tables of the optional personalities are outer-joined. */
    DataObject getForPersonalities(List personalityNames, List optionalPersonalityNames, Criteria criteria) throws DataAccessException;
}
