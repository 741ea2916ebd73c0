package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * Computes a form's final button order by merging previous state, deletions and development app
 * order into buttonLayout.
 */
public class ButtonOrderComputator extends OrderComputator<Integer>
{
	private TreeMap<Integer, Long> buttonLayout = new TreeMap<>();
	private Long formID;
	private static final Logger LOGGER = Logger.getLogger(ButtonOrderComputator.class.getName());
	public ButtonOrderComputator(AppMeta appMeta,Long formID)
	{
		super(appMeta);
		this.formID = formID;
	}

	/**
	 * Do not change the order in which methods are executed.<br>
	 * process does the main core logic. postProcess prepare required map's<br>
	 * 
	 */
	@Override
	public void executeComputation() throws Exception {
		process();
		postProcess();
	}

	private void preProcess()
	{
	}

	/**
	 * Rebuilds buttonLayout from the previous state order, drops the deleted
	 * selected components, then merges the deleted unselected components with the
	 * development app order of the added or previously present components.
	 */
	private void process()
	{
		buildLayoutTree(previousStateOrder,true);

		// Removes the slot only if it still maps to this component, as in the renumbered-by-clash
		// case.
		deletedSelectedComps.forEach((compID,sequenceNum)->buttonLayout.remove(sequenceNum,compID));
		// Positions become contiguous from 1. For example, slots {1:A, 4:C} become A=1, C=2.
		setPreviousStateOrder(adjustSequence());

		Map<Long,Integer> DUFinPSOOrder = new LinkedHashMap<>();
		// Deleted unselected components keep their renumbered positions in a freshly reset layout.
		deletedUnSelectedComps.forEach((compID,sequenceNum)-> DUFinPSOOrder.put(compID,previousStateOrder.get(compID)));
		buildLayoutTree(DUFinPSOOrder,true);
		
		Map<Long,Integer> InterSectionDAO_ASF_PSO = new LinkedHashMap<>();
		developmentAppOrder.forEach((compID,sequenceNum)->{
			// Only components added and selected, or present in the previous state, are placed.
			// Other development components are dropped.
			if(addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID))
				InterSectionDAO_ASF_PSO.put(compID,sequenceNum);
		});
		Map<Long,Integer> result = InterSectionDAO_ASF_PSO.entrySet().stream()
				.sorted((Map.Entry<Long,Integer> ele1,Map.Entry<Long,Integer> ele2)->{
					return ele1.getValue()-ele2.getValue();
				})
				.collect(Collectors.toMap(
						Map.Entry::getKey,
						Map.Entry::getValue,
						(a,b)->b,LinkedHashMap::new));

		// false keeps the deleted unselected entries. Clashing components are pushed to the next
		// free slot.
		buildLayoutTree(result,false);
	}

	/**
	 * adjust selected and buttonLayout sequence number
	 */
	private Map<Long,Integer> adjustSequence()
	{
		Map<Long,Integer> returnMap = new LinkedHashMap<>();
		AtomicInteger sNo = new AtomicInteger(1);
		buttonLayout.forEach((sequenceNum,compID)->{
			returnMap.put(compID,sNo.intValue());
			sNo.getAndIncrement();
		});
		return returnMap;
	}

	/**
	 * To sort given layout map and store the sorted map in buttonLayout instance
	 * variable
	 * 
	 * @param layoutMap
	 * @param reconstruct
	 */
	private void buildLayoutTree(Map<Long,Integer> layoutMap,boolean reconstruct)
	{
		if(reconstruct)
		{
			buttonLayout = new TreeMap<Integer,Long>();
		}
		layoutMap.forEach((compID,sequenceNum)->{
			// Probes upward until a free slot is found, so the earlier entry keeps its number.
			while(buttonLayout.get(sequenceNum) != null)
			{
				sequenceNum++;
			}
			buttonLayout.put(sequenceNum,compID);
		});
	}

	private void postProcess() throws Exception {
		MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appMeta.getApplicationId());
		ZCForm zcForm = zcApp.getForm(formID);

		// A button that cannot be read is logged and omitted from both order maps.
		buttonLayout.forEach((sequenceNum,compID)->{
			try { 
				Form_Button formButton = zcForm.getButton(compID);
				String buttonLabelName = formButton.getLabelName();
				finalLinkNameOrderJSON.put(buttonLabelName, sequenceNum);
				finalCompIDOrderJSON.put(compID.toString(),sequenceNum);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		});
	}

	@Override
	public void setPreviousStateOrder(Map<Long, Integer> previousStateOrder) {
		this.previousStateOrder = previousStateOrder;
		
	}
}
