/*
 * Maps one row of the PlatformAI_Integrated_AI_Service table, with its four columns AI_SERVICE_ID,
 * ZC_ACCOUNT_ID, AI_SERVICE and FEATURE_PROPERTY, onto a Java object that an EntityDataSet holds.
 * Values come in through update(Row), update(EntityRow) or readExternal. They go out through get,
 * toString, writeExternal and getRowWithPK. updateRelations uses the owning data set to find the
 * PlatformAI_Portal whose ZC_ACCOUNT_ID matches, so the data set must be set before it is called.
 * The static factories build BeanPredicate and Join objects whose integer operator codes are the
 * same ones evaluate switches on. Identity in equals, hashCode and getPrimaryKey rests on
 * AI_SERVICE_ID alone.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class PlatformAI_Integrated_AI_Service implements Entity,Externalizable {

	static final long serialVersionUID = 809197050l;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it so a
	 * copy works out its own value.
	 */
	private int hashCode = -1;

	/**
	 * Data set that owns this entity; updateRelations reads it, and it stays null after the
	 * no-argument constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Java serialization needs a public no-argument constructor for an Externalizable class, and
	 * it creates the instance before readExternal fills the fields.
	 */
	public PlatformAI_Integrated_AI_Service(){
		hashCode = -1;

	}

	public PlatformAI_Integrated_AI_Service(EntityDataSet parentDataSet){

		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies the four column values but not zcAccountIdBean, so the copy has no linked portal
	 * until updateRelations runs against the new data set.
	 */
	public PlatformAI_Integrated_AI_Service(EntityDataSet parentDataSet, PlatformAI_Integrated_AI_Service aiIntegratedAiService){

		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
			this.aiServiceId=aiIntegratedAiService.getAiServiceId();
			this.zcAccountId=aiIntegratedAiService.getZcAccountId();
			this.aiService=aiIntegratedAiService.getAiService();
			this.featureProperty=aiIntegratedAiService.getFeatureProperty();
	}
	/**
	 * The copy belongs to the given data set rather than this one.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){

		PlatformAI_Integrated_AI_Service aiIntegratedAiService = this;
		return new PlatformAI_Integrated_AI_Service(parentDataSet,aiIntegratedAiService);
	}

	public String getTableNameInDataBase()
	{
		return  "PlatformAI_Integrated_AI_Service";
	}

	public EntityDataSet getParentDataSet() {

		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
	}


	/**
	 * The key wraps aiServiceId as it is, so an entity whose id is unset gets a key holding null.
	 */
	public EntityKey getPrimaryKey() {

		Object pkValue=aiServiceId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Only the key column is set, which is enough to address this row without carrying the other
	 * three values.
	 */
	public Row getRowWithPK(){

		Row platformAIIntegratedAIServiceRow = new Row("PlatformAI_Integrated_AI_Service");
		platformAIIntegratedAIServiceRow.set("AI_SERVICE_ID", this.aiServiceId);
		return platformAIIntegratedAIServiceRow;
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria crit = null;
		Column AI_SERVICE_IDColumn = new Column("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID");
		// Operator 0 is the code evaluate and aiServiceIdEqual treat as equality.
		crit = new Criteria(AI_SERVICE_IDColumn, this.aiServiceId,0);
		return crit;
	}

	/**
	 * AI_SERVICE_ID is the only key column; isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = { "AI_SERVICE_ID" };
	private Long aiServiceId;
	private Long zcAccountId;
	private Integer aiService;
	private Integer featureProperty;
	private  PlatformAI_Portal zcAccountIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, so ("AI_SERVICE_ID") gives true,
	 * ("AI_SERVICE_ID","ZC_ACCOUNT_ID") gives false, and an empty argument list gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... attributeNames )
	{
		for (int i = 0; i < attributeNames.length; i++) {
			if(!(ArrayUtils.contains(pkColumns, attributeNames[i])))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names must match exactly. An unknown name returns null, the same result as a known
	 * column whose value is null.
	 */
	public  Object get(String columnName)
	{

		if("AI_SERVICE_ID".equals(columnName)){
			return this.getAiServiceId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName)){
			return this.getZcAccountId();
		}
		if("AI_SERVICE".equals(columnName)){
			return this.getAiService();
		}
		if("FEATURE_PROPERTY".equals(columnName)){
			return this.getFeatureProperty();
		}
		return null;
	}
	public void setAiServiceId (Long aiServiceId ) {
		this.aiServiceId=aiServiceId;
	}
	public Long getAiServiceId () {
		return aiServiceId;
	}

	public void setZcAccountId (Long zcAccountId ) {
		this.zcAccountId=zcAccountId;
	}
	public Long getZcAccountId () {
		return zcAccountId;
	}

	public void setAiService (Integer aiService ) {
		this.aiService=aiService;
	}
	public Integer getAiService () {
		return aiService;
	}

	public void setFeatureProperty (Integer featureProperty ) {
		this.featureProperty=featureProperty;
	}
	public Integer getFeatureProperty () {
		return featureProperty;
	}

	/**
	 * Filled by updateRelations when a matching portal is found in the parent data set.
	 */
	public  void setZcAccountIdBean(PlatformAI_Portal zcAccountIdBean)
	{
		this.zcAccountIdBean=zcAccountIdBean;
	}
	public  PlatformAI_Portal getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}
	/**
	 * Wrapping the single key predicate in allPredicate leaves it matching exactly the entities
	 * aiServiceIdEqual(aiServiceId) matches.
	 */
	public static Predicate getPKPredicate(Long aiServiceId )
	{
		return PredicateUtils.allPredicate(new Predicate[]{aiServiceIdEqual(aiServiceId)});
	}
	/**
	 * A null row is ignored. Otherwise all four fields are overwritten from the row, and a column
	 * holding a different type throws ClassCastException at the cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{

		if(row==null)
			return;

		// Checked before any cast, so a row from another table fails with a clear message instead
		// of a cast error.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");

		this.setAiServiceId((Long)row.get("AI_SERVICE_ID"));

		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));

		this.setAiService((Integer)row.get("AI_SERVICE"));

		this.setFeatureProperty((Integer)row.get("FEATURE_PROPERTY"));
	}
	/**
	 * Reads columns by position in the order AI_SERVICE_ID, ZC_ACCOUNT_ID, AI_SERVICE,
	 * FEATURE_PROPERTY, the same order get and toString use.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
				throw new IllegalArgumentException ("Table names do not match");

			if(row.allColumnValuesPresent())
			{
				this.setAiServiceId((Long)row.get(0));
				this.setZcAccountId((Long)row.get(1));
				this.setAiService((Integer)row.get(2));
				this.setFeatureProperty((Integer)row.get(3));
			}
			else
			{
				// For a partial row, only the positions that are present are written and the rest
				// keep their current values. A row holding only position 2 therefore changes
				// aiService and nothing else.
				if(row.isColumnValuePresent(0) )
					this.setAiServiceId((Long)row.get(0));
				if(row.isColumnValuePresent(1) )
					this.setZcAccountId((Long)row.get(1));
				if(row.isColumnValuePresent(2) )
					this.setAiService((Integer)row.get(2));
				if(row.isColumnValuePresent(3) )
					this.setFeatureProperty((Integer)row.get(3));
			}

		}
	}

	/**
	 * Links this entity to its PlatformAI_Portal through ZC_ACCOUNT_ID. If zcAccountId is null or
	 * no portal is found, zcAccountIdBean keeps whatever it held before and no relation index is
	 * recorded.
	 */
	public void updateRelations()
	{
		PlatformAI_Portal platformaiIntegratedAiServiceFkEntity = null;


			if(zcAccountId!=null){
				// When ZC_ACCOUNT_ID is the portal's primary key, the portal is fetched directly
				// by key. Otherwise it is looked up with an equality predicate on that column.
				if(PlatformAI_Portal.isPrimaryKey("ZC_ACCOUNT_ID")){
                        EntityKey platformaiIntegratedAiServicePkEntityKey = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
					platformaiIntegratedAiServiceFkEntity = (PlatformAI_Portal)parentDataSet.getEntity("PlatformAI_Portal", platformaiIntegratedAiServicePkEntityKey);
				}
				else
				{
					BeanPredicate platformaiIntegratedAiServiceFkPredicate = PlatformAI_Portal.zcAccountIdEqual(zcAccountId);
					platformaiIntegratedAiServiceFkEntity = (PlatformAI_Portal)parentDataSet.getEntity(platformaiIntegratedAiServiceFkPredicate);
				}

			}
		// The bean is set and the relation index updated only on a match, so both stay in step.
		if(platformaiIntegratedAiServiceFkEntity != null){

			setZcAccountIdBean(platformaiIntegratedAiServiceFkEntity);
			parentDataSet.updateRelationIndex(platformaiIntegratedAiServiceFkEntity, this, "ZC_ACCOUNT_ID");
		}


	}
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9
	 * not in. Any other code, an unknown column, or a null column name returns false. For codes 4
	 * to 7, columnValue must be the column's boxed type, and for codes 8 and 9 it must be a
	 * Collection, or the cast throws. For example, evaluate("AI_SERVICE", 3, 5) with aiService 7
	 * calls BeanPredicateUtil.greaterThan(7, 3).
	 */
	public boolean evaluate(String columnName, Object columnValue, int operator) {
		
		if("AI_SERVICE_ID".equals(columnName)){
			switch(operator){

				case 0:
					return BeanPredicateUtil.equal(this.getAiServiceId(),columnValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getAiServiceId(),columnValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAiServiceId(),(Long)columnValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getAiServiceId(),(Long)columnValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAiServiceId(),(Long)columnValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getAiServiceId(),(Long)columnValue);

				case 8:
					return BeanPredicateUtil.in(this.getAiServiceId(),(Collection<Long>)columnValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getAiServiceId(),(Collection<Long>)columnValue);

			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operator){

				case 0:
					return BeanPredicateUtil.equal(this.getZcAccountId(),columnValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),columnValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)columnValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)columnValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)columnValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)columnValue);

				case 8:
					return BeanPredicateUtil.in(this.getZcAccountId(),(Collection<Long>)columnValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection<Long>)columnValue);

			}
		}
		else if("AI_SERVICE".equals(columnName)){
			switch(operator){

				case 0:
					return BeanPredicateUtil.equal(this.getAiService(),columnValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getAiService(),columnValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAiService(),(Integer)columnValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getAiService(),(Integer)columnValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAiService(),(Integer)columnValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getAiService(),(Integer)columnValue);

				case 8:
					return BeanPredicateUtil.in(this.getAiService(),(Collection<Integer>)columnValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getAiService(),(Collection<Integer>)columnValue);

			}
		}
		else if("FEATURE_PROPERTY".equals(columnName)){
			switch(operator){

				case 0:
					return BeanPredicateUtil.equal(this.getFeatureProperty(),columnValue);

				case 1:
					return BeanPredicateUtil.notEqual(this.getFeatureProperty(),columnValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFeatureProperty(),(Integer)columnValue);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getFeatureProperty(),(Integer)columnValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFeatureProperty(),(Integer)columnValue);

				case 7:
					return BeanPredicateUtil.lessThan(this.getFeatureProperty(),(Integer)columnValue);

				case 8:
					return BeanPredicateUtil.in(this.getFeatureProperty(),(Collection<Integer>)columnValue);

				case 9:
					return BeanPredicateUtil.notIn(this.getFeatureProperty(),(Collection<Integer>)columnValue);

			}
		}
		return false;
	}

	/**
	 * Only aiServiceId is compared. Two entities with ids 5 and 5 are equal even when their other
	 * columns differ, and two entities with null ids are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof PlatformAI_Integrated_AI_Service)){
			return false;
		}
		boolean isPassedAiServiceIdNull = ((PlatformAI_Integrated_AI_Service)object).getAiServiceId() == null;
		boolean isThisAiServiceIdNull = this.aiServiceId == null;
		if (!isPassedAiServiceIdNull && !isThisAiServiceIdNull) {
			if (!((PlatformAI_Integrated_AI_Service)object).getAiServiceId().equals(this.aiServiceId)) {
				return false;
			}
		} else if (isPassedAiServiceIdNull != isThisAiServiceIdNull) {

			return false;
		}

		return true;

	}

	/**
	 * With aiServiceId 5, Long.hashCode gives 5 and the cached result is -1 + 5 = 4. A null id
	 * returns -1 and is not cached. Once computed, the value is kept, so a later setAiServiceId
	 * does not change it.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && this.aiServiceId != null) {
			hashCode += this.aiServiceId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces table=column=value pairs, such as
	 * PlatformAI_Integrated_AI_Service={AI_SERVICE_ID=5,ZC_ACCOUNT_ID=null,AI_SERVICE=2,FEATURE_PROPERTY=0},
	 * and a null field prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase() +equal+ "{"+"AI_SERVICE_ID"+equal+this.getAiServiceId()+comma+"ZC_ACCOUNT_ID"+equal+this.getZcAccountId()+comma+"AI_SERVICE"+equal+this.getAiService()+comma+"FEATURE_PROPERTY"+equal+this.getFeatureProperty()+"}");
		return sb.toString();
	}
	/**
	 * Writes each field in a fixed order as a marker byte: 'p' when the field is null, or 's'
	 * followed by the value as 8 bytes for Long and 4 for Integer. With only aiServiceId set to 5,
	 * the output is 's', 8 bytes, then 'p', 'p', 'p', 12 bytes in all. parentDataSet and
	 * zcAccountIdBean are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {

		if(aiServiceId == null) {
		out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(aiServiceId);
		}

		if(zcAccountId == null) {
		out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}

		if(aiService == null) {
		out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(aiService);
		}

		if(featureProperty == null) {
		out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(featureProperty);
		}

	}
	/**
	 * Must read in the same order writeExternal writes. Any marker other than 'p' is taken to mean
	 * a value follows, and a field marked 'p' keeps its current value, which is null on a fresh
	 * instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
		if(in.readByte() != 'p') {
			aiServiceId = in.readLong();
		}

		if(in.readByte() != 'p') {
			zcAccountId = in.readLong();
		}

		if(in.readByte() != 'p') {
			aiService = in.readInt();
		}

		if(in.readByte() != 'p') {
			featureProperty = in.readInt();
		}

	}

	/**
	 * Each factory below fixes the table, the column and an operator code that matches evaluate's
	 * switch. The In and NotIn forms take a List, which evaluate reads back as a Collection.
	 */
	public static BeanPredicate aiServiceIdEqual(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID",aiServiceId,0);
	}

	public static BeanPredicate aiServiceIdGreaterThanOrEqual(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID",aiServiceId,4);
	}

	public static BeanPredicate aiServiceIdGreaterThan(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID",aiServiceId,5);
	}

	public static BeanPredicate aiServiceIdIn(List<Long> aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID",aiServiceId,8);
	}

	public static BeanPredicate aiServiceIdLessThanOrEqual(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID",aiServiceId,6);
	}

	public static BeanPredicate aiServiceIdLessThan(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID",aiServiceId,7);
	}

	public static BeanPredicate aiServiceIdNotEqual(Long aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID",aiServiceId,1);
	}

	public static BeanPredicate aiServiceIdNotIn(List<Long> aiServiceId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE_ID",aiServiceId,9);
	}

	/**
	 * ZC_ACCOUNT_ID factories, using the same operator codes as the AI_SERVICE_ID set above.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	/**
	 * AI_SERVICE factories; their Integer values match the Integer casts in evaluate's AI_SERVICE
	 * branch.
	 */
	public static BeanPredicate aiServiceEqual(Integer aiService){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE",aiService,0);
	}

	public static BeanPredicate aiServiceGreaterThanOrEqual(Integer aiService){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE",aiService,4);
	}

	public static BeanPredicate aiServiceGreaterThan(Integer aiService){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE",aiService,5);
	}

	public static BeanPredicate aiServiceIn(List<Integer> aiService){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE",aiService,8);
	}

	public static BeanPredicate aiServiceLessThanOrEqual(Integer aiService){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE",aiService,6);
	}

	public static BeanPredicate aiServiceLessThan(Integer aiService){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE",aiService,7);
	}

	public static BeanPredicate aiServiceNotEqual(Integer aiService){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE",aiService,1);
	}

	public static BeanPredicate aiServiceNotIn(List<Integer> aiService){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","AI_SERVICE",aiService,9);
	}

	/**
	 * FEATURE_PROPERTY factories, also Integer-typed to match evaluate.
	 */
	public static BeanPredicate featurePropertyEqual(Integer featureProperty){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","FEATURE_PROPERTY",featureProperty,0);
	}

	public static BeanPredicate featurePropertyGreaterThanOrEqual(Integer featureProperty){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","FEATURE_PROPERTY",featureProperty,4);
	}

	public static BeanPredicate featurePropertyGreaterThan(Integer featureProperty){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","FEATURE_PROPERTY",featureProperty,5);
	}

	public static BeanPredicate featurePropertyIn(List<Integer> featureProperty){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","FEATURE_PROPERTY",featureProperty,8);
	}

	public static BeanPredicate featurePropertyLessThanOrEqual(Integer featureProperty){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","FEATURE_PROPERTY",featureProperty,6);
	}

	public static BeanPredicate featurePropertyLessThan(Integer featureProperty){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","FEATURE_PROPERTY",featureProperty,7);
	}

	public static BeanPredicate featurePropertyNotEqual(Integer featureProperty){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","FEATURE_PROPERTY",featureProperty,1);
	}

	public static BeanPredicate featurePropertyNotIn(List<Integer> featureProperty){
		return new BeanPredicate("PlatformAI_Integrated_AI_Service","FEATURE_PROPERTY",featureProperty,9);
	}

	/**
	 * PlatformAI_Portal is the base table and this table the referencing one, joined on
	 * ZC_ACCOUNT_ID on both sides. The join type is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseJoinColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refJoinColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new Join ("PlatformAI_Portal","PlatformAI_Integrated_AI_Service",baseJoinColumns,refJoinColumns,joinType);
	}

	/**
	 * Same column pairing with the roles swapped, so this table is the base and PlatformAI_Portal
	 * the referenced table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refJoinColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseJoinColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new Join ("PlatformAI_Integrated_AI_Service","PlatformAI_Portal",baseJoinColumns,refJoinColumns,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased. baseAlias applies to PlatformAI_Portal
	 * and refAlias to this table.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseAlias,String refAlias){
		String[] baseJoinColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refJoinColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? new Table("PlatformAI_Portal",baseAlias) : new Table("PlatformAI_Portal");
		Table refTable = (refAlias != null && !refAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service",refAlias): new Table("PlatformAI_Integrated_AI_Service");
		return new Join (baseTable,refTable,baseJoinColumns,refJoinColumns,joinType);
	}

	/**
	 * Here baseAlias applies to this table and refAlias to PlatformAI_Portal, the opposite of the
	 * non-reversed overload.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseAlias,String refAlias){
		String[] refJoinColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] baseJoinColumns = new String[]{"ZC_ACCOUNT_ID"};
		Table refTable = (refAlias != null && !refAlias.isEmpty()) ? new Table("PlatformAI_Portal",refAlias): new Table("PlatformAI_Portal");
		Table baseTable = (baseAlias != null && !baseAlias.isEmpty()) ? new Table("PlatformAI_Integrated_AI_Service",baseAlias) : new Table("PlatformAI_Integrated_AI_Service");
		return new Join (baseTable,refTable,baseJoinColumns,refJoinColumns,joinType);
	}

	/**
	 * Passes its keys straight to EntityKey and adds no state or behaviour of its own.
	 */
	public static class PlatformAIIntegratedAIServiceEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public PlatformAIIntegratedAIServiceEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
