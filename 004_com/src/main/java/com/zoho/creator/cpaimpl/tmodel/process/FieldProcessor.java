/*
 * Turns component fields, expressions, aggregates, relations and criteria into query Column
 * objects by adding nodes to a caller-supplied RecordStoreNode tree and reading each node's table
 * alias and column. The value and display builders add the field to the root node. When that node
 * is a ConnectionEntity, or sits behind a relationship path, they fetch display or value fields
 * through the QueryJoinAssist and call update on the connection with a RefRecordStoreOption. That
 * option is built as (false, true) with default fields when columns of the referenced store are
 * returned, or as (true, false) when a relation-table or own column is returned instead.
 * Expression, aggregate, custom-sort and great-circle builders compose those value columns into
 * function, operation and CASE columns. The criteria side walks a Criteria tree, parses each
 * column's table alias into form component ids, and collects the matching FormFields into a
 * FormNode.
 */
package com.zoho.creator.cpaimpl.tmodel.process;

import static com.adventnet.ds.query.Operation.operationType.ADD;
import static com.adventnet.ds.query.Operation.operationType.MULTIPLY;
import static com.adventnet.ds.query.Operation.operationType.SUBTRACT;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.DBType;
import com.zoho.commons.util.PropertiesUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ExpFunction;
import com.zoho.creator.cpa.field.ExpOperation;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.ExpressionField.AdvancedFunction;
import com.zoho.creator.cpa.field.ExpressionField.DateFunction;
import com.zoho.creator.cpa.field.ExpressionField.DateTimeFunction;
import com.zoho.creator.cpa.field.ExpressionField.Function;
import com.zoho.creator.cpa.field.ExpressionField.NumericFunction;
import com.zoho.creator.cpa.field.ExpressionField.TimeFunction;
import com.zoho.creator.cpa.field.Field;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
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
import com.zoho.creator.cpaimpl.util.MickeyVariationsAssist;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta;
import com.zoho.creator.metaobject.formfield.LinkFieldMeta.JoinConstant;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Every public method reads and changes the caller's RecordStoreNode tree by adding nodes and
 * updating connection nodes, so its result depends on that tree. The only field kept between calls
 * is the QueryJoinAssist.
 */
public class FieldProcessor {
	
private static final Logger LOGGER = Logger.getLogger(FieldProcessor.class.getName());
	
	/**
	 * Supplies the display and value fields of a record store and relation. It is used by every
	 * Mickey column builder and by isUnique, and is exposed through getQueryJoinAssist.
	 */
	private QueryJoinAssist queryJoinAssist;

	public FieldProcessor(QueryJoinAssist queryJoinAssist) {
		this.queryJoinAssist = queryJoinAssist;
	}

	public QueryJoinAssist getQueryJoinAssist() {
		return queryJoinAssist;
	}
	
	/**
	 * Returns the columns that display compField. A direct connection field can yield one column
	 * per display field. A field reached through a relationship path, or a plain field, always
	 * yields exactly one column. Every connection branch calls update on the connection exactly
	 * once with the chosen option.
	 */
	public Column[] getMickeyDisplayColumns(RecordStoreNode rootNode, ComponentField compField) throws Exception {
		
		// addChild both registers compField in the tree and returns its node; the concrete node
		// type then picks one of the three branches below.
		FieldNode fieldNode = rootNode.addChild(compField);
			//generate this node as default
		Column[] displayCols;

		if(fieldNode instanceof ConnectionEntity) {
			
			Column relRefPKCol = null;
			
			ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			// The RecordStore wrapper follows the concrete metadata type: a ZCForm gives a
			// FormRecordStore by form id, and anything else is cast to ZCModule and gives a
			// ModuleRecordStore by module id.
			RecordStore baseRecordStore = zcRecordStore instanceof ZCForm? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()): new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
			// The display fields are those QueryJoinAssist gives for the relation that
			// TreeProcessor resolves from this join node.
			List<ComponentField> displayFields = queryJoinAssist.getDisplayFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField((ConnectionEntity)fieldNode));
			
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
			
			// True for a form relation, except when the node is an FChildLinkFieldNode whose link
			// field is single-select.
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && (!(fieldNode instanceof FChildLinkFieldNode) || (!((ZCFormField)fieldNode.getZCField()).getLinkFieldMeta().isSingleSelect()));
			// When the only display field is the record link id system field, the single returned
			// column is the relation table's ref PK column, and no display field is added under
			// the referenced store.
			if(skipRelRefJoinToFormRelation && displayFields.size() == 1 && displayFields.get(0).getFieldName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName())) {
				relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
			}
			RefRecordStoreOption refRecStoreOption;
			if(Objects.isNull(relRefPKCol)) {
				
				// For a module relation reached through an FLinkFieldNode, the first display field
				// (the driving key) is removed when the link field has a join constant on it.
				// remove works in place on the list that getDisplayFields returned, and it happens
				// before that list becomes the option's default fields.
				if(connectionEntity.isModuleRelation()) {
					
					String drivingKeyFieldName = displayFields.get(0).getFieldName();
					
					if(connectionEntity instanceof FLinkFieldNode && hasJoinConst((ZCFormField)fieldNode.getZCField(), drivingKeyFieldName)) {
						displayFields.remove(0);
					}
				}
				// The (false, true) option carries the display fields, after any removal, as
				// default fields into the connection update.
				refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(displayFields);
				
				int index = 0;
				displayCols = new Column[displayFields.size()];
				
				// Each display field is added under the referenced store node, and its node column
				// fills the array in list order. For example, two display fields give a
				// two-element array in the same order.
				for(ComponentField displayField : displayFields) {
					FieldNode fieldNode1=refRecordStoreNode.addChild(displayField);
					// Logs the display field and whether addChild returned a node, before
					// getColumn is read from that node.
					LOGGER.log(Level.SEVERE,"Field Processor {0}, fieldnode : {1}, {2}",new Object[]{displayField,fieldNode1!=null,displayCols!=null});
					displayCols[index++] = fieldNode1.getColumn();
				}
			}
			else  {
				// The (true, false) option has no default fields; the array holds only the
				// relation-table column.
				refRecStoreOption = new RefRecordStoreOption(true, false);
				displayCols = new Column[1];
				displayCols[0] = relRefPKCol;
			}			
			connectionEntity.update(refRecStoreOption);
		}
		else if(Objects.nonNull(compField.getRelationshipPath())){
			
			// A field behind a relationship path is a child of the store reached by that path. For
			// a component of a composite field it is a child of a GroupNode inside that store, so
			// the code steps up one more level to reach the store.
			FieldCollectionNode parentNode = (FieldCollectionNode)fieldNode.getParentNode();
			if(parentNode instanceof GroupNode) { //composite field group
				parentNode = (FieldCollectionNode) parentNode.getParentRecordStoreNode();
			}
			// The parent of that store node is the last connection field of the path. The cast
			// below assumes it is a ConnectionEntity.
			FieldNode lastRelPathFieldNode = (FieldNode)parentNode.getParentNode();
			
			ConnectionEntity connectionEntity = (ConnectionEntity)lastRelPathFieldNode;
			Column relRefPKCol = null;
			
			ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
			RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm? new FormRecordStore(((ZCForm)baseZCRecordStore).getFormId()): new ModuleRecordStore(((ZCModule)baseZCRecordStore).getModuleId());
			List<ComponentField> displayFields = queryJoinAssist.getDisplayFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField(connectionEntity));
			
			// Unlike the direct case, this also requires the field itself to be an FFieldNode, and
			// the single-select test reads the link metadata of the path's last connection field
			// rather than of the field.
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && (fieldNode instanceof FFieldNode) && (!(connectionEntity instanceof FChildLinkFieldNode) || (!((ZCFormField)lastRelPathFieldNode.getZCField()).getLinkFieldMeta().isSingleSelect()));
			// Only the record link id field can be answered from the relation table here; every
			// other field returns its own node column.
			if(skipRelRefJoinToFormRelation && CPAImplUtil.isRecordLinkIdField((ZCFormField)fieldNode.getZCField())) {
				relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
			}
			RefRecordStoreOption refRecStoreOption;
			displayCols = new Column[1];	
			if(Objects.isNull(relRefPKCol)) {
				refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(displayFields);
				
				// Default display fields are still set on the connection, but the returned column
				// is the field's own node column.
				displayCols[0] = fieldNode.getColumn();
			}
			else  {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				displayCols[0] = relRefPKCol;
			}			
			connectionEntity.update(refRecStoreOption);
		}
		else {
			// A plain field of the root store maps straight to its node's column, and no
			// connection is updated.
			displayCols = new Column[1];
			displayCols[0] = fieldNode.getColumn();
		}
		return displayCols;
	}
	
	/**
	 * Returns the columns that hold compField's comparable value for a criteria value of the given
	 * type. NULL and TRIVIAL_VALUE may switch the result to a single relation-table or own column
	 * instead of the referenced store's value columns.
	 */
	public Column[] getMickeyValueColumns(RecordStoreNode rootNode, ComponentField compField, CPAEnums.CriteriaValueType criteriaValueType) throws Exception {
		
		FieldNode fieldNode = rootNode.addChild(compField);
		//generate this node as default
		boolean isNullValue = criteriaValueType.equals(CPAEnums.CriteriaValueType.NULL);
		// These flags are mutually exclusive and gate every relation-table shortcut in this
		// method. Any other value type always keeps the referenced store's columns.
		boolean isTrivialValue = criteriaValueType.equals(CPAEnums.CriteriaValueType.TRIVIAL_VALUE);
		
		Column[] valueCols;
		
		if(fieldNode instanceof ConnectionEntity) {
			
			ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			
			// An FMSUserFieldNode returns the relation table's ref PK column at once. It fetches
			// no value fields and makes no update call.
			if(fieldNode instanceof FMSUserFieldNode) {
				//Don't need to add join
				return new Column[] {new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName())};
			}
			
			Column relRefPKCol = null;
			
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			RecordStore baseRecordStore = zcRecordStore instanceof ZCForm? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()): new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
			// The value fields of the relation are read the same way the display method reads its
			// display fields, and become the default fields of the option below.
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField((ConnectionEntity)fieldNode));
			
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
			
			// Same form-relation test as in getMickeyDisplayColumns: any form relation qualifies,
			// except a single-select FChildLinkFieldNode.
			boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && (!(fieldNode instanceof FChildLinkFieldNode) || (!((ZCFormField)fieldNode.getZCField()).getLinkFieldMeta().isSingleSelect()));
			
			ZCField zcField = fieldNode.getZCField();
			
			// For a module relation, every MRelationFieldNode qualifies. An
			// MChildRelationFieldNode qualifies when it is not a single-value relation on either
			// side, or when it is one that uses a relation table.
			boolean skipRelRefJoinToModuleRelation =  connectionEntity instanceof MRelationFieldNode || ((connectionEntity instanceof MChildRelationFieldNode) && (!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField)zcField) || CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)zcField)));
			
			// With a NULL or TRIVIAL_VALUE check on a qualifying form relation, the first value
			// field's column definition is read from table metadata. That definition decides
			// whether the relation table alone is used.
			if((isNullValue || isTrivialValue) && skipRelRefJoinToFormRelation){
				
				// The referenced store is cast to ZCForm; this branch is reached only when
				// isFormRelation is true.
				ZCForm refZCForm = (ZCForm) refRecordStoreNode.getZCRecordStore();
				ZCFormField valueField = (ZCFormField)refZCForm.getFormField(valueFields.get(0).getFieldName());
				
				TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(valueField.getTableName());
				ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(valueField.getColumnName());
				
				// For NULL, the relation table is used only when the value column is declared not
				// nullable. For TRIVIAL_VALUE, it is used only when the value field is the record
				// link id field.
				boolean skipNullValueRelRefJoin = isNullValue && (!columnDefinition.isNullable());
				boolean skipTrivialValueRelRefJoin = isTrivialValue && CPAImplUtil.isRecordLinkIdField(valueField);
				
				if(skipNullValueRelRefJoin || skipTrivialValueRelRefJoin) {
					relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
				}
				
			}else if(isNullValue && skipRelRefJoinToModuleRelation) {
				
				// For a NULL check on a qualifying module relation, a one-to-one relationship
				// returns the connection node's own column. Otherwise the relation table's base PK
				// column is returned.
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
				
				// This branch returns one column, the referenced store's PK, even when several
				// value fields exist.
				if(isNullValue && (connectionEntity instanceof FLinkFieldNode)) {// backward ref with check null
					valueCols = new Column[1];
					valueCols[0] = new Column(refRecordStoreNode.getTableAlias(), refRecordStoreNode.getPKColumnName()); 
				}
				else  {
					// Otherwise one column is built per value field, each added under the
					// referenced store node in list order.
					int index = 0;
					valueCols = new Column[valueFields.size()];
					for(ComponentField valueField : valueFields) {
						valueCols[index++] = refRecordStoreNode.addChild(valueField).getColumn();
					}
				}
			}
			else  {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				valueCols = new Column[1];
				valueCols[0] = relRefPKCol;
			}			
			connectionEntity.update(refRecStoreOption);
		}
		else {
			if(Objects.nonNull(compField.getRelationshipPath())) {
							
				FieldCollectionNode parentNode = (FieldCollectionNode)fieldNode.getParentNode();
				// The composite flag is kept because it later decides which table definition holds
				// the field's column.
				boolean isCompositeComponent = parentNode instanceof GroupNode;
				if(isCompositeComponent) { //composite field group
					parentNode = (FieldCollectionNode) parentNode.getParentRecordStoreNode();
				}
				
						
				FieldNode lastRelPathFieldNode = (FieldNode)parentNode.getParentNode();
				
				ConnectionEntity connectionEntity = (ConnectionEntity)lastRelPathFieldNode;
				Column relRefPKCol = null;
				
				ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
				RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm? new FormRecordStore(((ZCForm)baseZCRecordStore).getFormId()): new ModuleRecordStore(((ZCModule)baseZCRecordStore).getModuleId());
				// Value fields come from the last connection of the path and become default fields
				// whichever column is returned.
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField(connectionEntity));
				
				// Same shape as the display method's test: a form relation, an FFieldNode target,
				// and no single-select FChildLinkFieldNode at the end of the path.
				boolean skipRelRefJoinToFormRelation = connectionEntity.isFormRelation() && (fieldNode instanceof FFieldNode) && (!(connectionEntity instanceof FChildLinkFieldNode) || (!((ZCFormField)lastRelPathFieldNode.getZCField()).getLinkFieldMeta().isSingleSelect()));
				
				// The relation-type checks below read the metadata of the path's last connection,
				// not of the target field.
				ZCField zcField = ((FieldNode) connectionEntity).getZCField();
				
				// Unlike the direct case, an MRelationFieldNode never qualifies here. The
				// connection must be a module relation, the field an MFieldNode, and the
				// connection an MChildRelationFieldNode passing the same single-value tests.
				boolean skipRelRefJoinToModuleRelation =  connectionEntity.isModuleRelation() && (fieldNode instanceof MFieldNode) && ((connectionEntity instanceof MChildRelationFieldNode) && (!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField)zcField) || CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)zcField)));
				
				if((isNullValue || isTrivialValue) && skipRelRefJoinToFormRelation){
					
					ZCFormField valueField = (ZCFormField) fieldNode.getZCField();
					
					TableDefinition tableDefinition;
					if(isCompositeComponent) {
						// A component of a composite field is looked up in the account-level table
						// chosen by its parent group field's component type, not in the table
						// named by the field itself.
						tableDefinition = MetaDataUtil.getTableDefinitionByName(CPAImplUtil.MMB.getAccount().getAccountLevelTableName(valueField.getParentGroupField().getComponentType().getIntValue()));
					}
					else {
						tableDefinition = MetaDataUtil.getTableDefinitionByName(valueField.getTableName());
					}
					ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(valueField.getColumnName());
					
					// Same rules as the direct case, but applied to the target field itself rather
					// than the relation's first value field.
					boolean skipNullValueRelRefJoin = isNullValue && (!columnDefinition.isNullable());
					boolean skipTrivialValueRelRefJoin = isTrivialValue && CPAImplUtil.isRecordLinkIdField(valueField);
					
					if(skipNullValueRelRefJoin || skipTrivialValueRelRefJoin) {
						relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
					}
					
				} else if(isNullValue && skipRelRefJoinToModuleRelation) {
					
					if(connectionEntity.isOneToOneRelationShip()) {
						relRefPKCol = new Column(fieldNode.getTableAlias(), fieldNode.getColumnName());
					}
					else {
						relRefPKCol = new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableBasePKColumnName());
					}
				}
				RefRecordStoreOption refRecStoreOption;
				// The relationship-path case always yields exactly one column.
				valueCols = new Column[1];
				if(Objects.isNull(relRefPKCol)) {
					refRecStoreOption = new RefRecordStoreOption(false, true);
					refRecStoreOption.setDefaultFields(valueFields);
					
					valueCols[0] = fieldNode.getColumn();
				}
				else  {
					refRecStoreOption = new RefRecordStoreOption(true, false);
					valueCols[0] = relRefPKCol;
				}			
				connectionEntity.update(refRecStoreOption);
			}
			else {
				valueCols = new Column[1];
				valueCols[0] = fieldNode.getColumn();
			}			
		}
		return valueCols;
	}
	
	/**
	 * Single-column variant used by expressions, operations and aggregates. isCountOperation takes
	 * the role that the NULL check plays in getMickeyValueColumns. A DataValidationException is
	 * raised when more than one value field would be needed.
	 */
	public Column getMickeyValueColumn(RecordStoreNode rootNode, ComponentField compField, boolean isCountOperation) throws Exception {
		
		FieldNode fieldNode = rootNode.addChild(compField);
		//generate this node as default
		Column valueCol;
		
		if(fieldNode instanceof ConnectionEntity) {
			
			Column relRefPKCol = null;
			
			ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			
			// As in getMickeyValueColumns, an FMSUserFieldNode returns the relation table's ref PK
			// column with no update call.
			if(fieldNode instanceof FMSUserFieldNode) {
				//Don't need to add join
				return new Column(connectionEntity.getRelTableAlias(), connectionEntity.getRelTableRefPKColumnName());
			}
			
			ZCRecordStore zcRecordStore = fieldNode.getZCRecordStore();
			RecordStore baseRecordStore = zcRecordStore instanceof ZCForm? new FormRecordStore(((ZCForm)zcRecordStore).getFormId()): new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId());
			List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField((ConnectionEntity)fieldNode));
			
			RecordStoreNode refRecordStoreNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
			
			ZCField zcField = fieldNode.getZCField();
			// Same module-relation test as getMickeyValueColumns. Form relations have no
			// relation-table shortcut in this method.
			boolean skipRelRefJoinToModuleRelation =  connectionEntity instanceof MRelationFieldNode || ((connectionEntity instanceof MChildRelationFieldNode) && (!CPAImplUtil.isEitherSingleValueRelation((ZCModuleField)zcField) || CPAImplUtil.isEitherSingleValueRelationWithRelTable((ZCModuleField)zcField)));
			
			// Only a count over a qualifying module relation skips the referenced store. It picks
			// the own column for one-to-one, otherwise the relation table's base PK column.
			if(isCountOperation && skipRelRefJoinToModuleRelation) {
				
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
				
				// A count over an FLinkFieldNode returns the referenced store's PK column,
				// whatever its value fields are.
				if(isCountOperation && (connectionEntity instanceof FLinkFieldNode)) {// backward ref with check null
					valueCol = new Column(refRecordStoreNode.getTableAlias(), refRecordStoreNode.getPKColumnName()); 
				}
				else  {
					
					// The driving-key removal matches the display method. It must happen before
					// the size check so that a key fixed by a join constant is not counted.
					if(connectionEntity.isModuleRelation()) {
						
						String drivingKeyFieldName = valueFields.get(0).getFieldName();
						
						if(connectionEntity instanceof FLinkFieldNode && hasJoinConst((ZCFormField)fieldNode.getZCField(), drivingKeyFieldName)) {
							valueFields.remove(0);
						}
					}
					// At most one value field may remain. For example, a link to a module with a
					// two-field key and a join constant on the first field keeps one field and
					// passes; without the constant it keeps two and is rejected.
					if(valueFields.size()>1) {
						throw new DataValidationException("Link Field (without join const on driving field) or Relation Field " +
								"with composite master key are not allowed. Given CompField :"+compField);
					}
					
					valueCol = refRecordStoreNode.addChild(valueFields.get(0)).getColumn();
				}
			}
			else  {
				refRecStoreOption = new RefRecordStoreOption(true, false);
				valueCol = relRefPKCol;
			}			
			connectionEntity.update(refRecStoreOption);
		}
		else {
			// Through a relationship path, the join always keeps the default value fields and the
			// field's own column is returned; no skip test is made here.
			if(Objects.nonNull(compField.getRelationshipPath())) {
				
				FieldCollectionNode parentNode = (FieldCollectionNode)fieldNode.getParentNode();
				if(parentNode instanceof GroupNode) { //composite field group
					parentNode = (FieldCollectionNode) parentNode.getParentRecordStoreNode();
				}
				
				FieldNode lastRelPathFieldNode = (FieldNode)parentNode.getParentNode();
				
				ConnectionEntity connectionEntity = (ConnectionEntity)lastRelPathFieldNode;
				
				ZCRecordStore baseZCRecordStore = lastRelPathFieldNode.getZCRecordStore();
				RecordStore baseRecordStore = baseZCRecordStore instanceof ZCForm? new FormRecordStore(((ZCForm)baseZCRecordStore).getFormId()): new ModuleRecordStore(((ZCModule)baseZCRecordStore).getModuleId());
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(baseRecordStore, TreeProcessor.getInstance().getRelationForJoinField(connectionEntity));
				
				RefRecordStoreOption refRecStoreOption = new RefRecordStoreOption(false, true);
				refRecStoreOption.setDefaultFields(valueFields);
				
				valueCol = fieldNode.getColumn();
				
				connectionEntity.update(refRecStoreOption);
			}
			else {
				valueCol = fieldNode.getColumn();
			}
		}
		return valueCol;
	}

	/**
	 * Dispatches on the expression type: an ExpOperation becomes an arithmetic column, and an
	 * ExpFunction goes to the builder for its Function family. Any other expression or function
	 * type raises DataValidationException with INVALID_VALUE_IS_GIVEN.
	 */
	public Column getMickeyExpColumn(RecordStoreNode rootNode, ExpressionField expField) throws Exception {
		
		if(expField instanceof ExpOperation) {
			return getMickeyOperationColumn(rootNode, (ExpOperation)expField);
		}
		else if(expField instanceof ExpFunction) {
			
			ExpFunction expFunc = (ExpFunction)expField;
			
			Function function = expFunc.getFunction();
			
			if(function instanceof NumericFunction) {
				return getMickeyExpNumericFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof DateFunction) {
				return getMickeyExpDateFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof DateTimeFunction) {
				return getMickeyExpDateTimeFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof TimeFunction) {
				return getMickeyExpTimeFunctionColumn(rootNode, expFunc);
			}
			else if(function instanceof AdvancedFunction) {
				return getMickeyExpAdvancedFunctionColumns(rootNode, expFunc);
			}
			else {
				throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ExpressionField.Function", expFunc});
			}
		}
		else {
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of "+ExpressionField.class.getSimpleName(), expField});
		}
	}

	/**
	 * The left side must be a component field. The right side may be a component field or a
	 * Number, which is passed as a literal. Each field side goes through getMickeyValueColumn with
	 * isCountOperation false, so it may add joins to the tree. For example, a field times 3
	 * becomes createOperation(MULTIPLY, fieldColumn, 3).
	 */
	private Column getMickeyOperationColumn(RecordStoreNode rootNode, ExpOperation expOper) throws Exception {
		
		ComponentField lhsArg = expOper.getLHSArgument();
		
		Object lhsVal = getMickeyValueColumn(rootNode, lhsArg, false);
		
		Object rhsArg = expOper.getRHSArgument();
		Object rhsVal;
		
		if(rhsArg instanceof ComponentField) {
			rhsVal = getMickeyValueColumn(rootNode, (ComponentField) rhsArg, false);
		}
		else if(rhsArg instanceof Number) {
			rhsVal = rhsArg;
		}
		else {
			throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"ExpOperation rhsArg", expOper});
		}
		
		Operation.operationType operation = null;
		
		// Maps each of the five ExpOperation kinds to the query Operation type of the same name.
		switch(expOper.getOperation()) {
		
			case ADD : operation = Operation.operationType.ADD;break;
			case SUBTRACT : operation = Operation.operationType.SUBTRACT;break;
			case MULTIPLY : operation = Operation.operationType.MULTIPLY;break;
			case DIVIDE : operation = Operation.operationType.DIVIDE;break;
			case MODULO : operation = Operation.operationType.MODULO;break;
		}
		
		return Column.createOperation(operation, lhsVal, rhsVal);
	}

	/**
	 * Builds a function column named after the enum constant, with the first argument's value
	 * column as its only argument; later arguments are not read.
	 */
	private Column getMickeyExpNumericFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		
		Object[] args = expFunc.getArguments();
		
		ComponentField compField = (ComponentField) args[0];
		
		Column column = getMickeyValueColumn(rootNode, compField, false);
		
		return Column.createFunction(expFunc.getFunction().name(), new Object[] {column});
	}

	/**
	 * After building the function, sets a result column type for some date functions: INTEGER for
	 * YEAR and DAY_OF_YEAR, CHAR for YEAR_WEEK, and TINYINT for MONTH, DAY_OF_MONTH, DAY_OF_WEEK
	 * and QUARTER. Other constants leave the type unset.
	 */
	private Column getMickeyExpDateFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		
		Object[] args = expFunc.getArguments();
		
		ComponentField compField = (ComponentField) args[0];
		
		DateFunction dateFunction = (DateFunction) expFunc.getFunction();

		Column column = getMickeyValueColumn(rootNode, compField, false);
		Column dateFunctionColumn = Column.createFunction(dateFunction.name(), new Object[] {column});
		
		switch(dateFunction) {
		
			case YEAR, DAY_OF_YEAR : MickeyVariationsAssist.getInstance().setColumnType(dateFunctionColumn, BasicDataType.INTEGER);break;
			
			case YEAR_WEEK : MickeyVariationsAssist.getInstance().setColumnType(dateFunctionColumn, BasicDataType.CHAR);break;
			
			case MONTH, DAY_OF_MONTH, DAY_OF_WEEK, QUARTER: MickeyVariationsAssist.getInstance().setColumnType(dateFunctionColumn, BasicDataType.TINYINT);break;
		}
		return dateFunctionColumn;
	}

	/**
	 * Arguments are the field, then the target TimeZone. The function name gets a _TZ suffix, and
	 * the function receives the column, the default time zone from DataModelConstants and the
	 * target zone's ID. For example, function F with zone UTC becomes F_TZ(col, default, "UTC").
	 */
	private Column getMickeyExpDateTimeFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		
		Object[] args = expFunc.getArguments();
		ComponentField compField = (ComponentField) args[0];
		TimeZone toTimeZone = (TimeZone) args[1];
		String functionName = expFunc.getFunction().name();
		
		Column column = getMickeyValueColumn(rootNode, compField, false);
		
		return Column.createFunction(CPAUtil.concatenate(functionName, "_TZ"), new Object[] {column, DataModelConstants.DEFAULTTIMEZONE, toTimeZone.getID()});
	}

	/**
	 * A time function wraps the first argument's value column in a function named after the enum
	 * constant, with no time-zone arguments.
	 */
	private Column getMickeyExpTimeFunctionColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		
		Object[] args = expFunc.getArguments();
		ComponentField compField = (ComponentField) args[0];
		String functionName = expFunc.getFunction().name();
		
		Column column = getMickeyValueColumn(rootNode, compField, false);
		
		return Column.createFunction(functionName, new Object[] {column});
	}
	
	/**
	 * Only CUSTOM_SORT and GREAT_CIRCLE_DISTANCE are handled; any other AdvancedFunction raises
	 * DataValidationException.
	 */
	private Column getMickeyExpAdvancedFunctionColumns(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		
		switch ((AdvancedFunction)expFunc.getFunction()) {
		
			case CUSTOM_SORT :	return getMickeyCustomSortColumns(rootNode, expFunc);
			
			case GREAT_CIRCLE_DISTANCE :	return getMickeyGreatCircleDistanceColumn(rootNode, expFunc);

			default							:	throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of "+AdvancedFunction.class.getSimpleName()+" in "+ExpressionField.class.getSimpleName(), expFunc.getClass().getName()});
		}
	}

	/**
	 * Arguments are, in order: center latitude, center longitude, radius unit, latitude field and
	 * longitude field. The column computes the spherical law of cosines, radius × acos(sin φc·sin
	 * φ + cos φc·cos φ·cos(λ − λc)), with every angle converted to radians. When the point equals
	 * the center, the sum is sin² + cos²·1 = 1 and acos(1) = 0, so the distance is 0.
	 */
	private Column getMickeyGreatCircleDistanceColumn(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		
		Object[] args = expFunc.getArguments();
		
		Number centerLatitude = (Number) args[0];
		Number centerLongitude = (Number) args[1];
		CPAEnums.RadiusOfEarthUnit radiusUnit = (CPAEnums.RadiusOfEarthUnit) args[2];
		FormField latitudeField = (FormField) args[3];
		FormField longitudeField = (FormField) args[4];
		
		Column latitudeColumn = getMickeyValueColumn(rootNode, latitudeField, false);
		Column longitudeColumn = getMickeyValueColumn(rootNode, longitudeField, false);
		
		// When the configured database type is POSTGRES, both field columns are wrapped in
		// CAST_DOUBLE so that RADIANS receives a double value.
		if(PropertiesUtil.DB_TYPE.equals(DBType.POSTGRES)) {
			latitudeColumn = Column.createFunction("CAST_DOUBLE", new Object[] {latitudeColumn});
			longitudeColumn = Column.createFunction("CAST_DOUBLE", new Object[] {longitudeColumn});
		}
		
		Column radiansOfCenterLatitude = Column.createFunction("RADIANS", new Object[] {centerLatitude});
		Column radiansOfLatitudeColumn = Column.createFunction("RADIANS", new Object[] {latitudeColumn});
		
		Column radiansOfCenterLongitude = Column.createFunction("RADIANS", new Object[] {centerLongitude});
		Column radiansOfLongitudeColumn = Column.createFunction("RADIANS", new Object[] {longitudeColumn});
		
		Column sinOfCenterLatitude = Column.createFunction("SIN", new Object[] {radiansOfCenterLatitude});
		Column sinOfLatitudeColumn = Column.createFunction("SIN", new Object[] {radiansOfLatitudeColumn});
		
		Column multiplySin1AndSin2 = Column.createOperation(MULTIPLY, sinOfCenterLatitude, sinOfLatitudeColumn);
		
		Column cosOfCenterLatitude = Column.createFunction("COS", new Object[] {radiansOfCenterLatitude});
		Column cosOfLatitudeColumn = Column.createFunction("COS", new Object[] {radiansOfLatitudeColumn});
		
		// The longitude difference is field minus center; cosine is even, so the order does not
		// change the result.
		Column longitudeDifference = Column.createOperation(SUBTRACT, radiansOfLongitudeColumn, radiansOfCenterLongitude);
		
		Column cosOfLongitudeDifference = Column.createFunction("COS", new Object[] {longitudeDifference});
		
		Column multiplyCos1AndCos2 = Column.createOperation(MULTIPLY, cosOfCenterLatitude, cosOfLatitudeColumn);
		Column multiplyCos12AndCos3 = Column.createOperation(MULTIPLY, multiplyCos1AndCos2, cosOfLongitudeDifference);
		
		Column sumOfCosAndSin = Column.createOperation(ADD, multiplyCos12AndCos3, multiplySin1AndSin2);
		
		Column centralAngle = Column.createFunction("ACOS", new Object[] {sumOfCosAndSin});
		
		// The radius unit's int value is the multiplier applied to the central angle in radians.
		Column column = Column.createOperation(MULTIPLY, radiusUnit.getIntValue(), centralAngle);
		
		MickeyVariationsAssist.getInstance().setColumnType(column, BasicDataType.CHAR);
		return column;
	}

	/**
	 * Ranks rows by where the field's value appears in a given list: args[0] is the field and
	 * args[1..] are the values in sort order. Each listed value maps to its position and any other
	 * value to 51. For example, (status, "Open", "Closed") ranks Open 1, Closed 2 and every other
	 * value 51.
	 */
	private Column getMickeyCustomSortColumns(RecordStoreNode rootNode, ExpFunction expFunc) throws Exception {
		
		// On-premise builds a CASE expression; otherwise a FIELD function is used inside IF.
		if(com.zoho.creator.config.util.PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
			
			// The argument array is cloned so that replacing args[0] with a column does not write
			// into the array that getArguments returned.
			Object[] args = (Object[]) expFunc.getArguments().clone();
			
			FormField formField = (FormField) args[0];
			
			Column column = getMickeyValueColumn(rootNode, formField, false);
			
			CaseExpression caseExpression = new CaseExpression(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
			
			// Each list value becomes a WHEN whose result is its 1-based position in args.
			for(int i = 1; i < args.length; i ++) {
				caseExpression.addWhen(args[i], i);
			}
			caseExpression.elseVal(51);
			
			return caseExpression;
		}
		else {
			
			final String FIELD = "FIELD";
			final String IF = "IF";
			
			Object[] args = (Object[]) expFunc.getArguments().clone();
			
			FormField formField = (FormField) args[0];
			
			Column column = getMickeyValueColumn(rootNode, formField, false);
			args[0] = column;
			
			// FIELD(col, v1, v2, …) returns the 1-based position of col among the values, or 0
			// when there is no match.
			Column fieldColumn = Column.createFunction(FIELD, args);
			Criteria fieldConditionColumn = ZCCriteria.get(fieldColumn, 0, BasicFieldOperator.EQUAL.getIntValue());
			
			// IF turns the no-match 0 into 51, so unlisted values take the same fixed rank as in
			// the CASE branch.
			return Column.createFunction(IF, new Object[] {fieldConditionColumn , 51, fieldColumn});
		}
	}

	/**
	 * A null field gives COUNT(*). A nested AggregateField is built recursively and then
	 * aggregated again, and an expression goes through getMickeyExpColumn. A component field goes
	 * through getMickeyValueColumn, with the count flag set only for COUNT so that module
	 * relations can be counted from their relation table.
	 */
	public Column getMickeyAggColumn(RecordStoreNode recordStoreNode, AggregateField aggField) throws Exception {
		
		Field field = aggField.getField();
		Column column;
		
		if(Objects.isNull(field)) {
			return new Column(null, "*").count();
		}
		else if(field instanceof AggregateField) {
			column = getMickeyAggColumn(recordStoreNode, (AggregateField)field);
		}
		else if(field instanceof ExpressionField) {
			column = getMickeyExpColumn(recordStoreNode, (ExpressionField)field);
		}
		else {
			column = getMickeyValueColumn(recordStoreNode, (ComponentField)field, aggField.getOperation().equals(AggregateField.Operation.COUNT));
		}
		return getAggregateColumn(column, aggField.getOperation());
	}
	
	/**
	 * Applies the aggregate method that matches the operation to the column; an operation outside
	 * the six handled ones raises DataValidationException.
	 */
	private Column getAggregateColumn(Column column, AggregateField.Operation operation) throws DataValidationException {
		
		switch(operation) {
			
			case MIN		: column = column.minimum();break;
			case MAX		: column = column.maximum();break;
			case SUM		: column = column.summation();break;
			case AVG		: column = column.average();break;
			
			case COUNT		: column = column.count();break;
			case DISTINCT	: column = column.distinct();break;
			
			default			: throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Aggregate Operation", operation});
		}
		return column;
	}
	
	/**
	 * Each relation is added to the same recordStoreNode, so the relations are siblings rather
	 * than a chain; the connection of the last relation is returned. An empty array returns null,
	 * and a relation that does not give a ConnectionEntity raises DataValidationException.
	 */
	public ConnectionEntity getRelatedFieldNode(RecordStoreNode recordStoreNode, Relation[] relations) throws Exception {
		
		ConnectionEntity connectionEntity = null;
		
		for(Relation relation : relations) {
			
			FieldNode fieldNode = recordStoreNode.addChild(relation, new RefRecordStoreOption());
			
			if(fieldNode instanceof ConnectionEntity) {
				
				connectionEntity = (ConnectionEntity) fieldNode;
				// The shortcut applies to FRelatedFieldNode, MRelationFieldNode, an
				// FChildLinkFieldNode that is not single-select, and an MChildRelationFieldNode
				// whose module field is multi-valued. These get a (true, false) update; the rest
				// keep the default option they were added with.
				boolean canSkipRelRefJoin = connectionEntity instanceof FRelatedFieldNode || connectionEntity instanceof MRelationFieldNode
						|| (connectionEntity instanceof FChildLinkFieldNode && !((ZCFormField) fieldNode.getZCField()).getLinkFieldMeta().isSingleSelect()) 
						|| (connectionEntity instanceof MChildRelationFieldNode && CPAImplUtil.isMultiValuedField((ZCModuleField) fieldNode.getZCField()));
				
				if(canSkipRelRefJoin) {
					connectionEntity.update(new RefRecordStoreOption(true, false));
				}
			}
			else {
				throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of "+ConnectionEntity.class.getSimpleName(), fieldNode.getClass().getName()});
			}
		}
		return connectionEntity;
	}
	
	/**
	 * Returns null when the criteria reference no fields. Otherwise it returns a new FormNode for
	 * the form, and each field is validated before it is added. Fields come from a HashSet, so
	 * their order is unspecified.
	 */
	public FormNode getCriteriaFieldsTree(Long formId, Criteria criteria) throws Exception {
		
		FormNode criteriaFieldsTree = null;
		
		Set<FormField> criteriaFields = getCriteriaFields(formId, criteria);
		
		if(criteriaFields.size() > 0) {
			criteriaFieldsTree = new FormNode(null, formId, Boolean.FALSE);
			
			for(FormField formField : criteriaFields) {
				
				CPAValidator.getInstance().validateMickeyCriteriaField(formField, formId);
				criteriaFieldsTree.addChild(formField);
			}
		}
		return criteriaFieldsTree;
	}
	
	/**
	 * formFields collects the result. tableAliases records the aliases already handled, so each
	 * alias is resolved at most once per criteria tree.
	 */
	private Set<FormField> getCriteriaFields(Long formId, Criteria criteria) throws Exception {
				
		Set<FormField> formFields = new HashSet<>();
		Set<String> tableAliases = new HashSet<>();
		
		addCriteriaFieldsRecursively(formId, criteria, formFields, tableAliases);
		return formFields;
	}

	/**
	 * Compound criteria only recurse into their left and right children. A leaf contributes its
	 * own column and also its value when that value is a Column, as in a column-to-column
	 * comparison.
	 */
	private void addCriteriaFieldsRecursively(Long formId, Criteria criteria, Set<FormField> formFields, Set<String> tableAliases) throws Exception {
		
		Criteria leftCrit = criteria.getLeftCriteria();
		Criteria rightCrit = criteria.getRightCriteria();
		
		if(leftCrit != null) {
			addCriteriaFieldsRecursively(formId, leftCrit, formFields, tableAliases);
		}
		if(rightCrit != null) {
			addCriteriaFieldsRecursively(formId, rightCrit, formFields, tableAliases);
		}
		
		if(leftCrit == null && rightCrit == null) {
			
			Column critCol = criteria.getColumn();
			if(critCol != null) {
				
				processCriteriaTableAlias(formId, critCol, criteria.getComparator(), formFields, tableAliases);
			}
			Object value = criteria.getValue();
			if(value instanceof Column) {
				
				processCriteriaTableAlias(formId, (Column)value, criteria.getComparator(), formFields, tableAliases);
			}
		}
	}

	/**
	 * Resolves one criteria column's table alias into form fields and rejects an empty alias. The
	 * module-table filter columns (Form_Picklist_Option.FORM_COMPONENT_ID, AR_Model.DISPLAY_NAME,
	 * Blueprint.FORM_ID) are not recorded as seen. This lets a later column on the same alias,
	 * such as OPTION_VALUE, still add its field.
	 */
	private void processCriteriaTableAlias(Long formId, Column critColumn, int comparator, Set<FormField> formFields, Set<String> tableAliases) throws Exception {
		
		String critTableAlias = critColumn.getTableAlias();
		if(StringUtils.isEmpty(critTableAlias)) {
			LOGGER.log(Level.SEVERE, "Table Alias can not  be null/empty for the column {0}", critColumn);
			throw new DataValidationException(InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Table Alias"});
		}
		
		if(tableAliases.contains(critTableAlias)) {
			return;
		}
		
		String colName = critColumn.getColumnName();
		if((critTableAlias.contains("Form_Picklist_Option") && colName.equals("FORM_COMPONENT_ID")) || (critTableAlias.contains("AR_Model") && colName.equals("DISPLAY_NAME")) || (critTableAlias.contains("Blueprint") && colName.equals("FORM_ID"))) {
			//Do nothing
		}
		else {
			tableAliases.add(critTableAlias);
		}
		
		// Branch order matters: every alias containing "alt_" also contains "t_", so the alt_ test
		// must come before the t_ test. The module-table names are tested before both.
		if(critTableAlias.contains("Form_Picklist_Option")) {
			
			// A comparator other than 0 is rejected here; the error message says that only the
			// equal-to operator is allowed.
			if(colName.equals("FORM_COMPONENT_ID") && comparator != 0) {
				throw new DataValidationException("Only Equal to operator is allowed on Form_Picklist_Option.FORM_COMPONENT_ID");
			}
			if(colName.equals("OPTION_VALUE")) {
				
				processZCModulesAlias(critTableAlias, formFields);
			}
		}
		else if(critTableAlias.contains("AR_Model")) {
			
			if(colName.equals("DISPLAY_NAME")) {
				
				processZCModulesAlias(critTableAlias, formFields);
			}
		}
		else if(critTableAlias.contains("Blueprint")) {
			
			if(colName.equals("FORM_ID") && comparator != 0) {
				throw new DataValidationException("Only Equal to operator is allowed on Blueprint.FORM_ID");
			}
			if(colName.equals("LINK_NAME")) {
				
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
			// Any alias matching none of the known markers is rejected.
			throw new DataValidationException("Invalid Table Alias was given for the Criteria Field. Given alias should be either 't_' or 'alt_' table or rel_ (for multi system lookup field). " +
					"Given Table Alias :"+critTableAlias);
		}
	}

	/**
	 * With a single id, that field must be a link field whose parent module is one of the three
	 * named modules, and it is added as a root field. With more ids, the second-last must be a
	 * related field and the last a link field; the path is every id except the last. For example,
	 * "11_22_AR_Model" gives FormField(path [11], 22). Ids before the second-last are not checked.
	 */
	private void processZCModulesAlias(String critTableAlias, Set<FormField> formFields) throws DataAccessException, MissingMetaObjectException, DataValidationException, LimitationException {
		
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		
		int length = formCompIds.length;
		
		if(length == 0) {
			throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, alias must contain at least on formCompId as alias. " +
					"Given Table Alias :"+critTableAlias);
		}
		if(length == 1) {
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompIds[0]);
			
			if(!zcFormField.isLinkField()) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, at least one Link Field FormCompId should be given. " +
						"Given Table Alias :"+critTableAlias);
			}
			
			String moduleName = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId()).getModuleName();
			
			switch (moduleName) {
			
				case "_Form_Picklist_Option" : 
				case "_AR_Model" 				: 
				case "_Blueprint"			:	{
					
					formFields.add(FormField.getInstance(zcFormField.getFormComponentId()));
				}break;
				default: throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, Link Field with Reference " +
						"Module other than FORM_PICKLIST_OPTION, AR_MODEL and BLUEPRINT are not allowed. " +
						"Given Table Alias :"+critTableAlias);
			}
		}
		else {
			// With two or more ids, the related field is the second-last id and the link field is
			// the last.
			Long lastRelFormCompId = formCompIds[length - 2];
			
			ZCFormField lastZCFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(lastRelFormCompId);
			if(!lastZCFormField.isRelatedField()) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, Related Field should be given in Table Alias." +
						" Given Table Alias :"+critTableAlias);
			}
			
			ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompIds[length - 1]);
			if(!zcFormField.isLinkField()) {
				throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, at least one Link Field FormCompId should be given. " +
						"Given Table Alias :"+critTableAlias);
			}
			
			String moduleName = ZCModulesParser.getModuleMeta(zcFormField.getLinkFieldMeta().getParentModuleId()).getModuleName();
			
			switch (moduleName) {
			
				case "_Form_Picklist_Option" 	: 
				case "_AR_Model" 				: 
				case "_Blueprint" 				: {
					
					formFields.add(FormField.getInstance(RelationshipPath.getInstance(Arrays.copyOfRange(formCompIds, 0 , length - 1)), zcFormField.getFormComponentId()));
				}break;
				default : throw new DataValidationException("Invalid Table Alias was given for the Criteria Field, Link Field with Reference " +
									"Module other than FORM_PICKLIST_OPTION, AR_MODEL and BLUEPRINT are not allowed. " +
									"Given Table Alias :"+critTableAlias);
			}
		}
	}

	/**
	 * With no ids, an alias equal to the form's table name adds nothing, and any other alias must
	 * be the ref form table alias of one of the form's related fields. With ids, the last must be
	 * a related field. For example, "5_7_t_abc" gives the table name "t_abc" and the expected
	 * alias "7_t_abc".
	 */
	private void processTTableAlias(Long formId, String critTableAlias, Set<FormField> formFields) throws Exception {
		
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		
		int length = formCompIds.length;
		
		if(length == 0) {
			
			ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
			
			// The base form's own table needs no extra field; the alias is still recorded in
			// tableAliases by the caller.
			if(critTableAlias.equals(form.getTableName())) {
				//Do nothing
			}
			else {
				Iterator<ZCFormField> zcFormFields = form.getFormFields();
				
				boolean foundFlag = false;
				
				while (zcFormFields.hasNext()) {
					
					ZCFormField zcFormField = zcFormFields.next();
					if(zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(critTableAlias)) {
						
						formFields.add(FormField.getInstance(zcFormField.getFormComponentId()));
						foundFlag = true;
						break;
					}
				}
				
				if(!foundFlag) {
					throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Table Alias", critTableAlias});
				}
				return;
			}
		}
		else {
			Long lastformCompId = formCompIds[length - 1];
			ZCFormField lastZCformField = (ZCFormField) CPAImplUtil.MMB.getFormField(lastformCompId);
			
			if(!lastZCformField.isRelatedField()) {
				throw new DataValidationException("Related Field should only be given in Table Alias for the Criteria Field." +
						" Given FormCompID :"+lastformCompId);
			}
			
			// Takes the text after "_t_"'s first underscore, so for "5_7_t_abc" the table name is
			// "t_abc".
			int index = critTableAlias.indexOf("_t_");
			String tableName = critTableAlias.substring(index + 1);
			
			String tableAlias = lastformCompId.toString() + "_" + tableName;
			
			// If the last field's ref form alias differs, the alias names a table one level
			// further. The match is a related field of the referenced form whose ref alias equals
			// the bare table name, and it is added with all ids as its path.
			if(!lastZCformField.getRefFormTableAlias().equals(tableAlias)) {
				
				Iterator<ZCFormField> zcFormFields = lastZCformField.getRefForm().getFormFields();
				
				boolean foundFlag = false;
				
				while (zcFormFields.hasNext()) {
					
					ZCFormField zcFormField = (ZCFormField) zcFormFields.next();
					if(zcFormField.isRelatedField() && zcFormField.getRefFormTableAlias().equals(tableName)) {
						
						formFields.add(FormField.getInstance(RelationshipPath.getInstance(formCompIds), (Long)zcFormField.getFormComponentId()));
						foundFlag = true;
						break;
					}
				}
				
				if(!foundFlag) {
					throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Table Alias", tableAlias});
				}
				return;
			}
			
			// When the alias is the last field's own ref table, that field is the target:
			// FormField(path [5], 7) for "5_7_t_abc", or a root FormField(7) with a single id.
			if(length > 1) {
				
				RelationshipPath relPath = RelationshipPath.getInstance((Long[])ArrayUtils.remove(formCompIds, length - 1));
				formFields.add(FormField.getInstance(relPath, lastformCompId));
			}
			else {
				formFields.add(FormField.getInstance(lastformCompId));
			}
		}
	}

	/**
	 * The last id must be a composite field. Its first component group's grouped id becomes the
	 * target field, looked up in the base form for one id or in the form referenced by the
	 * second-last id otherwise. If the composite has no group, DataProcessException is raised; if
	 * it is not composite, DataValidationException.
	 */
	private void processAltTableAlias(Long formId, String critTableAlias, Set<FormField> formFields) throws Exception {
		
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		
		int length = formCompIds.length;
		
		if(length == 0) {
			throw new DataValidationException("alt_ table must be preceded by its composite field group id; " +
											"it was not specified. Given Table Alias :" + critTableAlias);
		}
				
		Long lastformCompId = formCompIds[length - 1];
		ZCFormField lastZCformField = (ZCFormField) CPAImplUtil.MMB.getFormField(lastformCompId);
		
		if(lastZCformField.isCompositeField()) {
			
			Iterator<Form_Component_Group> formComponentGroupIter = lastZCformField.getFormComponentGroupEntities();
			
			if(formComponentGroupIter.hasNext()) {
				//only the first component group is used
				
				Form_Component_Group formComponentGroup = formComponentGroupIter.next();
				Long groupedFormCompId = formComponentGroup.getGroupedFormComponentId();
				
				boolean foundFlag = false;
				
				ZCForm form;
				if(length == 1) {
					
					form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
					
				}
				else {
					
					ZCFormField lastLookupField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompIds[length - 2]);
					form = lastLookupField.getRefForm();
				}
				
				//Backward relationship check
				
				Iterator<ZCFormField> firstFormFormfields = form.getFormFields();
				
				// The backward match is tried first and wins over a direct match. It looks for a
				// non-aliased related field in the form that points to the composite's form, and
				// if the composite belongs to that form, the related field's id is appended to the
				// path.
				while(firstFormFormfields.hasNext()) {
					ZCFormField firstFormField = firstFormFormfields.next();
					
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
									// The path becomes the alias ids without the composite id,
									// plus the backward related field. For example, ids [3, 9]
									// with related field 4 give path [3, 4].
									Long[] relPathFormCompIds = (Long[])ArrayUtils.remove(formCompIds, length - 1);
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
				if(!foundFlag) {
					
					// The fallback takes the composite field directly in the form: a root field
					// for one id, or a path of every id except the composite id.
					firstFormFormfields = form.getFormFields();
					
					while(firstFormFormfields.hasNext()) {
						ZCFormField formField = firstFormFormfields.next();
						
						if(formField.isCompositeField() && formField.getFormComponentId().equals(lastformCompId)) {
							
							if(length == 1) {
								formFields.add(FormField.getInstance(groupedFormCompId));
							}
							else {
								RelationshipPath relPath = RelationshipPath.getInstance((Long[])ArrayUtils.remove(formCompIds, length - 1));
								formFields.add(FormField.getInstance(relPath, groupedFormCompId));
							}
							foundFlag = true;
							break;
						}
					}
				}
				
				if(!foundFlag) {
					throw new DataValidationException(InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"Table Alias", critTableAlias});
				}
				return;
			}
			else {
				throw new DataProcessException("Error occurred in getting grouped component Id from Composite group Id. Given FormComp ID :"+ lastformCompId);
			}
		}
		throw new DataValidationException("alt_ table must be preceded by its composite field group id; " +
				"it was wrongly specified. Given FormCompID :"+ lastformCompId);
	}

	/**
	 * Ids before "_rel_" form the path, or the path is null when there are none. The number after
	 * "rel_" is the field id, which must be a multi-user field. For example, "4_rel_15" gives
	 * FormField(path [4], 15), and "rel_15" gives FormField(null path, 15).
	 */
	private void processRelTableAlias(Long formId, String critTableAlias, Set<FormField> formFields) throws Exception {
		
		Long[] formCompIds = getAliasFormCompIds(critTableAlias);
		
		int length = formCompIds.length;
		
		RelationshipPath relPath = null;
		if(length > 0) {
			relPath = RelationshipPath.getInstance(formCompIds);
		}
		
		int index = critTableAlias.indexOf("rel_") + 4;
		
		// Long.valueOf throws NumberFormatException when the text after "rel_" is not a whole
		// number.
		Long formCompId = Long.valueOf(critTableAlias.substring(index));
		
		if(CPAImplUtil.isMultiUserField((ZCFormField) CPAImplUtil.MMB.getFormField(formCompId))) {
			formFields.add(FormField.getInstance(relPath, formCompId));
		}
		else {
			
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, 
																							"formCompId", formCompId});
			
			throw new DataValidationException("Given rel table alias should has multi user field form component", errorInfo);
		}
	}

	/**
	 * Finds the first marker that occurs, trying them in a fixed order, and parses the
	 * underscore-separated prefix before it as form component ids. For example, "12_34_t_form"
	 * gives [12, 34]. An alias with no marker, such as "t_form", gives an empty array, and a
	 * non-numeric prefix part throws NumberFormatException.
	 */
	private Long[] getAliasFormCompIds(String tableAlias) {
		
		Long[] formCompIds = new Long[0];
		if(tableAlias != null && StringUtils.isNotBlank(tableAlias)) {
			
			int index = tableAlias.indexOf("_Form_Picklist_Option");
			
			if(index == -1) {
				index = tableAlias.indexOf("_AR_Model");
			}
			if(index == -1) {
				index = tableAlias.indexOf("_Blueprint");
			}
			if(index == -1) {
				index = tableAlias.indexOf("_t_");
			}
			if(index == -1) {
				index = tableAlias.indexOf("_alt_");
			}
			if(index == -1) {
				index = tableAlias.indexOf("_rel_");
			}
			if(index != -1) {
				
				String[] formCompIdsStr = tableAlias.substring(0, index).split("_");
				
				formCompIds = new Long[formCompIdsStr.length];
				
				for(int i = 0; i < formCompIdsStr.length; i++) {
					formCompIds[i] = Long.parseLong(formCompIdsStr[i]);
				}
			}
		}		
		return formCompIds;
	}
	
	/**
	 * A field with an MS-to-SS relation, or any non-form field, is reported as not unique. A
	 * related form field is judged by the uniqueness of the first value field of its referenced
	 * form.
	 */
	public boolean isUnique(ComponentFieldAssist compFieldAssist) throws Exception {
		
		if(compFieldAssist.hasMSToSSRelation()) {
			return false;
		}
		
		ZCField zcField = compFieldAssist.getZCField();
		
		if(zcField instanceof ZCFormField) {
			ZCFormField zcFormField = (ZCFormField)zcField;
			
			if(zcFormField.isRelatedField()) {
				
				List<ComponentField> valueFields = queryJoinAssist.getValueFields(new FormRecordStore(zcFormField.getFormId()), new FormRelation(zcFormField.getLabelName()));
				zcFormField = (ZCFormField) zcFormField.getRefForm().getFormField(valueFields.get(0).getFieldName());				
			}
			return zcFormField.isUnique();
		}
		return false;
	}
	
	/**
	 * Follows the relations as a chain: each one is added with a (false, false) option to the
	 * store node the previous one reached. Returns that final store's metadata and PK column. With
	 * an empty array, no node is added and the root store's own PK column is returned.
	 */
	public Pair<ZCRecordStore,Column> getMickeyPKColumn(RecordStoreNode rootNode, Relation[] relations) throws Exception {
		
		FieldNode fieldNode = null;
		ZCRecordStore zcRecordStore=null;
		for(Relation relation : relations) {
			
			fieldNode = rootNode.addChild(relation, new RefRecordStoreOption(false, false));
			// The walk descends into each relation's referenced store, so after the loop rootNode
			// is the store reached by the last relation.
			rootNode = ((ConnectionEntity)fieldNode).getRecordStoreNode();
		}
		FieldCollectionNode fieldCollNode;
		if(fieldNode instanceof ConnectionEntity) {
			
			ConnectionEntity connectionEntity = (ConnectionEntity)fieldNode;
			RecordStoreNode lastRecordStoreNode = connectionEntity.getRecordStoreNode();
			
			zcRecordStore = lastRecordStoreNode.getZCRecordStore();
			
			fieldCollNode = lastRecordStoreNode;
			// The last connection is updated with the same (false, false) option it was added
			// with, before its store's PK column is read.
			connectionEntity.update(new RefRecordStoreOption(false, false));
			
		}
		else if(fieldNode instanceof FCompositeFieldNode) {
			
			// For a composite field node, the key comes from its group node, while the metadata is
			// that of the current store.
			FCompositeFieldNode cfNode = (FCompositeFieldNode) fieldNode;
			
			fieldCollNode = cfNode.getGroupNode();
			zcRecordStore = rootNode.getZCRecordStore();
		}
		else {
			fieldCollNode = rootNode;
			zcRecordStore = rootNode.getZCRecordStore();
		}
		return new Pair<ZCRecordStore,Column>(zcRecordStore,new Column(fieldCollNode.getTableAlias(), fieldCollNode.getPKColumnName()));
	}
	/**
	 * Returns true when any join constant of the link field names moduleField as its module field.
	 * A link field with no join constants gives false.
	 */
	private boolean hasJoinConst(ZCFormField zcFormField, String moduleField) {
		
		LinkFieldMeta linkFieldMeta = zcFormField.getLinkFieldMeta();
		linkFieldMeta.getParentModuleName();
		
		Iterator<JoinConstant> itr = linkFieldMeta.getJoinConstants();
		
		while(itr.hasNext()) {
			
			JoinConstant joinConstant = itr.next();
			if(joinConstant.getModuleFieldName().equals(moduleField)) {
				return true;
			}
		}
		return false;
	}
}
