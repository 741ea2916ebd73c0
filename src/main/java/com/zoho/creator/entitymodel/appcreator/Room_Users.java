/*
 * Maps one row of the Room_Users table, a pair of room and user ids, to a Java object that can be
 * loaded from a persistence Row or EntityRow, compared, hashed and written out as bytes. Lookups
 * go through RoomUsersEntityKey, which getPrimaryKey and updateRelations build from the two ids.
 * The static predicate factories build BeanPredicates whose operator codes evaluate later
 * dispatches on. updateRelations uses the owning EntityDataSet to find the matching Room and
 * MyUsers entities, so a parent data set must be set before it is called. The Join builders link
 * this table to Room or MyUsers on the shared id column, in either direction.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Room_Users implements Entity,Externalizable{

    static final long serialVersionUID = -1121257448L;
    /**
     * Cached hash, where -1 means not yet computed; each id setter resets it so the next hashCode
     * call recomputes it.
     */
    private int hashCode=-1;
    private EntityDataSet parentDataSet;
    public Room_Users(){
        this.hashCode=-1;
    }
    public Room_Users(EntityDataSet parentDataSet){
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
    }

    /**
     * Only the two ids are copied; roomIdBean and userIdBean stay null until updateRelations runs
     * against the new parent set.
     */
    public Room_Users(EntityDataSet parentDataSet, Room_Users other) {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
        this.roomId = other.getRoomId();
        this.userId = other.getUserId();
    }

    /**
     * Immutable key over the two primitive ids, with its hash computed once in the constructor;
     * equals compares both ids and nothing else.
     */
    public static class RoomUsersEntityKey implements Entity.EntityKey{

        private final long roomId;
        private final long userId;
        private final int hashcode;
        /**
         * Expects exactly two values, room id then user id, each a Long; a null value fails when
         * the cast result is unboxed, and a different type fails the cast.
         */
        protected RoomUsersEntityKey(Object... pkColArray){
            if(pkColArray.length !=2 ){
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.roomId= (Long)pkColArray[0];
            this.userId= (Long)pkColArray[1];
            // The hash starts at -1 and adds each id's hash, so ids 3 and 5 give -1 + 3 + 5 = 7;
            // swapping the ids gives the same hash, but equals still tells the keys apart.
            int hashValue=-1;
            hashValue+=Long.hashCode(roomId);
            hashValue+=Long.hashCode(userId);
            this.hashcode=hashValue;
        }
        public RoomUsersEntityKey(long roomId,long userId){
        this.roomId= roomId;
        this.userId= userId;
        int hashValue=-1;
        hashValue+=Long.hashCode(roomId);
        hashValue+=Long.hashCode(userId);
        this.hashcode=hashValue;
         }
        
        @Override
        public boolean equals(Object object) {
            if(object==null) return false;
            if(this == object) return true;
            if (!(object instanceof Room_Users.RoomUsersEntityKey)){
                return false;
            }
            Room_Users.RoomUsersEntityKey passedEntityKey  = (Room_Users.RoomUsersEntityKey)object;
            if(this.roomId != passedEntityKey.roomId){
                return false;
            }
            if(this.userId != passedEntityKey.userId){
                return false;
            }
            
            return true;
        }

        @Override
        public int hashCode() {
            return hashcode;
        }
        
        @Override
        public String toString(){
            StringBuilder sb = new StringBuilder();
            String leftBrace = "[";
            String rightBrace = "]";
            String comma = ",";
               
            sb.append(leftBrace);
            
            sb.append(roomId);
            sb.append(comma);
            sb.append(userId);
            
            sb.append(rightBrace);
            return sb.toString();
        }
      }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new Room_Users(parentDataSet, this);
    }
    
    @Override
    public String getTableNameInDataBase(){
        return "Room_Users";
    }
    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }
    @Override
    public EntityKey getPrimaryKey(){
        Object[] pkValues = {roomId,userId};
        return new RoomUsersEntityKey(pkValues);
    }
    @Override
    public Row getRowWithPK(){
        Row row = new Row("Room_Users");
        row.set("ROOM_ID", this.roomId);
        row.set("USER_ID", this.userId);
        return row;	
    }
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column ROOM_IDColumn = new Column("Room_Users", "ROOM_ID");
        pkCriteria = new Criteria(ROOM_IDColumn, this.roomId, 0);
        Column USER_IDColumn = new Column("Room_Users", "USER_ID");
        pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, this.userId, 0));
        return pkCriteria;
    }

    /**
     * Key column names in key order; getPKColumnDetails returns this same array, so a caller that
     * changes it also changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = {"ROOM_ID","USER_ID"};
    private Long roomId;
    private Long userId;
    private Room roomIdBean;
    private MyUsers userIdBean;
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column, so "ROOM_ID" alone passes, but
     * "ROOM_ID","NAME" fails; with no names the loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... keys){
        for (int i = 0; i < keys.length; i++) {
            if(!ArrayUtils.contains(pkColumns, keys[i])){
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName)
    {
        if("ROOM_ID".equals(columnName)){
            return getRoomId();
        }
        if("USER_ID".equals(columnName)){
            return getUserId();
        }
        return null;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
        this.hashCode = -1;
    }

    public Long getRoomId() {
        return roomId;
    }

   public void setUserId(Long userId) {
        this.userId = userId;
        this.hashCode = -1;
    }

    public Long getUserId() {
        return userId;
    }

    public void setRoomIdBean(Room roomIdBean) {
        this.roomIdBean = roomIdBean;
    }

    public Room getRoomIdBean() {
        return roomIdBean;
    }

   public void setUserIdBean(MyUsers userIdBean) {
        this.userIdBean = userIdBean;
    }

    public MyUsers getUserIdBean() {
        return userIdBean;
    }

    /**
     * Matches only when both the room id and the user id predicates hold, because allPredicate
     * combines them.
     */
    public static Predicate getPKPredicate(Long roomId,Long userId){

        return PredicateUtils.allPredicate(new Predicate[]{roomIdEqual(roomId), userIdEqual(userId)});
    }
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException {
        if(row==null)
        {
            return;
        }
        if( ! (row.getOriginalTableName().equals(this.getTableNameInDataBase()) ) )
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setRoomId((Long)row.get("ROOM_ID"));
        this.setUserId((Long)row.get("USER_ID"));
    }
    @Override
    public void update(EntityRow row) throws SQLException{
        if( row == null){
            return;
        }
        if( ! (row.getTableName().equals(this.getTableNameInDataBase()) ) )
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        if(row.allColumnValuesPresent()){
            this.setRoomId((Long)row.get(0));
            this.setUserId((Long)row.get(1));
        }
        else{
            if(row.isColumnValuePresent(0)){
                this.setRoomId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1)){
                this.setUserId((Long)row.get(1));
            }
        }
    }

    @Override
    public void updateRelations(){
        Room roomUsersFkEntity = null;
        if(this.roomId!=null){
            // When ROOM_ID is Room's primary key the entity is fetched directly by key; otherwise
            // it falls back to a predicate search on that column.
            if(Room.isPrimaryKey("ROOM_ID"))
            {
                Room.RoomEntityKey key = new Room.RoomEntityKey(this.roomId
                );
                roomUsersFkEntity = (Room) parentDataSet.getEntity("Room", key);
            }
            else
            {
                BeanPredicate roomUsersFkPredicate = Room.roomIdEqual(this.roomId);
                roomUsersFkEntity = (Room) parentDataSet.getEntity(roomUsersFkPredicate);
            }
        }
        if(roomUsersFkEntity != null){
            this.setRoomIdBean(roomUsersFkEntity);
            // Records in the data set that this row points at the found Room through ROOM_ID,
            // alongside setting the bean field.
            parentDataSet.updateRelationIndex(roomUsersFkEntity , this, "ROOM_ID");
        }

        MyUsers roomUsersFk1Entity = null;
        if(this.userId!=null){
            // Same key-or-predicate choice as for Room, here against MyUsers on USER_ID.
            if(MyUsers.isPrimaryKey("USER_ID"))
            {
                MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.userId
                );
                roomUsersFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
            }
            else
            {
                BeanPredicate roomUsersFk1Predicate = MyUsers.userIdEqual(this.userId);
                roomUsersFk1Entity = (MyUsers) parentDataSet.getEntity(roomUsersFk1Predicate);
            }
        }
        if(roomUsersFk1Entity != null){
            this.setUserIdBean(roomUsersFk1Entity);
            parentDataSet.updateRelationIndex(roomUsersFk1Entity , this, "USER_ID");
        }

    }

    @Override
    public boolean evaluate(String columnName,Object value,int operator){

        if("ROOM_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(this.getRoomId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getRoomId(),value);
                case 4:
                    // The ordering codes cast the value to Long and the in and notIn codes cast it
                    // to Collection, so a value of another type throws ClassCastException rather
                    // than returning false.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getRoomId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getRoomId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getRoomId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getRoomId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getRoomId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getRoomId(),(Collection)value);
            }
        }
        else if("USER_ID".equals(columnName)){
            switch(operator){
                case 0:
                    return BeanPredicateUtil.equal(this.getUserId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getUserId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getUserId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getUserId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getUserId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getUserId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getUserId(),(Collection)value);
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object object) {
        if(object==null) return false;
        if(this == object) return true;
        if (!(object instanceof Room_Users)){
            return false;
        }
        Room_Users passedRoom_Users  = (Room_Users)object;
        boolean isPassedRoomIdNull = (passedRoom_Users.getRoomId() == null);
        boolean isThisRoomIdNull = (this.roomId == null);
        if ((!isPassedRoomIdNull && !isThisRoomIdNull)){
            if (!passedRoom_Users.getRoomId().equals(roomId)){
                return false;
            }
        }
        else
        {
            if (isPassedRoomIdNull != isThisRoomIdNull)
            {
                return false;
            }
        }
        boolean isPassedUserIdNull = (passedRoom_Users.getUserId() == null);
        boolean isThisUserIdNull = (this.userId == null);
        if ((!isPassedUserIdNull && !isThisUserIdNull)){
            if (!passedRoom_Users.getUserId().equals(userId)){
                return false;
            }
        }
        else
        {
            if (isPassedUserIdNull != isThisUserIdNull)
            {
                return false;
            }
        }
        return true;
        }

    @Override
    public int hashCode() {
        if (this.hashCode == -1){
            if (this.roomId != null){
                this.hashCode+=this.roomId.hashCode();
            }
            if (this.userId != null){
                this.hashCode+=this.userId.hashCode();
            }
        }
        return hashCode;
    }

    @Override
    public String toString() {
        String equal = "=";
        String comma = ",";

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("ROOM_ID");
        sb.append(equal);
        sb.append(this.getRoomId());
        sb.append(comma);
        sb.append("USER_ID");
        sb.append(equal);
        sb.append(this.getUserId());
        sb.append("}");
        return sb.toString();
    }


    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
        if (this.roomId == null){
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.roomId);
        }
        if (this.userId == null){
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.userId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        if (in.readByte() != 'p'){
            this.roomId = in.readLong();
        }
        if (in.readByte() != 'p'){
            this.userId = in.readLong();
        }
    }

    /**
     * Operator code 0 is the one evaluate handles with BeanPredicateUtil.equal; each factory below
     * pairs a column with the code evaluate matches to its comparison.
     */
    public static BeanPredicate roomIdEqual(Long roomId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","ROOM_ID",roomId,0);
        return predicate;
    }
    public static BeanPredicate roomIdGreaterThanOrEqual(Long roomId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","ROOM_ID",roomId,4);
        return predicate;
    }
    public static BeanPredicate roomIdGreaterThan(Long roomId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","ROOM_ID",roomId,5);
        return predicate;
    }
    /**
     * The list becomes the value that evaluate casts to Collection for code 8.
     */
    public static BeanPredicate roomIdIn(List<Long> roomId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","ROOM_ID",roomId,8);
        return predicate;
    }
    public static BeanPredicate roomIdLessThanOrEqual(Long roomId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","ROOM_ID",roomId,6);
        return predicate;
    }
    public static BeanPredicate roomIdLessThan(Long roomId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","ROOM_ID",roomId,7);
        return predicate;
    }
    public static BeanPredicate roomIdNotEqual(Long roomId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","ROOM_ID",roomId,1);
        return predicate;
    }
    /**
     * The list becomes the value that evaluate casts to Collection for code 9.
     */
    public static BeanPredicate roomIdNotIn(List<Long> roomId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","ROOM_ID",roomId,9);
        return predicate;
    }

    /**
     * Same code scheme as the room id factories, applied to USER_ID.
     */
    public static BeanPredicate userIdEqual(Long userId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","USER_ID",userId,0);
        return predicate;
    }
    public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","USER_ID",userId,4);
        return predicate;
    }
    public static BeanPredicate userIdGreaterThan(Long userId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","USER_ID",userId,5);
        return predicate;
    }
    public static BeanPredicate userIdIn(List<Long> userId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","USER_ID",userId,8);
        return predicate;
    }
    public static BeanPredicate userIdLessThanOrEqual(Long userId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","USER_ID",userId,6);
        return predicate;
    }
    public static BeanPredicate userIdLessThan(Long userId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","USER_ID",userId,7);
        return predicate;
    }
    public static BeanPredicate userIdNotEqual(Long userId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","USER_ID",userId,1);
        return predicate;
    }
    public static BeanPredicate userIdNotIn(List<Long> userId) {
        BeanPredicate predicate = new BeanPredicate("Room_Users","USER_ID",userId,9);
        return predicate;
    }


    /**
     * Room is the base table and Room_Users the referenced one, joined where their ROOM_ID columns
     * are equal.
     */
    public static Join getRoomIdJoin(int joinType){

       String[] baseColumns={"ROOM_ID"};
        String[] refColumns={"ROOM_ID"};
        Join roomIdJoin = new Join("Room", "Room_Users", baseColumns, refColumns, joinType);
        return roomIdJoin;
    }

   /**
    * The same ROOM_ID link with the tables swapped, so Room_Users is the base and Room the
    * referenced table.
    */
   public static Join getReversedRoomIdJoin(int joinType){
       String[] refColumns={"ROOM_ID"};
        String[] baseColumns={"ROOM_ID"};
        Join roomIdJoin = new Join("Room_Users", "Room", baseColumns, refColumns, joinType);
        return roomIdJoin;
    }

    /**
     * A null or empty alias falls back to the plain table name, so callers may pass an alias for
     * only one side.
     */
    public static Join getRoomIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns={"ROOM_ID"};
        String[] refColumns={"ROOM_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Room") : new Table("Room", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Room_Users") : new Table("Room_Users", refTableAlias);
        Join roomIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return roomIdJoin;
    }

   /**
    * Here the base alias applies to Room_Users and the ref alias to Room, the opposite of the
    * unreversed version.
    */
   public static Join getReversedRoomIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns={"ROOM_ID"};
        String[] baseColumns={"ROOM_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Room") : new Table("Room", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Room_Users") : new Table("Room_Users", baseTableAlias);
        Join roomIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return roomIdJoin;
    }


    /**
     * MyUsers is the base table and Room_Users the referenced one, joined where their USER_ID
     * columns are equal.
     */
    public static Join getUserIdJoin(int joinType){

       String[] baseColumns={"USER_ID"};
        String[] refColumns={"USER_ID"};
        Join userIdJoin = new Join("MyUsers", "Room_Users", baseColumns, refColumns, joinType);
        return userIdJoin;
    }

   /**
    * The same USER_ID link with the tables swapped, so Room_Users is the base and MyUsers the
    * referenced table.
    */
   public static Join getReversedUserIdJoin(int joinType){
       String[] refColumns={"USER_ID"};
        String[] baseColumns={"USER_ID"};
        Join userIdJoin = new Join("Room_Users", "MyUsers", baseColumns, refColumns, joinType);
        return userIdJoin;
    }

    /**
     * A null or empty alias falls back to the plain table name for that side.
     */
    public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] baseColumns={"USER_ID"};
        String[] refColumns={"USER_ID"};
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Room_Users") : new Table("Room_Users", refTableAlias);
        Join userIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return userIdJoin;
    }

   /**
    * Here the base alias applies to Room_Users and the ref alias to MyUsers, the opposite of the
    * unreversed version.
    */
   public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias){
        String[] refColumns={"USER_ID"};
        String[] baseColumns={"USER_ID"};
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Room_Users") : new Table("Room_Users", baseTableAlias);
        Join userIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
        return userIdJoin;
    }


}
