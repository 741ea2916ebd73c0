/*
 * Turns query-model fields into database Column objects by adding them to a RecordStoreNode tree,
 * and collects the form fields that a raw Criteria refers to. Display, value, expression and
 * aggregate requests each call RecordStoreNode.addChild for the field. When the field crosses a
 * link or relation, they ask QueryJoinAssist for the referenced store's display or value fields.
 * They then call ConnectionEntity.update with a RefRecordStoreOption that either keeps the join to
 * the referenced store or stops at the relation table. Criteria handling walks the criteria tree,
 * parses each column's table alias into form component ids, and builds a FormNode of the matching
 * fields. The only state the class keeps is the QueryJoinAssist given at construction; the nodes
 * passed in are changed in place.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.tmodel.assist.ComponentFieldAssist;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.ConnectionEntity;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FChildLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FCompositeFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FLinkFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FMSUserFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FRelatedFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldCollectionNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.GroupNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MChildRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.MRelationFieldNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RecordStoreNode;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.RefRecordStoreOption;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class FieldProcessor {
	private static final Logger LOGGER = Logger.getLogger(FieldProcessor.class.getName());
	/**
	 * Source of the display and value fields of referenced record stores; set once by the
	 * constructor and read by the column builders and by isUnique.
	 */
	private QueryJoinAssist queryJoinAssist;
	public FieldProcessor(QueryJoinAssist queryJoinAssist){
		this.queryJoinAssist = queryJoinAssist;
	}
	public QueryJoinAssist getQueryJoinAssist(){
		return this.queryJoinAssist;
	}
	
	/**
	 * Adds compField to the tree and returns the columns that show its value. A link or relation
	 * field yields one column per display field of the referenced store. A field reached through a
	 * relationship path yields its own column and updates the connection at the end of the path.
	 * Any other field yields its own column. Every result has at least one element when the
	 * display-field list is non-empty.
	 */
	public Column[] getMickeyDisplayColumns(RecordStoreNode rootNode, ComponentField compField) throws Exception {
		FieldNode fieldNode = rootNode.addChild(compField);
		Column[] displayCols;
		if(fieldNode instanceof ConnectionEntity) {
			Column relRefPKCol = null;
			ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			
			// The base store is a FormRecordStore when the node's store is a ZCForm; any other
			// store is cast to ZCModule, so only forms and modules are expected here.
			RecordStore baseRecordStore = (zcRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
			// The relation passed to QueryJoinAssist is derived from this connection node by
			// TreeProcessor, so the display fields are those configured for this particular link
			// or relation.
			List<ComponentField> displayFields = queryJoinAssist.getDisplayFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField((ConnectionEntity) fieldNode));
			
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity) fieldNode).getRecordStoreNode();
			// True for every form relation except an FChildLinkFieldNode whose link meta is
			// single-select. For example, a multi-select child link gives true, and a
			// single-select child link gives false.
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && (!(fieldNode instanceof FChildLinkFieldNode) || !((ZCFormField) fieldNode.getZCField()).getLinkFieldMeta().isSingleSelect());
			// When the only display field is the record-link id system field, the relation table's
			// reference PK column is returned in its place. The referenced store then does not
			// need to be joined for display.
			if(skipRelRefJoinToFormRelation && displayFields.size() == 1 && displayFields.get(0).getFieldName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())) {
				relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
			}
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {
				// For module relations, the first display field is removed when the link field has
				// a join constant on it. In that case it does not become a display column.
				// remove(0) changes the list returned by getDisplayFields in place.
				if(connectionEntity.isModuleRelation() ) {
					String drivingKeyFieldName = displayFields.get(0).getFieldName();
					if(connectionEntity instanceof FLinkFieldNode && hasJoinConst((ZCFormField) fieldNode.getZCField(), drivingKeyFieldName)) {
						displayFields.remove(0);
					}			
				}
				 // These flags are the reverse of the relation-table branch below;
				 // ConnectionEntity.update interprets them, and the display fields are attached as
				 // defaults of the option.
				 refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(displayFields);
				int index = 0;
				// The array is sized after the join-constant removal, so its length always matches
				// the number of fields added below.
				displayCols = new Column[displayFields.size()];
				for(ComponentField displayField : displayFields) {
					FieldNode fieldNode1 = refRecordStoreNode.addChild(displayField);
					// Logs every display field at SEVERE, together with whether a node was
					// created, before the column is read.
					LOGGER.log(Level.SEVERE,"Field Processor {0}, fieldnode : {1}, {2}", new Object[] { displayField, (fieldNode1 != null), (displayCols != null) });
					// Each display field is added under the referenced store's node, so the join
					// for it is created there, and the columns keep the order of displayFields.
					displayCols[index++] = fieldNode1.getColumn();
				}
			}
			else {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				displayCols = new Column[1];
				displayCols[0] = relRefPKCol;
			}
			// update runs after the columns are chosen, so the node records whether the join to
			// the referenced store is needed.
			connectionEntity.update(refRecStoreOption);
		}
		else if(Objects.nonNull(compField.getRelationshipPath())) {
			// For a path field, the node's parent is the referenced store's collection node, and
			// that node's parent is the connection node of the last path step. The casts below
			// depend on this tree shape.
			FieldCollectionNode parentNode = (FieldCollectionNode) fieldNode.getParentNode();
			FieldNode lastRelPathFieldNode = (FieldNode) parentNode.getParentNode();
			ConnectionEntity connectionEntity = (ConnectionEntity) lastRelPathFieldNode;
			Column relRefPKCol = null;
			ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
			RecordStore baseRecordStore = (baseZCRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm) baseZCRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) baseZCRecordStore).getModuleId());
			List<ComponentField> displayFields = queryJoinAssist.getDisplayFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField(connectionEntity)); 
			// Unlike the direct case, this also requires the target to be an FFieldNode, and the
			// single-select test is made on the last path node rather than on the target field.
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && (fieldNode instanceof FFieldNode) && (!(connectionEntity instanceof FChildLinkFieldNode) || !((ZCFormField) lastRelPathFieldNode.getZCField()).getLinkFieldMeta().isSingleSelect());
			// Only the record-link id field of the referenced form can be read from the relation
			// table; any other field keeps the join and uses its own column.
			if(skipRelRefJoinToFormRelation && CPAImplUtil.isRecordLinkIdField((ZCFormField) fieldNode.getZCField())) {
				relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
			}
			// A path field always produces exactly one column, whichever branch is taken.
			displayCols = new Column[1];
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {
				 refRecStoreOption = new RefRecordStoreOption(false, true);
				// The display fields are set as defaults even though only the target field's
				// column is returned; the connection node receives them through update.
				refRecStoreOption.setDefaultFields(displayFields);
				displayCols[0] = fieldNode.getColumn();
			}
			else {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				displayCols[0] = relRefPKCol;
			}
			connectionEntity.update(refRecStoreOption);
		}
		else {
			// Plain fields of the root store need no connection update; their single column comes
			// straight from the node that addChild created.
			displayCols = new Column[1];
			displayCols[0] = fieldNode.getColumn();
		}
		return displayCols;
	}
	
	/**
	 * Returns the columns a criteria value is compared against. criteriaValueType selects
	 * shortcuts: a NULL check or a TRIVIAL_VALUE check can be answered from the relation table, or
	 * from the field's own column, without joining the referenced store.
	 */
	public Column[] getMickeyValueColumns(RecordStoreNode rootNode, ComponentField compField,CPAEnums.CriteriaValueType criteriaValueType) throws Exception {
		FieldNode fieldNode = rootNode.addChild(compField);
		Column[] valueCols;
		boolean isNullValue = criteriaValueType.equals(CPAEnums.CriteriaValueType.NULL);
		boolean isTrivialValue = criteriaValueType.equals(CPAEnums.CriteriaValueType.TRIVIAL_VALUE);
		if(fieldNode instanceof ConnectionEntity) {
			ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
			// A multi-select user field always compares on the relation table's reference PK
			// column and returns early, without updating the connection entity.
			if(fieldNode instanceof FMSUserFieldNode) {
				return new Column[] {new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName())};
			}
			Column relRefPKCol = null;
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			
			RecordStore baseRecordStore = (zcRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
			// getValueFields, not getDisplayFields, supplies the fields that hold the comparable
			// value of the referenced record.
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField((ConnectionEntity) fieldNode));
			
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity) fieldNode).getRecordStoreNode();
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && (!(fieldNode instanceof FChildLinkFieldNode) || !((ZCFormField) fieldNode.getZCField()).getLinkFieldMeta().isSingleSelect());
			ZCField zcField = fieldNode.getZCField();
			// True for any MRelationFieldNode. It is true for an MChildRelationFieldNode only when
			// the relation is not single-valued on either side, or is single-valued but kept in a
			// relation table.
			boolean skipRelRefJoinToModuleRelation =  (connectionEntity instanceof MRelationFieldNode) || ((connectionEntity instanceof MChildRelationFieldNode) && (!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField) zcField) || CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField) zcField)));
			
			// The ternary yields skipRelRefJoinToFormRelation only for NULL or TRIVIAL_VALUE
			// checks; for any other value type the form branch is skipped and the module branch is
			// tried.
			if(isNullValue || isTrivialValue ? skipRelRefJoinToFormRelation : false) {
				// The cast to ZCForm relies on skipRelRefJoinToFormRelation being true only for
				// form relations, whose referenced store is a form.
				ZCForm refZCForm = (ZCForm) refRecordStoreNode.getZCRecordStore();
				ZCFormField valueField = refZCForm.getFormField(valueFields.get(0).getFieldName());
				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(valueField.getTableName());
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(valueField.getColumnName());
				// A NULL check on a column that is not nullable can be decided from the relation
				// table alone. For example, isNullValue true with a NOT NULL column sets
				// relRefPKCol; a nullable column keeps the join.
				boolean skipNullValueRelRefJoin = isNullValue && !columnDefinition.isNullable();
				// A TRIVIAL_VALUE check uses the relation table only when the first value field is
				// the record-link id field.
				boolean skipTrivialValueRelRefJoin = isTrivialValue && CPAImplUtil.isRecordLinkIdField(valueField);
				if(skipNullValueRelRefJoin || skipTrivialValueRelRefJoin){
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());					
				}
			}
			else if(isNullValue && skipRelRefJoinToModuleRelation){
				// For a one-to-one relation the field's own column is used; otherwise the relation
				// table's base PK column is used, which holds a row for each related base record.
				if(connectionEntity.isOneToOneRelationShip()) {
					relRefPKCol = new Column(fieldNode.getTableAlias(), fieldNode.getColumnName());
				}
				else {
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableBasePKColumnName());
				}
			}
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {
				 refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(valueFields);
				// A NULL check on a form link field compares the referenced store's PK column, so
				// a missing referenced record shows up as NULL.
				if(isNullValue && connectionEntity instanceof FLinkFieldNode) {
					valueCols = new Column[] {new Column(refRecordStoreNode.getTableAlias(), refRecordStoreNode.getPKColumnName())};
				}
				else {
					if(connectionEntity.isModuleRelation() ) {
						String drivingKeyFieldName = valueFields.get(0).getFieldName();
						ZCModule module = (ZCModule) refRecordStoreNode.getZCRecordStore();
						ZCModuleField zcModuleField = module.getModuleField(drivingKeyFieldName);
						// When the driving value field of a module relation is itself a
						// single-valued relation, the referenced module's chain master key fields
						// are placed in front of it. These fields are reached through that
						// relation. For example, value fields [A, B] and chain key [K1, K2] become
						// [A.K1, A.K2, A, B].
						if(CPAImplUtil.isEitherSingleValueRelation(zcModuleField)) {
							ZCModuleField[] chainMasterKey = module.getMasterKey().getChainMasterKey().getFieldsMeta();
							ModuleRelation moduleRelation = new ModuleRelation(drivingKeyFieldName);
							RelationshipPath relPath = new RelationshipPath(moduleRelation);
							List<ComponentField> updatedValueFields = new ArrayList<>();
							for(ZCModuleField chainMasterKeyField : chainMasterKey){
								updatedValueFields.add(new ModuleField(relPath, chainMasterKeyField.getFieldName()));
							}
							updatedValueFields.addAll(valueFields);
							valueFields = updatedValueFields;	
						}
					}
					int index = 0;
					valueCols = new Column[valueFields.size()];
					for(ComponentField valueField : valueFields) {
						// Each value field is joined under the referenced store's node; the
						// columns keep list order, so chain key columns come first.
						valueCols[index++] = refRecordStoreNode.addChild(valueField).getColumn();
					}
				}
			}
			else {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				valueCols = new Column[1];
				valueCols[0] = relRefPKCol;
			}
			connectionEntity.update(refRecStoreOption);
		}
		else if(Objects.nonNull(compField.getRelationshipPath())) {
			FieldCollectionNode parentNode = (FieldCollectionNode) fieldNode.getParentNode();
			// A component of a composite field sits under a GroupNode, which is two levels below
			// the collection node that hangs off the connection entity. The lines below climb up
			// to that node.
			boolean isCompositeComponent = parentNode instanceof GroupNode;
			if(isCompositeComponent) {
				parentNode = (FieldCollectionNode)((GroupNode)parentNode).getParentNode().getParentNode();
			}		
			FieldNode lastRelPathFieldNode = (FieldNode) parentNode.getParentNode();
			ConnectionEntity connectionEntity = (ConnectionEntity) lastRelPathFieldNode;
			Column relRefPKCol = null;
			ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
			RecordStore baseRecordStore = (baseZCRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm) baseZCRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) baseZCRecordStore).getModuleId());
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField(connectionEntity));
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && (fieldNode instanceof FFieldNode) && (!(connectionEntity instanceof FChildLinkFieldNode) || !((ZCFormField) lastRelPathFieldNode.getZCField()).getLinkFieldMeta().isSingleSelect());
			ZCField zcField = ((FieldNode) connectionEntity).getZCField();
			// Stricter than the direct case: the path target must be an MFieldNode, and only
			// MChildRelationFieldNode qualifies, with the same single-value tests.
			boolean skipRelRefJoinToModuleRelation = (connectionEntity.isModuleRelation() && fieldNode instanceof MFieldNode) && (connectionEntity instanceof MChildRelationFieldNode) && (!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField) zcField) || CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField) zcField));
			if(isNullValue || isTrivialValue ? skipRelRefJoinToFormRelation : false) {
				ZCFormField valueField = (ZCFormField) fieldNode.getZCField();
				TableDefinition tableDefinition;
				// Components of a composite field are stored in the account-level table for the
				// parent group's component type, so the nullability is read from that table
				// instead of the field's own table name.
				if(isCompositeComponent){
					tableDefinition = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(valueField.getParentGroupField().getComponentType().getIntValue()));
				}
				else{
					tableDefinition = MetaDataUtil.getTableDefinitionByName(valueField.getTableName());
				}
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(valueField.getColumnName());
				boolean skipNullValueRelRefJoin = isNullValue && !columnDefinition.isNullable();
				boolean skipTrivialValueRelRefJoin = isTrivialValue && CPAImplUtil.isRecordLinkIdField(valueField);
				if(skipNullValueRelRefJoin || skipTrivialValueRelRefJoin) {
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
				}
			}
			else if(isNullValue ? skipRelRefJoinToModuleRelation : false) {
				if(connectionEntity.isOneToOneRelationShip()) {
					relRefPKCol = new Column(fieldNode.getTableAlias(), fieldNode.getColumnName());
				}
				else {
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableBasePKColumnName());
				}
			}
			// A path field always yields exactly one value column.
			valueCols = new Column[1];
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {
				 refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(valueFields);
				valueCols[0] = fieldNode.getColumn();
			}
			else {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				valueCols[0] = relRefPKCol;
			}
			connectionEntity.update(refRecStoreOption);
		}
		else {
			valueCols = new Column[1];
			valueCols[0] = fieldNode.getColumn();
		}
		return valueCols;
	}
	
	/**
	 * Returns a single value column, as used by expressions and aggregates. isCountOperation plays
	 * the role the NULL check plays in getMickeyValueColumns: it lets a count run on the relation
	 * table or on the referenced PK.
	 */
	public Column getMickeyValueColumn(RecordStoreNode rootNode, ComponentField compField, boolean isCountOperation) throws Exception {
		FieldNode fieldNode = rootNode.addChild(compField);
		Column valueCol;
		if(fieldNode instanceof ConnectionEntity) {
			Column relRefPKCol = null;
			ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
			if(fieldNode instanceof FMSUserFieldNode) {
				// Multi-select user fields return the relation table's reference PK column at
				// once, without a connection update.
				return new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
			}
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			
			RecordStore baseRecordStore = (zcRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField((ConnectionEntity) fieldNode));
			
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity) fieldNode).getRecordStoreNode();
			ZCField zcField = fieldNode.getZCField();
			boolean skipRelRefJoinToModuleRelation =  (connectionEntity instanceof MRelationFieldNode) || ((connectionEntity instanceof MChildRelationFieldNode) && (!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField) zcField) || CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField) zcField)));
			// Only a count on a module relation that meets the relation-table conditions avoids
			// the join; any other operation keeps it.
			if(isCountOperation ? skipRelRefJoinToModuleRelation : false) {
				if(connectionEntity.isOneToOneRelationShip()) {
					relRefPKCol = new Column(fieldNode.getTableAlias(), fieldNode.getColumnName());
				}
				else {
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableBasePKColumnName());
				}
			}
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {
				 refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(valueFields);
				// Counting through a form link counts the referenced store's PK, so links without
				// a referenced record are not counted.
				if(isCountOperation && connectionEntity instanceof FLinkFieldNode) {
					valueCol = new Column(refRecordStoreNode.getTableAlias(), refRecordStoreNode.getPKColumnName());
				}
				else {
					if(connectionEntity.isModuleRelation() ) {
						String drivingKeyFieldName = valueFields.get(0).getFieldName();
						// The join-constant field is dropped before the size check, so a link
						// whose constant covers the first of two value fields still passes.
						if(connectionEntity instanceof FLinkFieldNode && hasJoinConst((ZCFormField) fieldNode.getZCField(), drivingKeyFieldName)) {
							valueFields.remove(0);
						}			
					}
					//do not allow multiple field values
					if(valueFields.size() > 1) {
						throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Link Field (without join const on driving field) or Relation Field with composite master key are not allowed", compField);
					}
					// The list must hold exactly one field here; an empty value-field list makes
					// get(0) throw IndexOutOfBoundsException.
					valueCol = refRecordStoreNode.addChild(valueFields.get(0)).getColumn();
				}
			}
			else {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				valueCol = relRefPKCol;
			}
			connectionEntity.update(refRecStoreOption);
		}
		else if(Objects.nonNull(compField.getRelationshipPath())) {
			// Path fields climb to the last connection node as in getMickeyValueColumns. No
			// relation-table shortcut is applied, so the join to the referenced store is always
			// kept.
			FieldCollectionNode parentNode = (FieldCollectionNode) fieldNode.getParentNode();
			boolean isCompositeComponent = parentNode instanceof GroupNode;
			if(isCompositeComponent) {
				parentNode = (FieldCollectionNode)((GroupNode)parentNode).getParentNode().getParentNode();
			}		
			FieldNode lastRelPathFieldNode = (FieldNode) parentNode.getParentNode();
			ConnectionEntity connectionEntity = (ConnectionEntity) lastRelPathFieldNode;
			ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
			RecordStore baseRecordStore = (baseZCRecordStore instanceof ZCForm) ? new FormRecordStore(((ZCForm) baseZCRecordStore).getFormId()) : new ModuleRecordStore(((ZCModule) baseZCRecordStore).getModuleId());
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField(connectionEntity));
			RefRecordStoreOption refRecStoreOption = new RefRecordStoreOption(false, true);
			refRecStoreOption.setDefaultFields(valueFields);
			valueCol = fieldNode.getColumn();
			connectionEntity.update(refRecStoreOption);
		}
		else {
			valueCol = fieldNode.getColumn();
		}
		return valueCol;
	}
	
	/**
	 * Dispatches on the expression type. Operations combine two value columns, and functions are
	 * chosen by the class of their Function enum; any other type raises a validation or processing
	 * exception.
	 */
	public Column getMickeyExpColumn(RecordStoreNode rootNode, ExpressionField expField) throws Exception {
		if(expField instanceof ExpOperation) {
			return getMickeyOperationColumn(rootNode, (ExpOperation) expField);
		}
		else if(expField instanceof ExpFunction) {
			ExpFunction expFunc = (ExpFunction) expField;
			ExpressionField.Function function = expFunc.getFunction();
			if(function instanceof ExpressionField.NumericFunction) {
				return getMickeyExpNumericFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.DateFunction) {
				return getMickeyExpDateFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.DateTimeFunction) {
				return getMickeyExpDateTimeFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.TimeFunction) {
				return getMickeyExpTimeFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof ExpressionField.AdvancedFunction) {
				return getMickeyExpAdvancedFunctionColumns(rootNode, expFunc);
			}
			else {
				throw new DataValidationException("Invalid instance of ExpressionField.Function found in ExpFunction", expFunc);
			}
		}
		else {
			throw new DataProcessException("Invalid instance of ExpressionField found in getMickeyExpColumn", expField);
		}
	}
	
	/**
	 * The left argument is always a ComponentField. The right argument may be a field, which is
	 * turned into a column, or a Number used as a literal, for example field * 100. Any other
	 * right argument raises DataValidationException.
	 */
	private Column getMickeyOperationColumn(RecordStoreNode rootNode, ExpOperation expOper) throws Exception {
		Object lhsVal,rhsVal;
		ComponentField lhsArg = expOper.getLHSArgument();
		lhsVal = getMickeyValueColumn(rootNode, lhsArg, false);
		
		Object rhsArg = expOper.getRHSArgument();
		if(rhsArg instanceof ComponentField) {
			rhsVal = getMickeyValueColumn(rootNode, (ComponentField) rhsArg, false);
		}
		else if(rhsArg instanceof Number){
			rhsVal = rhsArg;
		}
		else {
			throw new DataValidationException("Invalid instance of rhsArg found in ExpOperation", expOper);
		}
		
		// Each of the five expression operations maps to the Operation type of the same name.
		Operation.operationType operation = null;
		switch(expOper.getOperation()) {
			case ADD :
				operation = Operation.operationType.ADD;
				break;
			case SUBTRACT :
				operation = Operation.operationType.SUBTRACT;
				break;
			case MULTIPLY :
				operation = Operation.operationType.MULTIPLY;
				break;
			case DIVIDE :
				operation = Operation.operationType.DIVIDE;
				break;
			case MODULO :
				operation = Operation.operationType.MODULO;
				break;
		}
		return Column.createOperation(operation, lhsVal, rhsVal);
	}
	
	/**
	 * Only the first argument is used; the enum constant's name becomes the SQL function name
	 * applied to the field's value column.
	 */
	private Column getMickeyExpNumericFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		Object[] args = expFunc.getArguments();
		ComponentField compField = (ComponentField) args[0];
		Column column = getMickeyValueColumn(rootNode, compField, false);
		return Column.createFunction(expFunc.getFunction().name(), new Object[] {column});
	}
	
	private Column getMickeyExpDateFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		Object[] args = expFunc.getArguments();
		ComponentField compField = (ComponentField) args[0];
		String functionName = expFunc.getFunction().name();
		Column column = getMickeyValueColumn(rootNode, compField, false);
		return Column.createFunction(functionName, new Object[] {column});
	}	

	/**
	 * The function name gets "_TZ" appended, and the column is passed with
	 * DataModelConstants.DEFAULTTIMEZONE and the ID of the target TimeZone from args[1]. A
	 * function X with a UTC target becomes X_TZ(col, DEFAULTTIMEZONE, "UTC").
	 */
	private Column getMickeyExpDateTimeFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		Object[] args = expFunc.getArguments();
		ComponentField compField = (ComponentField) args[0];
		TimeZone toTimeZone = (TimeZone) args[1];
		String functionName = expFunc.getFunction().name();
		Column column = getMickeyValueColumn(rootNode, compField, false);
		return Column.createFunction(CPAUtil.concatenate(functionName, "_TZ"), new Object[] {column, DataModelConstants.DEFAULTTIMEZONE, toTimeZone.getID()});
	}	
		
	private Column getMickeyExpTimeFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		Object[] args = expFunc.getArguments();
		ComponentField compField = (ComponentField) args[0];
		String functionName = expFunc.getFunction().name();
		Column column = getMickeyValueColumn(rootNode, compField, false);
		return Column.createFunction(functionName, new Object[] {column});
	}
		
	/**
	 * Only CUSTOM_SORT and GREAT_CIRCLE_DISTANCE are handled; any other advanced function raises
	 * DataProcessException.
	 */
	private Column getMickeyExpAdvancedFunctionColumns(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		Column column;
		switch ((ExpressionField.AdvancedFunction)expFunc.getFunction()) {
		case CUSTOM_SORT:
			column = getMickeyCustomSortColumns(rootNode, expFunc);
			return column;
		case GREAT_CIRCLE_DISTANCE:
			column = getMickeyGreatCircleDistanceColumn(rootNode, expFunc);
			return column;
		default:
			throw new DataProcessException("Invalid instance of AdvancedFunction in ExpressionField is found in getMickeyExpAdvancedFunctionColumn", expFunc);
		}
	}	
	
	/**
	 * Expects args in the order center latitude, center longitude, radius unit, latitude field,
	 * longitude field. It builds the spherical law of cosines: radius *
	 * ACOS(COS(c)*COS(l)*COS(lon-clon) + SIN(c)*SIN(l)), with every angle in radians. When the
	 * stored point equals the center, the sum is cos²+sin² = 1, ACOS(1) = 0, and the distance is
	 * 0.
	 */
	private Column getMickeyGreatCircleDistanceColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		Object[] args = expFunc.getArguments();
		Number centerLatitude = (Number)args[0];
		Number centerLongitude = (Number)args[1];
		CPAEnums.RadiusOfEarthUnit radiusUnit = (CPAEnums.RadiusOfEarthUnit) args[2];
		
		FormField latitudeField = (FormField)args[3];
		FormField longitudeField = (FormField)args[4];
		Column latitudeColumn = getMickeyValueColumn(rootNode, latitudeField, false);
		Column longitudeColumn = getMickeyValueColumn(rootNode, longitudeField, false);
		
		// Center coordinates are literals and only the stored coordinates are columns, so the
		// result is a per-row expression computed by the database.
		Column radiansOfCenterLatitude = Column.createFunction("RADIANS", new Object[] { centerLatitude });
		Column radiansOfLatitudeColumn = Column.createFunction("RADIANS", new Object[] { latitudeColumn });
		Column radiansOfCenterLongitude = Column.createFunction("RADIANS", new Object[] { centerLongitude });
		Column radiansOfLongitudeColumn = Column.createFunction("RADIANS", new Object[] { longitudeColumn });
		Column sinOfCenterLatitude = Column.createFunction("SIN", new Object[] { radiansOfCenterLatitude });
		Column sinOfLatitudeColumn = Column.createFunction("SIN", new Object[] { radiansOfLatitudeColumn });
		Column multiplySin1AndSin2 = Column.createOperation(Operation.operationType.MULTIPLY, sinOfCenterLatitude , sinOfLatitudeColumn);
		Column cosOfCenterLatitude = Column.createFunction("COS", new Object[] { radiansOfCenterLatitude });
		Column cosOfLatitudeColumn = Column.createFunction("COS", new Object[] { radiansOfLatitudeColumn });
		Column longitudeDifference = Column.createOperation(Operation.operationType.SUBTRACT, radiansOfLongitudeColumn , radiansOfCenterLongitude);
		Column cosOfLongitudeDifference = Column.createFunction("COS", new Object[] { longitudeDifference });
		Column multiplyCos1AndCos2 = Column.createOperation(Operation.operationType.MULTIPLY, cosOfCenterLatitude , cosOfLatitudeColumn);
		Column multiplyCos12AndCos3 = Column.createOperation(Operation.operationType.MULTIPLY, multiplyCos1AndCos2 , cosOfLongitudeDifference);
		Column sumOfCosAndSin = Column.createOperation(Operation.operationType.ADD, multiplyCos12AndCos3, multiplySin1AndSin2);
		Column centralAngle = Column.createFunction("ACOS", new Object[] { sumOfCosAndSin });
		
		// The distance is in whatever unit the radius value of radiusUnit uses; only the unit's
		// integer value enters the SQL.
		return Column.createOperation(Operation.operationType.MULTIPLY, radiusUnit.getIntValue(), centralAngle);
	}
	
	/*
	 * Sorts by the position of the field value among the given option values;
	 * values not in the list get 51.
	 */
	private Column getMickeyCustomSortColumns(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		// On-premise builds use a portable CASE expression: each option value args[i] maps to its
		// position i. For example, args [field, "High", "Low"] gives High→1 and Low→2.
		if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			Object[] args = (Object[]) expFunc.getArguments().clone();
			FormField formField = (FormField)args[0];
			Column column = getMickeyValueColumn(rootNode, formField, false);
			CaseExpression caseExpression = new CaseExpression(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
			for(int i=1; i<args.length; i++) {
				caseExpression.addWhen(args[i], i);
			}
			caseExpression.elseVal(51);
			return caseExpression;
		}
		// Elsewhere, the database FIELD function returns the 1-based position of the value among
		// args[1..], or 0 when absent. The IF maps 0 to the fallback, so both branches give the
		// same order.
		final String FIELD = "FIELD";
		final String IF = "IF";
		// The arguments array is cloned so that putting the column into args[0] leaves the array
		// returned by getArguments unchanged.
		Object[] args = (Object[]) expFunc.getArguments().clone();
		FormField formField = (FormField)args[0];
		Column column = getMickeyValueColumn(rootNode, formField, false);
		args[0] = column;
		Column fieldColumn = Column.createFunction(FIELD, args);
		Criteria fieldConditionColumn = CDACriteria.get(fieldColumn, 0, BasicFieldOperator.EQUAL.getIntValue());
		return Column.createFunction(IF, new Object[] {fieldConditionColumn, 51, fieldColumn});
	}
	/**
	 * Builds an aggregate column in one of three ways. With a component field, its value column is
	 * aggregated, and COUNT turns on the count shortcuts. With a nested aggregate, that aggregate
	 * is built first and wrapped again; for example, MAX over COUNT of F becomes MAX(COUNT(F)).
	 * With neither, COUNT(*) is produced.
	 */
	public Column getMickeyAggColumn(RecordStoreNode recordStoreNode, AggregateField aggField) throws Exception {
		ComponentField compField = aggField.getComponentField();
		Column column;
		if(compField != null) {
			column = getMickeyValueColumn(recordStoreNode, compField, aggField.getOperation().equals(AggregateField.Operation.COUNT));
			column = getAggregateColumn(column, aggField.getOperation());
		} else {
			AggregateField leftAggField = aggField.getLeftAggregateField();
			if(leftAggField == null) {
				// A null table alias with column "*" produces COUNT(*) over the whole row set.
				column = new Column(null, "*").count();
			} else {
				column = getMickeyAggColumn(recordStoreNode, leftAggField);
				column = getAggregateColumn(column, aggField.getOperation());
			}
		}
		return column;
	}
	/**
	 * Wraps the column in the matching aggregate call; DISTINCT also goes through here. An
	 * operation outside the six handled ones raises DataValidationException.
	 */
	private Column getAggregateColumn(Column column, AggregateField.Operation operation) throws DataValidationException {
		switch(operation) {
			case MIN : column = column.minimum();
						break;
			case MAX : column = column.maximum();
						break;
			case SUM : column = column.summation();
						break;
			case AVG : column = column.average();
						break;
			case COUNT : column = column.count();
						break;
			case DISTINCT : column = column.distinct();
							break;
			default : throw new DataValidationException("Unsupported Aggregate Query - Invalid Aggregate Operation");
		}
		return column;
	}
	/**
	 * Adds each relation under the given node and returns the connection entity for the last one,
	 * or null when relations is empty. Any relation that does not produce a connection node raises
	 * DataValidationException.
	 */
	public ConnectionEntity getRelatedFieldNode(RecordStoreNode recordStoreNode, Relation[] relations) throws Exception {
		ConnectionEntity connectionEntity = null;
		for (Relation relation : relations) {
			FieldNode fieldNode = recordStoreNode.addChild(relation, new RefRecordStoreOption());
			if(!(fieldNode instanceof ConnectionEntity)) {
				throw new DataValidationException("Provided Relation should be Rel Valued Field for IS_EMPTY/IS_NOT_EMPTY : "+relation);
			}
			connectionEntity = (ConnectionEntity) fieldNode;
			
			// Related fields, module relations, multi-select child links and multi-valued module
			// child relations can be tested for emptiness on the relation table alone. For these
			// the join to the referenced store is turned off.
			boolean canSkipRelRefJoin = (connectionEntity instanceof FRelatedFieldNode) || (connectionEntity instanceof MRelationFieldNode) || ((connectionEntity instanceof FChildLinkFieldNode) && (!((ZCFormField) fieldNode.getZCField()).getLinkFieldMeta().isSingleSelect())) || ((connectionEntity instanceof MChildRelationFieldNode) && (CPAImplUtil.isMultiValuedField((ZCModuleField)fieldNode.getZCField())));
			if(canSkipRelRefJoin) {
				connectionEntity.update(new RefRecordStoreOption(true, false));
			}
		}
		return connectionEntity;
	}
	
	/**
	 * Returns null when the criteria reference no fields. Otherwise a FormNode rooted at formId
	 * gets one child per distinct field, and each field is validated for formId before it is
	 * added.
	 */
	public FormNode getCriteriaFieldsTree(Long formId, Criteria criteria) throws Exception {
		FormNode criteriaFieldsTree = null;
		Set<FormField> criteriaFields = getCriteriaFields(formId, criteria);
		if(criteriaFields.size() > 0) {
			criteriaFieldsTree = new FormNode(null, formId, false);		
			for(FormField formField : criteriaFields) {
				CPAValidator.getInstance().validateMickeyCriteriaField(formField, formId);
				criteriaFieldsTree.addChild(formField);
			}
		}
		return criteriaFieldsTree;
	}
	

	private Set<FormField> getCriteriaFields(Long formId, Criteria criteria) throws Exception {
		Set<FormField> formFields = new HashSet<>();
		// Aliases already handled are shared across the whole criteria tree, so a table referenced
		// by many conditions is resolved once.
		Set<String> tableAliases = new HashSet<>();
		addCriteriaFieldsRecursively(formId, criteria, formFields, tableAliases);
		return formFields;
	}

	/**
	 * Recurses into the left subtree, then the right; only leaf conditions, those with no left and
	 * no right criteria, are inspected. For a leaf, both the compared column and a value that is
	 * itself a Column add fields.
	 */
	private void addCriteriaFieldsRecursively(Long formId, Criteria criteria, Set<FormField> formFields, Set<String> tableAliases) throws Exception {
		Criteria leftCrit = criteria.getLeftCriteria();
		Criteria rightCrit = criteria.getRightCriteria();
		if(leftCrit != null){
			addCriteriaFieldsRecursively(formId, leftCrit, formFields, tableAliases);
		}
		if(rightCrit != null){
			addCriteriaFieldsRecursively(formId, rightCrit, formFields, tableAliases);
		}
		if(leftCrit == null && rightCrit == null) {
			Column critCol = criteria.getColumn();
			if(critCol != null){
				processCriteriaTableAlias(formId, critCol, criteria.getComparator(), formFields, tableAliases);
			}
			Object value = criteria.getValue();
			if(value instanceof Column) {
				processCriteriaTableAlias(formId, (Column)value, criteria.getComparator(), formFields, tableAliases);
			}
		}
	}

	private void processCriteriaTableAlias(Long formId, Column critColumn, int comparator, Set<FormField> formFields, Set<String> tableAliases) throws Exception {
		String critTableAlias = critColumn.getTableAlias();
		// Every criteria column must carry a table alias, because the referenced fields are found
		// only by parsing that alias; an empty alias is logged and rejected.
		if(StringUtils.isEmpty(critTableAlias)) {
			LOGGER.log(Level.SEVERE, "Table Alias can not  be null/empty for the column {0}", new Object[] { critColumn });
			throw new DataValidationException("Table Alias can not be null/empty");
		}
		if(tableAliases.contains(critTableAlias)) {
			return;
		}
		String colName = critColumn.getColumnName();
		// Picklist FORM_COMPONENT_ID and AR_Model DISPLAY_NAME columns do not mark their alias as
		// seen. For example, a picklist alias first used with FORM_COMPONENT_ID is still processed
		// when a later condition uses OPTION_VALUE.
		if(!((critTableAlias.contains("Form_Picklist_Option")) && (colName.equals("FORM_COMPONENT_ID")) || (critTableAlias.contains("AR_Model")) && (colName.equals("DISPLAY_NAME")))) {
			tableAliases.add(critTableAlias);
		}
		
		// The order of these contains checks matters. "Form_Picklist_Option" contains "t_", and
		// "alt_" contains "t_" as well, so those aliases must be matched before the "t_" branch.
		if(critTableAlias.contains("Form_Picklist_Option")) {
			if(colName.equals("FORM_COMPONENT_ID")) {
				// FORM_COMPONENT_ID may only be compared with comparator 0; per the message, that
				// is the equality operator, and any other comparator raises an exception.
				if(comparator != 0) {
					throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Only Equal to operator is allowed on Form_Picklist_Option.FORM_COMPONENT_ID");
				}
			}
			else if(colName.equals("OPTION_VALUE")) {
				processZCModulesAlias(critTableAlias, formFields);
			}
		}
		else if(critTableAlias.contains("AR_Model")) {
			if(colName.equals("DISPLAY_NAME")) {
				processZCModulesAlias(critTableAlias, formFields);
			}
		}
		else if(critTableAlias.contains("alt_")) {
			processAltTableAlias(formId, critTableAlias, formFields);
		}
		else if(critTableAlias.contains("t_")) {
			processTTableAlias(formId, critTableAlias, formFields);
		}
		else if(critTableAlias.contains("rel_")) {
			processRelTableAlias(formId, critTableAlias, formFields);
		}
		else {
			throw new DataValidationException("Invalid Table Alias was given for the Criteria Field. Given alias should be either 't_' or 'alt_' table or rel_ (for multi sytem lookup field)", critTableAlias);
		}
	}
	
	/**
	 * Resolves a picklist or AR_Model alias to the link field that points at that module. With one
	 * id, that id is the link field. With more, the second-to-last id must be a related field and
	 * the last the link field, reached through a path of all but the last id. For example, ids
	 * [101, 202] give field 202 via path [101].
	 */
	private void processZCModulesAlias(String critTableAlias, Set<FormField> formFields) throws DataAccessException, MissingMetaObjectException, DataValidationException, LimitationException {
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		int length = formCompIds.length;
		if(length == 0) {
			throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, alias must contain at least on formCompId as alias", critTableAlias);
		}
		else if(length == 1) {
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompIds[0]);
			if(!zcFormField.isLinkField()) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, at least one Link Field FormCompId should be given ", critTableAlias);
			}
			else {
				// Only links whose parent module is _Form_Picklist_Option or _AR_Model are
				// accepted; a link to any other module raises DataValidationException.
				String moduleName = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId()).getModuleName();
				switch(moduleName) {
					case "_Form_Picklist_Option" :
					case "_AR_Model" :
						formFields.add(FormField.getInstance(zcFormField.getFormComponentId()));
						break;
					default:
						throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, Link Field with Reference Module other than FORM_PICKLIST_OPTION and AR_MODEL are not allowed ", critTableAlias);
				}
			}
		}
		else {
			// Only the second-to-last id is checked as a related field; earlier ids go into the
			// relationship path without being checked.
			Long lastRelFormCompId = formCompIds[length -2];
			ZCFormField lastZCFormField = CPAImplUtil.MMB.getFormField(lastRelFormCompId);
			if(!(lastZCFormField.isRelatedField())) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, Related Field should be given in Table Alias", critTableAlias);
			}
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(formCompIds[length-1]);
			if(!zcFormField.isLinkField()) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, at least one Link Field FormCompId should be given ", critTableAlias);
			}else {
				String moduleName = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId()).getModuleName();
				switch(moduleName) {
					case "_Form_Picklist_Option" :
					case "_AR_Model" :
						formFields.add(FormField.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(formCompIds, 0, length-1)), zcFormField.getFormComponentId()));
						break;
					default:
						throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, Link Field with Reference Module other than FORM_PICKLIST_OPTION and AR_MODEL are not allowed ", critTableAlias);
				}
			}
		}
	}

	/**
	 * Resolves a "t_" alias. With no leading ids, an alias equal to the form's own table adds
	 * nothing, and any other alias must match the reference alias of one of the form's related
	 * fields. With ids, the last id must be a related field, and its reference alias is compared
	 * with "<lastId>_<tableName>".
	 */
	private void processTTableAlias(Long formId, String critTableAlias,
			Set<FormField> formFields) throws Exception {
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		int length = formCompIds.length;
		if(length == 0) {
			ZCForm form = CPAImplUtil.MMB.getForm(formId);
			if(!critTableAlias.equals(form.getTableName())) {
				Iterator<ZCFormField> zcFormFields = form.getFormFields();
				boolean foundFlag = false;
				while(zcFormFields.hasNext()) {
					ZCFormField zcFormField = zcFormFields.next();
					// The first related field whose reference alias matches is added, and the
					// search stops there; if none matches, the alias is rejected.
					if(zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(critTableAlias)) {
						formFields.add(FormField.getInstance(zcFormField.getFormComponentId()));
						foundFlag = true;
						break;
					}
				}
				if(!foundFlag) {
					throw new DataValidationException("Invalid Table Alias was given for the Criteria Field", critTableAlias);
				}
				return;
			}
		}
		else {
			Long lastformCompId = formCompIds[length-1];
			ZCFormField lastZCformField = CPAImplUtil.MMB.getFormField(lastformCompId);
			if(!lastZCformField.isRelatedField()) {
				throw new DataValidationException("Releated Field should only be given in Table Alias for the Criteria Field",(Long) null, lastformCompId);
			}
			else {			
				// The table name starts after the underscore that precedes "t_". For example,
				// alias "101_t_x" gives tableName "t_x" and tableAlias "101_t_x".
				int index = critTableAlias.indexOf("_t_");
				String tableName = critTableAlias.substring(index+1);
				String tableAlias = lastformCompId.toString() + "_" + tableName;
				// When the last related field does not itself use this alias, a related field
				// inside its referenced form is looked up instead, and the path then includes
				// every parsed id.
				if(!lastZCformField.getRefFormTableAlias().equals(tableAlias)) {
					Iterator<ZCFormField> zcFormFields = lastZCformField.getRefForm().getFormFields();
					boolean foundFlag = false;
					while(zcFormFields.hasNext()) {
						ZCFormField zcFormField = zcFormFields.next();
						if(zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(tableName)) {
							formFields.add(FormField.getInstance(RelationshipPath.getInstance(formCompIds), zcFormField.getFormComponentId()));
							foundFlag = true;
							break;
						}
					}
					if(!foundFlag) {
						throw new DataValidationException("Invalid Table Alias was given for the Criteria Field", tableAlias);
					}
					return;
				}
				// The matching related field is added with a path built from the earlier ids; with
				// a single id it is added directly on the base form.
				if(length > 1) {
					RelationshipPath relPath = RelationshipPath.getInstance((Long[]) ArrayUtils.remove(formCompIds, length-1));
					formFields.add(FormField.getInstance(relPath, lastformCompId));
				}
				else {
					formFields.add(FormField.getInstance(lastformCompId));
				}
			}
		}
	}	
	
	/**
	 * Resolves an "alt_" alias to the component grouped by a composite field. The last id must be
	 * the composite field, and the grouped id comes from its first Form_Component_Group entity.
	 * The composite is looked for first behind a non-aliased related field of the form, then
	 * directly in the form.
	 */
	private void processAltTableAlias(Long formId, String critTableAlias, Set<FormField> formFields) throws Exception {
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		int length = formCompIds.length;
		if(length == 0) {
			throw new DataValidationException("alt_ table must be preceded by its composte field group id; it was not specified", critTableAlias);
		}
		Long lastformCompId = formCompIds[length-1];
		ZCFormField lastZCformField = CPAImplUtil.MMB.getFormField(lastformCompId);
		if(!lastZCformField.isCompositeField()) {
			throw new DataValidationException("alt_ table must be preceded by its composte field group id; it was wrongly specified", (RecordStore) null, lastformCompId);
		}
		Iterator<Form_Component_Group> formComponentGroupIter = lastZCformField.getFormComponentGroupEntities();
		if(formComponentGroupIter.hasNext()) {
			Form_Component_Group formComponentGroup = formComponentGroupIter.next();
			Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
			boolean foundFlag = false;
			ZCForm form;
			// With one id the search starts from the base form; otherwise it starts from the form
			// referenced by the second-to-last id.
			if(length == 1) {
				form = CPAImplUtil.MMB.getForm(formId);
			}
			else {
				ZCFormField lastLookupField = CPAImplUtil.MMB.getFormField(formCompIds[length - 2]);
				form = lastLookupField.getRefForm();
			}
			Iterator<ZCFormField> firstFormFormfields = form.getFormFields();
			while(firstFormFormfields.hasNext()) {
				ZCFormField firstFormField = firstFormFormfields.next();
				// A related field qualifies when it points at the composite field's own form and
				// is not an aliased field; the composite must then appear among the referenced
				// form's fields.
				if(firstFormField.isRelatedField() && firstFormField.getRefFormID().equals(lastZCformField.getFormId()) && !firstFormField.isAliasedField()) {
					Iterator<ZCFormField> secondFormFormFields = firstFormField.getRefForm().getFormFields();
					while(secondFormFormFields.hasNext()) {
						ZCFormField secondFormField = secondFormFormFields.next();
						if(secondFormField.isCompositeField() && secondFormField.getFormComponentId().equals(lastformCompId)) {
							RelationshipPath relPath;
							if(length == 1) {
								relPath = RelationshipPath.getInstance(new Long[] {firstFormField.getFormComponentId()});
							}
							else {
								// The matched related field replaces the composite id at the end
								// of the path, because the grouped component is reached through
								// that relation. For example, ids [101, 301] become path [101,
								// related field].
								Long[] relPathFormCompIds = (Long[]) ArrayUtils.remove(formCompIds, length-1);
								relPathFormCompIds = (Long[]) ArrayUtils.add(relPathFormCompIds, firstFormField.getFormComponentId());
								relPath = RelationshipPath.getInstance(relPathFormCompIds);
							}
							formFields.add(FormField.getInstance(relPath, groupedFormCompId));
							foundFlag = true;
							break;
						}
					}
					if(foundFlag) {
						break;
					}
				}
			}
			// Fallback: the composite sits directly in the start form, so the path is the ids
			// without the composite id, or no path at all for a single id.
			if(!foundFlag) {
				firstFormFormfields = form.getFormFields();
				while(firstFormFormfields.hasNext()) {
					ZCFormField formField = firstFormFormfields.next();
					if(formField.isCompositeField() && formField.getFormComponentId().equals(lastformCompId)) {
						if(length == 1) {
							formFields.add(FormField.getInstance(groupedFormCompId));
						}
						else {
							RelationshipPath relPath = RelationshipPath.getInstance((Long[]) ArrayUtils.remove(formCompIds, length-1));
							formFields.add(FormField.getInstance(relPath, groupedFormCompId));
						}
						foundFlag = true;
						break;
					}
				}
			}
			if(!foundFlag) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field",(RecordStore) null, lastformCompId);
			}			
		}
		else {
			throw new DataProcessException("Error occurred in getting grouped component Id from Composite group Id",(RecordStore) null, lastformCompId);
		}
	}	
	
	/**
	 * Resolves a "rel_" alias. The text after "rel_" is parsed as the field's component id, and
	 * the ids before "_rel_" form its path, or null when there are none. For example,
	 * "101_rel_505" gives field 505 via path [101]. The field must be a multi-user field.
	 */
	private void processRelTableAlias(Long formId, String critTableAlias, Set<FormField> formFields) throws Exception {
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		int length = formCompIds.length;
		RelationshipPath relPath = null;
		if(length > 0) {
			relPath = RelationshipPath.getInstance(formCompIds);
		}
		int index = critTableAlias.indexOf("rel_") + 4;
		// A non-numeric suffix after "rel_" raises NumberFormatException from Long.valueOf.
		Long formCompId = Long.valueOf(critTableAlias.substring(index));
		if(CPAImplUtil.isMultiUserField(CPAImplUtil.MMB.getFormField(formCompId))) {
			formFields.add(FormField.getInstance(relPath, formCompId));
		}
		else {
			throw new DataValidationException("Given rel table alias should has multi user field form component", formId, formCompId);
		}
	}	
	
	/**
	 * Splits the text before the first recognised marker on "_" and parses each piece as a Long.
	 * Markers are tried in the order picklist, AR_Model, "_t_", "_alt_", "_rel_". For example,
	 * "11_22_t_x" gives [11, 22]. A blank alias, or one with no marker, gives an empty array.
	 */
	private Long[] getAliasFormCompIds(String tableAlias){
		Long[] formCompIds = new Long[0];
		if(tableAlias != null && StringUtils.isNotBlank(tableAlias)) {
			int index = tableAlias.indexOf("_Form_Picklist_Option");
			if(index == - 1) {
				index = tableAlias.indexOf("_AR_Model");
			}
			if(index == - 1) {
				index = tableAlias.indexOf("_t_");
			}
			if(index == - 1) {
				index = tableAlias.indexOf("_alt_");
			}
			if(index == - 1) {
				index = tableAlias.indexOf("_rel_");
			}
			if(index != -1) {
				// A marker at position 0 leaves an empty prefix, which split turns into one empty
				// string, so Long.parseLong then throws NumberFormatException.
				String[] formCompIdsStr = tableAlias.substring(0, index).split("_");
				formCompIds = new Long[formCompIdsStr.length];
				for(int i=0; i<formCompIdsStr.length; i++) {
					formCompIds[i] = Long.parseLong(formCompIdsStr[i]);
				}
			}
		}
		return formCompIds;
	}
	
	/**
	 * False when the field crosses a multi-select to single-select relation, and for any non-form
	 * field. A related form field is judged by the uniqueness of the first value field of its
	 * referenced form.
	 */
	public boolean isUnique(ComponentFieldAssist compFieldAssist) throws Exception {
		if(compFieldAssist.hasMSToSSRelation()) {
			return false;
		}
		ZCField zcField = compFieldAssist.getZCField();
		if(zcField instanceof ZCFormField) {
			ZCFormField zcFormField = (ZCFormField) zcField;
			if(zcFormField.isRelatedField()) {
				// getValueFields must return at least one field here, because get(0) is taken
				// without a size check.
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName()));
				zcFormField = zcFormField.getRefForm().getFormField(valueFields.get(0).getFieldName());
			}
			return zcFormField.isUnique();
		}
		return false;
	}	
	
	/**
	 * Follows the relations one hop at a time, each time moving to the referenced store's node,
	 * and returns the primary key column of the last store with that store. With no relations, the
	 * root's own PK and store are returned.
	 */
	public Pair<ZCRecordStore, Column> getMickeyPKColumn(RecordStoreNode rootNode, Relation[] relations) throws Exception {
		FieldNode fieldNode = null;
		ZCRecordStore zcRecordStore = null;
		for (Relation relation : relations) {
			fieldNode = rootNode.addChild(relation, new RefRecordStoreOption(false, false));
			// The cast requires every relation to produce a connection node; anything else throws
			// ClassCastException, and the walk does not continue past it.
			rootNode = ((ConnectionEntity) fieldNode).getRecordStoreNode();
		}
		FieldCollectionNode fieldCollNode;
		if(fieldNode instanceof ConnectionEntity) {
			ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
			RecordStoreNode lastRecordStoreNode = connectionEntity.getRecordStoreNode();
			zcRecordStore = lastRecordStoreNode.getZCRecordStore();
			fieldCollNode = lastRecordStoreNode;
			// The final connection is updated with both flags false, the same option used when
			// each relation was added above.
			connectionEntity.update(new RefRecordStoreOption(false, false));
		}
		else if(fieldNode instanceof FCompositeFieldNode) {
			FCompositeFieldNode cfNode = (FCompositeFieldNode) fieldNode;
			fieldCollNode = cfNode.getGroupNode();
			zcRecordStore = rootNode.getZCRecordStore();
		}
		else {
			fieldCollNode = rootNode;
			zcRecordStore = rootNode.getZCRecordStore();
		}
		// The column uses the alias and PK column name of the collection node chosen above, so the
		// caller can join or filter on the store's primary key.
		return new Pair<>(zcRecordStore, new Column(fieldCollNode.getTableAlias(), fieldCollNode.getPKColumnName()));
	}
	
	
	/**
	 * Returns true when any join constant of the link field names the given module field, and
	 * false when the link has none.
	 */
	private boolean hasJoinConst(ZCFormField zcFormField, String moduleField) {
		LinkFieldMeta linkFieldMeta = zcFormField.getLinkFieldMeta();
		linkFieldMeta.getParentModuleName();
		Iterator<LinkFieldMeta.JoinConstant> itr = linkFieldMeta.getJoinConstants();
		while(itr.hasNext()) {
			LinkFieldMeta.JoinConstant joinConstant = itr.next();
			if(joinConstant.getModuleFieldName().equals(moduleField)) {
				return true;
			}
		}
		return false;
	}
}
