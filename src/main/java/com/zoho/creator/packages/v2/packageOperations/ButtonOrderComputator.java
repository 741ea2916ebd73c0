/*
 * Computes the final order of the buttons in one form by merging the previous state order, the
 * deleted components and the development app order into buttonLayout, then writing each button's
 * name and ID with its sequence into the order JSON maps. executeComputation calls process, which
 * builds and rebuilds the layout, and then postProcess, which only reads it. previousStateOrder is
 * read and then replaced inside process, so it must be set first.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ButtonOrderComputator extends OrderComputator<Integer> 
{
	private static final Logger LOGGER = Logger.getLogger(ButtonOrderComputator.class.getName());
	/**
	 * Sequence number to component ID, kept sorted ascending so that iteration order is the output
	 * order.
	 */
	private TreeMap<Integer,Long> buttonLayout;
	private Long formID;

	public ButtonOrderComputator(AppMeta appMeta,Long formID) 
	{
		super(appMeta);
		buttonLayout = new TreeMap<Integer,Long>();
		this.formID=formID;
	}

	@Override
	public void executeComputation() throws Exception
	{
		process();//build layout tree - sorted TreeMap find the sequence clash and adjust change the layout if is clashed
		postProcess();//put JSON order - make use of layout tree and put the linkname json
	}
	

	private void preProcess()
	{
		
	}

	private void process()
	{
		buildLayoutTreeForPreviousOrder(previousStateOrder, true);
		deletedSelectedComps.forEach((compID,sequenceNum) ->
		{
			// The entry is removed only when its sequence still maps to this component ID.
			buttonLayout.remove(sequenceNum,compID);
		});

		// Renumbered positions from here on replace previousStateOrder for the lookups below.
		setPreviousStateOrder(adjustSequence());//Adjusting the previous State without holes
		
		Map<Long, Integer> DUFinPSOOrder = new LinkedHashMap<Long, Integer>();//previous state order of the deleted unselected components
		deletedUnSelectedComps.forEach((compID, sequenceNum) ->
		{
			DUFinPSOOrder.put(compID,previousStateOrder.get(compID));
		});
		
		// Starts a new layout from just the deleted unselected buttons, so that they claim their
		// positions before the others are inserted.
		buildLayoutTreeForPreviousOrder(DUFinPSOOrder, true);
		
		Map<Long,Integer> InterSectionDAO_ASF_PSO = new LinkedHashMap<Long,Integer>();
		// Added selected buttons use their development sequence and other known buttons use their
		// renumbered previous one; buttons in neither set are skipped. The merged map is sorted
		// ascending so lower sequences are inserted first.
		developmentAppOrder.forEach((compID,sequenceNum) ->
		{
			if(addedSelectedComps.containsKey(compID) || previousStateOrder.containsKey(compID))
			{
				if(addedSelectedComps.containsKey(compID))//added selected components take the development order, others keep the previous state order
				{
					InterSectionDAO_ASF_PSO.put(compID,sequenceNum);
				}
				else
				{
					InterSectionDAO_ASF_PSO.put(compID,previousStateOrder.get(compID));
				}
			}
		});

		//sort InterSectionDAO_ASF_PSO
		Map<Long, Integer> result = InterSectionDAO_ASF_PSO.entrySet().stream()
						.sorted((ele1, ele2) -> ele1.getValue()-ele2.getValue())
						.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> b, LinkedHashMap::new));
		//rebuild layout tree
		buildLayoutTree(result,false);
	}
	
	/**
	 * Inserts each entry into the current layout, moving it up past occupied keys and then capping
	 * it at the highest key plus one.
	 */
	private void buildLayoutTree(Map<Long, Integer> layoutMap, boolean reconstruct)
	{
		if(reconstruct)
		{
			buttonLayout = new TreeMap<Integer,Long>();//New layout is formed
		}
		layoutMap.forEach((compID,sequenceNum) ->
		{
			while(buttonLayout.get(sequenceNum) != null) 
			{
				sequenceNum++;//for repeating clashes
			}
			
			Integer lastSeq = null;
			//back propagate lastSeq to next where holes exist.
			if(buttonLayout.lastEntry() != null)
			{
				lastSeq = buttonLayout.lastEntry().getKey();
			}
			
			// Example: with layout {1:X, 2:Y}, a button asking for 7 gets 3, because 2+1-7 is
			// negative.
			if(lastSeq != null && (lastSeq + 1-sequenceNum) < 0)
			{
				sequenceNum = (lastSeq + 1);
			}
			
			buttonLayout.put(sequenceNum, compID);
		});

	}
	
	/**
	 * Gives the buttons consecutive positions from 1 in layout order; layout keys 3 and 8 become 1
	 * and 2.
	 */
	private Map<Long,Integer> adjustSequence()
	{
		Map<Long,Integer> returnMap = new LinkedHashMap<Long,Integer>();
		AtomicInteger sNo = new AtomicInteger(1);
		
		buttonLayout.forEach((sequenceNum,compID) ->

		{
			returnMap.put(compID, sNo.intValue());
			sNo.getAndIncrement();

		});
		return returnMap;
	}
	
	/**
	 * Duplicate sequences are resolved by moving to the next free key, so the first entry seen
	 * keeps the requested slot.
	 */
	private void buildLayoutTreeForPreviousOrder(Map<Long, Integer> layoutMap, boolean reconstruct)//multiple clash in previousStateOrder
	{
		if(reconstruct)
		{
			buttonLayout = new TreeMap<Integer,Long>();//New layout is formed
		}
		layoutMap.forEach((compID,sequenceNum) ->
		{
			while(buttonLayout.get(sequenceNum) != null) {
				sequenceNum++;
			}
			buttonLayout.put(sequenceNum, compID);
		});
	}

	/**
	 * Writes the label name to sequence and the component ID string to sequence for every button
	 * in the layout.
	 */
	private void postProcess() throws Exception 
	{
		MetaManagerBeanImpl mmb = (MetaManagerBeanImpl) MetaManagerBeanImpl.getInstance();
		ZCApplication zcApp = mmb.getApplication(appMeta.getApplicationId());
		ZCForm zcForm = zcApp.getForm(formID);	
		ZCPublishedComponent zcpub = appMeta.getZcPub();

		buttonLayout.forEach((sequenceNum,compID) -> 
		{
			try 
			{	
				// Buttons listed in unselected patches under the form button type code and this ID
				// take their link name from the published component instead of the live form.
				Optional<String> givenBtn=appMeta.unSelectedPatches.stream().filter(value -> value.startsWith(PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue() + "#" + compID + "#")).findFirst();
				String buttonLabelName;
				if(givenBtn.isPresent())
				{
					buttonLabelName=zcpub.getPublishedComponentEntity(compID, PackageConstants.CreatorComponentType.FORMBUTTON.getIntValue()).getLinkName();
				}
				else
				{
					buttonLabelName = zcForm.getButton(compID).getLabelName();
				}
				finalLinkNameOrderJSON.put(buttonLabelName,sequenceNum);
				finalCompIDOrderJSON.put(compID.toString(), sequenceNum);
				
			} 
			catch(Exception e) 
			{
				// A failing button is logged and skipped, so it is missing from both maps while
				// the loop continues.
				LOGGER.log(Level.SEVERE,e.getMessage(), e);
			}  
		});
	}

	@Override
	public void setPreviousStateOrder(Map<Long, Integer> previousStateOrder) 
	{
		this.previousStateOrder = previousStateOrder;
	}


}
