package com.zoho.creator.entitymodel.appcreator;

public class Record_Post implements com.zoho.creator.entitymodel.Entity
    ,java.io.Externalizable
{
    /**
     * @serial
     */
    static final long serialVersionUID = 1064202202L;

    /**
     * Cached hashcode value of the entity; -1 while not yet computed.
     */
    private int hashCode = -1;

    /**
     * Reference to the parent of this entity.
     */
    private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

    /**
     * This constructor is used when the bean is created through reflection.
     */
    public Record_Post ()
    {
        // Externalizable deserialization calls this public no-arg constructor before readExternal.
        // parentDataSet stays null until setParentDataSet is called.
        hashCode = -1;
    }

    public Record_Post (com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        this.parentDataSet =  parentDataSet;
        hashCode = -1;
    }

    /**
     * Only the three column values are copied, and the Long references are shared. postIdBean and
     * formIdBean start out null, so updateRelations must run against the new data set to link
     * them.
     */
    public Record_Post (com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Record_Post b)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        this.postId = b.getPostId();
        this.formId = b.getFormId();
        this.recordLinkId = b.getRecordLinkId();
    }
        
    /**
     * This key is used for lookups by POST_ID. It holds a primitive long, so equality is by value.
     * Its hash is Long.hashCode(postId), computed once. That is one more than Record_Post.hashCode
     * gives for the same postId: 10 against 9 for postId 10.
     */
    public static class RecordPostEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
    {
        private final int hashCode;
        private final long postId;

        public RecordPostEntityKey ( long postId )
        {
            this.postId = postId;
            this.hashCode = Long.hashCode(postId);
        }

        @Override
        public boolean equals( Object object )
        {
            if (this == object)
            {
                return true;
            }
            // The getClass comparison means an instance of a subclass never equals a
            // RecordPostEntityKey.
            if ( object == null || getClass() != object.getClass() )
            {
                return false;
            }
            RecordPostEntityKey passedEntityKey = (RecordPostEntityKey) object;
            if (postId != passedEntityKey.postId) return false;
            return true;
        }

        @Override
        public int hashCode()
        {
            return this.hashCode;
        }

        public String toString()
        {
            // Renders as "[42]" for postId 42.
            return "["+postId+"]";
        }
    }

    /**
     * The copy belongs to the given data set and has no relation beans until updateRelations runs
     * there.
     */
    public com.zoho.creator.entitymodel.Entity getCopy( com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
    {
        return new Record_Post(parentDataSet, this);
    }

    /**
     * This method is used to fetch the table name of this entity
     * @return Table name of this entity
     */
    public String getTableNameInDataBase() {
        return "Record_Post";
    }

    /**
     * This method is used to fetch the EntityDataSet which
     * contains this entity.
     * @return The EntityDataset containing this entitiy.
     */
    public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    /**
     * This method is used to set the EntityDataSet which
     * contains this entity.
     * @param parentDataSet The EntityDataset containing this entitiy.
     */
    public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * postId is unboxed to build the key, so calling this while postId is null throws
     * NullPointerException.
     */
    public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
        return new RecordPostEntityKey(postId);
    }

    /**
     * This method is used to create a row object holding the primary key value of this entity.
     * @return com.adventnet.persistence.Row object with the primary key value of this entity.
     */
    public com.adventnet.persistence.Row getRowWithPK() {
        // Only POST_ID is set. FORM_ID and RECORD_LINK_ID are not carried into the row.
        com.adventnet.persistence.Row row  = new com.adventnet.persistence.Row("Record_Post");
        row.set("POST_ID", postId);
        return row;
    }

    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        com.adventnet.ds.query.Column POST_IDColumn = new com.adventnet.ds.query.Column("Record_Post", "POST_ID");
        pkCriteria = new com.adventnet.ds.query.Criteria(POST_IDColumn, postId, 0);
        return pkCriteria;
    }

    /**
     * This holds the single primary key column. isPrimaryKey and getPKColumnDetails both read this
     * array.
     */
    private static String[] pkColumns = new String[] {
        "POST_ID"
    };

    private java.lang.Long postId
    ;
    private java.lang.Long formId
    ;
    private java.lang.Long recordLinkId
    ;

    private com.zoho.creator.entitymodel.appcreator.Post postIdBean;
    private com.zoho.creator.entitymodel.appcreator.Form formIdBean;

    /**
     * This method is to get the column details of the primary key constraint of this entity.
     * @return String array containing primary key column names.
     */
    public static String[] getPKColumnDetails() {
        // The shared static array itself is returned, so a caller that writes to it changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    /**
     * This method is to check whether the column/s is/are primary key constraint of this entity.
     * Example: entity table contains primary key of userName and userId.
     * In this case, the attribute userName is sufficient to identify a particular row.
     * So to check whether userName alone column is primary, here is the method.
     * @param attributeNames Name of the attribute/s to be checked
     * @return True if the condition is satisfied else False
     */
    public static boolean isPrimaryKey (String ... attributeNames)
    {
        // Every name must be a primary key column, matched exactly and case-sensitively. With no
        // names the loop does not run and the result is true. A null array throws
        // NullPointerException.
        for(int i = 0 ; i < attributeNames.length ; i++ )
        {
            if (!org.apache.commons.lang.ArrayUtils.contains(pkColumns,attributeNames[i]))
                return false;
        }
        return true;
    }

    public Object get (String attributeName)
    {
        // Takes database column names, not bean property names. An unknown name returns null, the
        // same as a column whose value is null.
        if("POST_ID".equals(attributeName)) return getPostId();
        if("FORM_ID".equals(attributeName)) return getFormId();
        if("RECORD_LINK_ID".equals(attributeName)) return getRecordLinkId();
    
        return null;
    }

    /**
     * This method is to set value to postId
     * @param postId Value that should be given to postId
     */
    public void setPostId(Long postId) {
        this.postId = postId;
        this.hashCode = -1;
    }

    /**
     * This method is to get value to postId
     * @return value the value that should be taken to postId
     */
    public Long getPostId() {
        return postId;
    }
    /**
     * This method is to set value to formId
     * @param formId Value that should be given to formId
     */
    public void setFormId(Long formId) {
        this.formId = formId;
    }

    /**
     * This method is to get value to formId
     * @return value the value that should be taken to formId
     */
    public Long getFormId() {
        return formId;
    }
    /**
     * This method is to set value to recordLinkId
     * @param recordLinkId Value that should be given to recordLinkId
     */
    public void setRecordLinkId(Long recordLinkId) {
        this.recordLinkId = recordLinkId;
    }

    /**
     * This method is to get value to recordLinkId
     * @return value the value that should be taken to recordLinkId
     */
    public Long getRecordLinkId() {
        return recordLinkId;
    }

    public void setPostIdBean (com.zoho.creator.entitymodel.appcreator.Post postIdBean)
    {
        this.postIdBean = postIdBean;
    }

    public com.zoho.creator.entitymodel.appcreator.Post getPostIdBean()
    {
        return postIdBean;
    }

    public void setFormIdBean (com.zoho.creator.entitymodel.appcreator.Form formIdBean)
    {
        this.formIdBean = formIdBean;
    }

    public com.zoho.creator.entitymodel.appcreator.Form getFormIdBean()
    {
        return formIdBean;
    }


    public static org.apache.commons.collections.Predicate getPKPredicate ( Long postId )
    {
        return org.apache.commons.collections.PredicateUtils.allPredicate (
            new org.apache.commons.collections.Predicate[]
            {
                postIdEqual(postId)
            }
        );
    }

    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
    {
        // A null row is ignored and leaves the entity unchanged. A row from another table throws
        // IllegalArgumentException.
        if( row == null )
            return;
        if( !row.getOriginalTableName().equals(this.getTableNameInDataBase()) )
            throw new IllegalArgumentException("Tablenames do not match");
        // All three columns are overwritten, null values included. Each value must be a Long or
        // null, otherwise ClassCastException is thrown.
        setPostId((Long)row.get("POST_ID"));
        setFormId((Long)row.get("FORM_ID"));
        setRecordLinkId((Long)row.get("RECORD_LINK_ID"));
    }

    public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
    {
        if( row == null )
            return;
        // A table mismatch throws IllegalArgumentException, not the declared SQLException.
        if( !row.getTableName().equals(this.getTableNameInDataBase()) )
            throw new IllegalArgumentException("Table names do not match");

        // Indexes 0, 1 and 2 are POST_ID, FORM_ID and RECORD_LINK_ID in that order, the same order
        // get and toString use.
        if(row.allColumnValuesPresent())
        {
            setPostId((java.lang.Long)row.get(0));
            setFormId((java.lang.Long)row.get(1));
            setRecordLinkId((java.lang.Long)row.get(2));
        }
        else
        {
            // For a partial row only the present columns are overwritten, so fields missing from
            // the row keep their current values.
            if(row.isColumnValuePresent(0))
                setPostId((java.lang.Long)row.get(0));
            if(row.isColumnValuePresent(1))
                setFormId((java.lang.Long)row.get(1));
            if(row.isColumnValuePresent(2))
                setRecordLinkId((java.lang.Long)row.get(2));
        }
    }

    /**
     * This method is used to update relations of this entity from the parent EntityDataSet.
     * It does this by fetching the relatives using the attribute values of this entity.
     * The relatives are set and the index is updated.
     */
    public void updateRelations()
    {
        // parentDataSet must be set whenever postId or formId is non-null, since both lookups go
        // through it. When no related entity is found, the existing bean and relation index are
        // left as they were, not cleared.
        com.zoho.creator.entitymodel.appcreator.Post recordPostFk1Entity = null;
        if(this.postId != null)
        {
            // If POST_ID alone is Post's primary key, the lookup goes by key. Otherwise it goes
            // through a predicate on Post.
            if(com.zoho.creator.entitymodel.appcreator.Post.isPrimaryKey( "POST_ID"))
            {
                com.zoho.creator.entitymodel.appcreator.Post.PostEntityKey key = new com.zoho.creator.entitymodel.appcreator.Post.PostEntityKey(postId.longValue());
                recordPostFk1Entity = (com.zoho.creator.entitymodel.appcreator.Post)this.parentDataSet.getEntity("Post", key);
            }
            else
            {
                com.zoho.creator.entitymodel.BeanPredicate recordPostFk1Predicate =
                    com.zoho.creator.entitymodel.appcreator.Post.postIdEqual(postId);
                recordPostFk1Entity = (com.zoho.creator.entitymodel.appcreator.Post)this.parentDataSet.getEntity(recordPostFk1Predicate);
            }
        }
        if(recordPostFk1Entity != null)
        {
            this.setPostIdBean( recordPostFk1Entity );
            // The bean is set first, then this entity is registered in the data set's relation
            // index under POST_ID for the Post found.
            this.parentDataSet.updateRelationIndex(recordPostFk1Entity,this,"POST_ID");
        }
        com.zoho.creator.entitymodel.appcreator.Form recordPostFk2Entity = null;
        if(this.formId != null)
        {
            // The same choice as for Post: a key lookup when FORM_ID alone is Form's primary key,
            // a predicate search otherwise.
            if(com.zoho.creator.entitymodel.appcreator.Form.isPrimaryKey( "FORM_ID"))
            {
                com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form.FormEntityKey(formId.longValue());
                recordPostFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form)this.parentDataSet.getEntity("Form", key);
            }
            else
            {
                com.zoho.creator.entitymodel.BeanPredicate recordPostFk2Predicate =
                    com.zoho.creator.entitymodel.appcreator.Form.formIdEqual(formId);
                recordPostFk2Entity = (com.zoho.creator.entitymodel.appcreator.Form)this.parentDataSet.getEntity(recordPostFk2Predicate);
            }
        }
        if(recordPostFk2Entity != null)
        {
            this.setFormIdBean( recordPostFk2Entity );
            // Registered under FORM_ID, separately from the POST_ID relation above, so each
            // relation is indexed on its own.
            this.parentDataSet.updateRelationIndex(recordPostFk2Entity,this,"FORM_ID");
        }
    }
    /**
     * Op codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or equal, 5
     * greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, including 2 and 3, returns
     * false, and so does an unknown attribute name.
     */
    public boolean evaluate(String attributeName, Object attributeValue, int op) {
        if("POST_ID".equals(attributeName))
        {
            switch (op)
            {
                case 0 :
                    // Equality compares against the raw Object, so no cast is applied and a value
                    // of any type is accepted.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getPostId(),attributeValue);

                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getPostId(),attributeValue);

                case 4 :
                    // Range comparisons cast the value to Long, and in and not in cast it to
                    // Collection. A value of another type throws ClassCastException.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getPostId(),(java.lang.Long)attributeValue);

                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getPostId(),(java.lang.Long)attributeValue);

                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getPostId(),(java.lang.Long)attributeValue);

                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getPostId(),(java.lang.Long)attributeValue);

                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getPostId(),(java.util.Collection)attributeValue);

                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getPostId(),(java.util.Collection)attributeValue);

                default :
                    return false;

            }
        }
        else if("FORM_ID".equals(attributeName))
        {
            switch (op)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFormId(),attributeValue);

                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFormId(),attributeValue);

                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(java.lang.Long)attributeValue);

                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFormId(),(java.lang.Long)attributeValue);

                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(java.lang.Long)attributeValue);

                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFormId(),(java.lang.Long)attributeValue);

                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFormId(),(java.util.Collection)attributeValue);

                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFormId(),(java.util.Collection)attributeValue);

                default :
                    return false;

            }
        }
        else if("RECORD_LINK_ID".equals(attributeName))
        {
            switch (op)
            {
                case 0 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getRecordLinkId(),attributeValue);

                case 1 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getRecordLinkId(),attributeValue);

                case 4 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getRecordLinkId(),(java.lang.Long)attributeValue);

                case 5 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getRecordLinkId(),(java.lang.Long)attributeValue);

                case 6 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getRecordLinkId(),(java.lang.Long)attributeValue);

                case 7 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getRecordLinkId(),(java.lang.Long)attributeValue);

                case 8 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getRecordLinkId(),(java.util.Collection)attributeValue);

                case 9 :
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getRecordLinkId(),(java.util.Collection)attributeValue);

                default :
                    return false;

            }
        }

        // Reached only for an attribute name that is none of the three columns.
        return false;
    }

    /**
     * Equality rests on postId alone, matching hashCode. formId, recordLinkId and the relation
     * beans are ignored, and two entities whose postId is null compare equal. This uses
     * instanceof, unlike the key class, so a subclass instance can equal a Record_Post.
     */
    public boolean equals( Object object )
    {
        if (object == null) return false;
        if (this == object) return true;
        if (!(object instanceof Record_Post)) return false;
        Record_Post passedRecord_Post = (Record_Post) object ;

        boolean isPassedPostIdNull = (passedRecord_Post.getPostId() == null);
        boolean isThisPostIdNull =(this.postId == null);
        if( !isPassedPostIdNull && !isThisPostIdNull )
        {
            if (!passedRecord_Post.getPostId().equals(this.postId)) return false;
        }
        else if( isPassedPostIdNull != isThisPostIdNull ) return false;

        return true;
    }

    /**
     * The cache starts at -1 and the postId hash is added to it, so the stored value is one less
     * than postId.hashCode(). For postId 10 it is 9. With a null postId it stays -1, so all
     * entities with a null postId hash alike, which agrees with equals treating them as equal.
     */
    public int hashCode() {
        if(hashCode==-1) {
            if (postId != null)
                hashCode += postId.hashCode();
        }
        return hashCode;
    }

    public String toString()
    {
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("POST_ID");
        sb.append(equal);
        sb.append(getPostId());
        sb.append(comma);
        sb.append("FORM_ID");
        sb.append(equal);
        sb.append(getFormId());
        sb.append(comma);
        sb.append("RECORD_LINK_ID");
        sb.append(equal);
        sb.append(getRecordLinkId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each column is written in the fixed order postId, formId, recordLinkId. Each one is a marker
     * byte, 112 for null, or 115 followed by the eight-byte long. readExternal reads in the same
     * order, so adding, removing or reordering a column changes the stream format. The relation
     * beans, parentDataSet and the cached hash are not written.
     */
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
        if(this.postId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(this.postId.longValue());
        }
        if(this.formId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(this.formId.longValue());
        }
        if(this.recordLinkId == null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(this.recordLinkId.longValue());
        }
    }

    /**
     * Any marker other than 112 is taken to be followed by a long, so the stream must come from
     * writeExternal. A field whose marker is 112 is left as it was rather than set to null. On an
     * instance from the no-arg constructor that means null.
     */
    public void readExternal(java.io.ObjectInput in) throws java.io.IOException,ClassNotFoundException
    {
        if(in.readByte() != 112)
        {
            this.postId= in.readLong();
            this.hashCode = -1;
        }
        if(in.readByte() != 112)
        {
            this.formId= in.readLong();
        }
        if(in.readByte() != 112)
        {
            this.recordLinkId= in.readLong();
        }
    }

    /**
     * This method will generate the Predicate for an attribute using "EQUAL (=)" Condition.
     * @return  The generated BeanPredicate with the condition ("POST_ID","=", postId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate postIdEqual(java.lang.Long postId){
        // Like every factory below, this builds the predicate against table Record_Post with the
        // op code that evaluate switches on.
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","POST_ID",postId,0);
    }

    /**
     * This method will generate the Predicate for an attribute using "GREATER THAN OR EQUAL (>=)" Condition.
     * @return  The generated BeanPredicate with the condition ("POST_ID",">=", postId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate postIdGreaterThanOrEqual(java.lang.Long postId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","POST_ID",postId,4);
    }

    /**
     * This method will generate the Predicate for an attribute using "GREATER THAN (>)" Condition.
     * @return  The generated BeanPredicate with the condition ("POST_ID",">", postId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate postIdGreaterThan(java.lang.Long postId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","POST_ID",postId,5);
    }

    /**
     * This method will generate the Predicate for an attribute using "IN (in)" Condition.
     * @return  The generated BeanPredicate with the condition ("POST_ID",in, postId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate postIdIn(java.util.List<java.lang.Long> postId){
        // The list is passed on unchanged as the value, and evaluate casts it to Collection for op
        // 8.
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","POST_ID",postId,8);
    }

    /**
     * This method will generate the Predicate for an attribute using "LESSER THAN OR EQUAL (<=)" Condition.
     * @return  The generated BeanPredicate with the condition ("POST_ID","<=", postId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate postIdLessThanOrEqual(java.lang.Long postId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","POST_ID",postId,6);
    }

    /**
     * This method will generate the Predicate for an attribute using "LESSER THAN (<)" Condition.
     * @return  The generated BeanPredicate with the condition ("POST_ID","<", postId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate postIdLessThan(java.lang.Long postId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","POST_ID",postId,7);
    }

    /**
     * This method will generate the Predicate for an attribute using "NOT EQUAL (!=)" Condition.
     * @return  The generated BeanPredicate with the condition ("POST_ID","!=", postId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate postIdNotEqual(java.lang.Long postId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","POST_ID",postId,1);
    }

    /**
     * This method will generate the Predicate for an attribute using "NOT IN (notin)" Condition.
     * @return  The generated BeanPredicate with the condition ("POST_ID",notin, postId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate postIdNotIn(java.util.List<java.lang.Long> postId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","POST_ID",postId,9);
    }

    /**
     * This method will generate the Predicate for an attribute using "EQUAL (=)" Condition.
     * @return  The generated BeanPredicate with the condition ("FORM_ID","=", formId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate formIdEqual(java.lang.Long formId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","FORM_ID",formId,0);
    }

    /**
     * This method will generate the Predicate for an attribute using "GREATER THAN OR EQUAL (>=)" Condition.
     * @return  The generated BeanPredicate with the condition ("FORM_ID",">=", formId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThanOrEqual(java.lang.Long formId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","FORM_ID",formId,4);
    }

    /**
     * This method will generate the Predicate for an attribute using "GREATER THAN (>)" Condition.
     * @return  The generated BeanPredicate with the condition ("FORM_ID",">", formId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate formIdGreaterThan(java.lang.Long formId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","FORM_ID",formId,5);
    }

    /**
     * This method will generate the Predicate for an attribute using "IN (in)" Condition.
     * @return  The generated BeanPredicate with the condition ("FORM_ID",in, formId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate formIdIn(java.util.List<java.lang.Long> formId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","FORM_ID",formId,8);
    }

    /**
     * This method will generate the Predicate for an attribute using "LESSER THAN OR EQUAL (<=)" Condition.
     * @return  The generated BeanPredicate with the condition ("FORM_ID","<=", formId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThanOrEqual(java.lang.Long formId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","FORM_ID",formId,6);
    }

    /**
     * This method will generate the Predicate for an attribute using "LESSER THAN (<)" Condition.
     * @return  The generated BeanPredicate with the condition ("FORM_ID","<", formId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate formIdLessThan(java.lang.Long formId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","FORM_ID",formId,7);
    }

    /**
     * This method will generate the Predicate for an attribute using "NOT EQUAL (!=)" Condition.
     * @return  The generated BeanPredicate with the condition ("FORM_ID","!=", formId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate formIdNotEqual(java.lang.Long formId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","FORM_ID",formId,1);
    }

    /**
     * This method will generate the Predicate for an attribute using "NOT IN (notin)" Condition.
     * @return  The generated BeanPredicate with the condition ("FORM_ID",notin, formId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate formIdNotIn(java.util.List<java.lang.Long> formId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","FORM_ID",formId,9);
    }

    /**
     * This method will generate the Predicate for an attribute using "EQUAL (=)" Condition.
     * @return  The generated BeanPredicate with the condition ("RECORD_LINK_ID","=", recordLinkId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate recordLinkIdEqual(java.lang.Long recordLinkId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","RECORD_LINK_ID",recordLinkId,0);
    }

    /**
     * This method will generate the Predicate for an attribute using "GREATER THAN OR EQUAL (>=)" Condition.
     * @return  The generated BeanPredicate with the condition ("RECORD_LINK_ID",">=", recordLinkId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate recordLinkIdGreaterThanOrEqual(java.lang.Long recordLinkId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","RECORD_LINK_ID",recordLinkId,4);
    }

    /**
     * This method will generate the Predicate for an attribute using "GREATER THAN (>)" Condition.
     * @return  The generated BeanPredicate with the condition ("RECORD_LINK_ID",">", recordLinkId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate recordLinkIdGreaterThan(java.lang.Long recordLinkId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","RECORD_LINK_ID",recordLinkId,5);
    }

    /**
     * This method will generate the Predicate for an attribute using "IN (in)" Condition.
     * @return  The generated BeanPredicate with the condition ("RECORD_LINK_ID",in, recordLinkId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate recordLinkIdIn(java.util.List<java.lang.Long> recordLinkId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","RECORD_LINK_ID",recordLinkId,8);
    }

    /**
     * This method will generate the Predicate for an attribute using "LESSER THAN OR EQUAL (<=)" Condition.
     * @return  The generated BeanPredicate with the condition ("RECORD_LINK_ID","<=", recordLinkId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate recordLinkIdLessThanOrEqual(java.lang.Long recordLinkId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","RECORD_LINK_ID",recordLinkId,6);
    }

    /**
     * This method will generate the Predicate for an attribute using "LESSER THAN (<)" Condition.
     * @return  The generated BeanPredicate with the condition ("RECORD_LINK_ID","<", recordLinkId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate recordLinkIdLessThan(java.lang.Long recordLinkId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","RECORD_LINK_ID",recordLinkId,7);
    }

    /**
     * This method will generate the Predicate for an attribute using "NOT EQUAL (!=)" Condition.
     * @return  The generated BeanPredicate with the condition ("RECORD_LINK_ID","!=", recordLinkId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate recordLinkIdNotEqual(java.lang.Long recordLinkId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","RECORD_LINK_ID",recordLinkId,1);
    }

    /**
     * This method will generate the Predicate for an attribute using "NOT IN (notin)" Condition.
     * @return  The generated BeanPredicate with the condition ("RECORD_LINK_ID",notin, recordLinkId)
     */
    public static com.zoho.creator.entitymodel.BeanPredicate recordLinkIdNotIn(java.util.List<java.lang.Long> recordLinkId){
        return new com.zoho.creator.entitymodel.BeanPredicate("Record_Post","RECORD_LINK_ID",recordLinkId,9);
    }

    /**
     * The join runs from Post as the base table to Record_Post on POST_ID, and the join argument
     * is passed through as the join type. The reversed form swaps the two tables.
     */
    public static com.adventnet.ds.query.Join getPostIdJoin (int join)
    {
        String baseColumns[] = {"POST_ID"};
        String refColumns[] = {"POST_ID"};

        return new com.adventnet.ds.query.Join ( "Post","Record_Post", baseColumns, refColumns, join);
    }
    public static com.adventnet.ds.query.Join getReversedPostIdJoin (int join)
    {
        String refColumns[] = {"POST_ID"};
        String baseColumns[] = {"POST_ID"};

        return new com.adventnet.ds.query.Join ( "Record_Post","Post", baseColumns, refColumns, join);
    }
    public static com.adventnet.ds.query.Join getPostIdJoin (int join, String baseAlias, String refAlias)
    {
        String baseColumns[] = {"POST_ID"};
        String refColumns[] = {"POST_ID"};

        // A null or empty alias gives the plain table name without an alias.
        com.adventnet.ds.query.Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Post",baseAlias) : new com.adventnet.ds.query.Table("Post");
        com.adventnet.ds.query.Table refTable = (refAlias != null && !refAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Record_Post",refAlias) : new com.adventnet.ds.query.Table("Record_Post");
        return new com.adventnet.ds.query.Join ( baseTable,refTable, baseColumns, refColumns, join);
    }
    public static com.adventnet.ds.query.Join getReversedPostIdJoin (int join, String baseAlias, String refAlias)
    {
        String refColumns[] = {"POST_ID"};
        String baseColumns[] = {"POST_ID"};

        // Here refAlias names the Post table and baseAlias names Record_Post, the opposite of
        // getPostIdJoin.
        com.adventnet.ds.query.Table refTable = (refAlias != null && !refAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Post",refAlias) : new com.adventnet.ds.query.Table("Post");
        com.adventnet.ds.query.Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Record_Post",baseAlias) : new com.adventnet.ds.query.Table("Record_Post");
        return new com.adventnet.ds.query.Join ( baseTable,refTable, baseColumns, refColumns, join);
    }
    /**
     * The join runs from Form as the base table to Record_Post on FORM_ID. The reversed form swaps
     * the two tables.
     */
    public static com.adventnet.ds.query.Join getFormIdJoin (int join)
    {
        String baseColumns[] = {"FORM_ID"};
        String refColumns[] = {"FORM_ID"};

        return new com.adventnet.ds.query.Join ( "Form","Record_Post", baseColumns, refColumns, join);
    }
    public static com.adventnet.ds.query.Join getReversedFormIdJoin (int join)
    {
        String refColumns[] = {"FORM_ID"};
        String baseColumns[] = {"FORM_ID"};

        return new com.adventnet.ds.query.Join ( "Record_Post","Form", baseColumns, refColumns, join);
    }
    public static com.adventnet.ds.query.Join getFormIdJoin (int join, String baseAlias, String refAlias)
    {
        String baseColumns[] = {"FORM_ID"};
        String refColumns[] = {"FORM_ID"};

        com.adventnet.ds.query.Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form",baseAlias) : new com.adventnet.ds.query.Table("Form");
        com.adventnet.ds.query.Table refTable = (refAlias != null && !refAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Record_Post",refAlias) : new com.adventnet.ds.query.Table("Record_Post");
        return new com.adventnet.ds.query.Join ( baseTable,refTable, baseColumns, refColumns, join);
    }
    public static com.adventnet.ds.query.Join getReversedFormIdJoin (int join, String baseAlias, String refAlias)
    {
        String refColumns[] = {"FORM_ID"};
        String baseColumns[] = {"FORM_ID"};

        // Here refAlias names the Form table and baseAlias names Record_Post, the opposite of
        // getFormIdJoin.
        com.adventnet.ds.query.Table refTable = (refAlias != null && !refAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Form",refAlias) : new com.adventnet.ds.query.Table("Form");
        com.adventnet.ds.query.Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? new com.adventnet.ds.query.Table("Record_Post",baseAlias) : new com.adventnet.ds.query.Table("Record_Post");
        return new com.adventnet.ds.query.Join ( baseTable,refTable, baseColumns, refColumns, join);
    }

}
