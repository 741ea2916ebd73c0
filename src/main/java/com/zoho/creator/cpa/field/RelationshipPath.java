package com.zoho.creator.cpa.field;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.Arrays;
import java.util.Map;

/**
 * It represents the relationship path of the ComponentField instance.
 *
 * @see ComponentField for more details
 */
public class RelationshipPath {
    /**
     * This variable holds the ids of related form components.
     *
     * @deprecated use {@link #relations}
     */
    @Deprecated
    private Long[] pathCompIds;

    private final Relation[] relations;

    /**
     * This method is used to get the instance.
     *
     * @param pathCompIds The array of form Component related ids.
     * @return The RelationshipPath class instance.
     * @throws DataValidationException if the argument is not valid as required
     * @throws LimitationException     on exceeding the required limit.
     * @deprecated use {@link #RelationshipPath(Relation...)} instead
     */
    @Deprecated
    public static RelationshipPath getInstance(Long... pathCompIds) throws DataValidationException, LimitationException {
        // Each id is resolved through the deprecated proxy and the raw ids are kept for
        // getPathCompIds. The length limit applies to the resolved relations, and a null id array
        // throws in Arrays.stream before the constructor's check.
        RelationshipPath relationshipPath = new RelationshipPath(Arrays.stream(pathCompIds).map(FormRelation::getInstance).toArray(Relation[]::new));
        relationshipPath.pathCompIds = pathCompIds;
        return relationshipPath;
    }

    /**
     * This is the constructor to get the instance.
     *
     * @param relations The array of relations forming the path, at most three.
     * @throws DataValidationException if the argument is not valid as required
     * @throws LimitationException     on exceeding the required limit.
     */
    public RelationshipPath(Relation... relations) throws DataValidationException, LimitationException {
        // A path holds one to three relations; null or empty is rejected with the zero-length
        // code.
        if (relations == null || relations.length == 0) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.LENGTH_OR_SIZE_IS_ZERO,
                    "Number of Relations in the RelationshipPath");
        }
        // Four or more relations raise LimitationException. For example, length 4 gives
        // relPathLength 4 and maxAllowedRelations 3 in the error info.
        if (relations.length > 3) {
            String[] keys = {"field", "relPathLength", "maxAllowedRelations"};
            Object[] values = {relations, relations.length, 3};
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
            throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_PROVIDED_IN_REL_PATH_EXCEEDED, errorInfo);
        }
        // Stored as given, not copied; null elements are not checked.
        this.relations = relations;
    }

    /**
     * This is the Method to get the pathCompIds.
     *
     * @return The pathCompIds present in this class.
     * @deprecated use {@link RelationshipPath#getRelations}
     */
    @Deprecated
    public Long[] getPathCompIds() {
        // Null unless the path was built through getInstance(Long...).
        return pathCompIds;
    }

    public Relation[] getRelations() {
        return relations;
    }

    /**
     * Always between 1 and 3, as enforced by the constructor.
     */
    public int length() {
        return relations.length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelationshipPath that = (RelationshipPath) o;
        // Compares relations element by element with Relation.equals; pathCompIds is ignored, so a
        // path built from ids equals one built from the same relations.
        return Arrays.equals(relations, that.relations);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(relations);
    }

    @Override
    public String toString() {
        return CPAObjectProvider.getInstance().getToStringBuilderInstance().toStringRelationshipPath(this);
    }

}
