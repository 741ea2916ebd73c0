/*
 * Buffers calculated-field work per field type and sends it to a queue in batches. Callers record,
 * for each record id, the set of calculated fields it needs. Record ids that share exactly the
 * same field set are grouped together. queueAllFields then sends one message per group and per
 * slice of up to 5000 record ids to that type's topic.
 */
package com.zoho.creator.cpaimpl.tmodel.calculatedfields;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.google.common.collect.Lists;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.cpa.protobuf.FieldCalculationInputProto.FieldCalculationInput;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DeferredFieldCalculator {
	
	Map<CPAEnums.CalculatedFieldType, BufferedInput> fieldTypeVsInput = new HashMap<>();
		
	private static final int RECORD_IDS_BATCH_SIZE = 5000;

	public BufferedInput forType(CPAEnums.CalculatedFieldType fieldType) {
		return fieldTypeVsInput.computeIfAbsent(fieldType, f -> new BufferedInput());
	}
	
	public void queueAllFields() throws Exception {		
		fieldTypeVsInput.forEach(LuckyLambdas.rethrow((CPAEnums.CalculatedFieldType fieldType, BufferedInput input) -> {
			input.queueFields(fieldType);
		}));
	}
	

	public static class BufferedInput {

		/**
		 * Keyed by the whole field set, so a set passed to addCalculatedFields must not be changed
		 * afterwards, or its group can no longer be found.
		 */
		private final Map<Set<Long>, Set<Long>> fieldIdsVsRecordIds;

		private BufferedInput() {
			this.fieldIdsVsRecordIds = new HashMap<>();
		}

		private void queueFields(CPAEnums.CalculatedFieldType fieldType) throws Exception {
			fieldIdsVsRecordIds.forEach(LuckyLambdas.rethrow((fieldIds, recordIds) -> {
				
				// Example: 12000 record ids in one group give three messages of 5000, 5000 and
				// 2000 ids, each carrying the full field set.
				List<FieldCalculationInput> partitions = Lists.partition(new ArrayList<>(recordIds), RECORD_IDS_BATCH_SIZE)
																.stream()
																.map(partition -> {
																	return FieldCalculationInput.newBuilder().addAllFieldIds(fieldIds).addAllRecordLinkIds(partition).build();
																})
																.collect(Collectors.toList());
				
				partitions.forEach(LuckyLambdas.<FieldCalculationInput>rethrow(proto -> ZQueueProducer.send(fieldType.getTopicName(), AppCreatorUtil.getZohoSpaceId(), proto)));

			}));
		}

		public void addCalculatedFields(Long recordId, Set<Long> formulaFields) {
			fieldIdsVsRecordIds.computeIfAbsent(formulaFields, k -> new HashSet<>()).add(recordId);
		}
	}
}
