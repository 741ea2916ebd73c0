/*
 * Chains several iterators into one, draining them in the order they were given or added.
 * Alongside the chain it records forms: one table keyed by form id holds only forms whose iterator
 * had elements when added, and one list holds every added form. Template_Config here is just the
 * type variable.
 */
package com.zoho.creator.recordsummary.util;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class TemplatesIterator<Template_Config> implements Iterator<Template_Config> {

	  private final List<Iterator<Template_Config>> iterables;
	  private final HashMap<Long,ZCForm> formsList;
	  private final List<ZCForm> allFormsList;
	  private Iterator<Template_Config> current;
	  
	  @SafeVarargs
	  public TemplatesIterator(Iterator<Template_Config> ... iterables) {  
	    this.iterables = new LinkedList<Iterator<Template_Config>>(Arrays.asList(iterables));
	    formsList = new HashMap<Long,ZCForm>();
	    allFormsList = new ArrayList<ZCForm>();
	  }
	  public TemplatesIterator()
	  {
		  iterables  = new LinkedList<Iterator<Template_Config>>();
		  formsList = new HashMap<Long,ZCForm>();
		  allFormsList = new ArrayList<ZCForm>();
	  }
	  /**
	   * The form is checked against the iterator at add time only, so a form whose iterator is
	   * empty lands only in the full list.
	   */
	  public void add(Iterator<Template_Config> iterator,ZCForm form)
	  {
		  iterables.add(iterator);
		  // If two forms share an id, the later form replaces the earlier one in the id map.
		  if(iterator.hasNext())
		  {
			  formsList.put(form.getFormId(), form);
		  }
		  allFormsList.add(form);
		 
	  }
	  public ZCForm getForm(Long formId)
	  {
		  return formsList.get(formId);
	  }
	  public Collection<ZCForm> getFormList()
	  {
		  return formsList.values();
	  }
	  public List<ZCForm> getAllFormList(){
		  return allFormsList;
	  }
	  public boolean hasNext() {

	    checkNext();
	    
	    // When no iterators remain, current is left on the last exhausted one, so this reads
	    // false.
	    return current != null && current.hasNext();
	  }

	  public Template_Config next() {
	    checkNext();
	    if (current != null && current.hasNext()) {
	      return current.next();
	    }
	    throw new NoSuchElementException();
	  }

	  public void remove() {
	    if (current == null) {
	      throw new IllegalStateException();
	    }
	    current.remove();
	  }

	  /**
	   * Drops used-up iterators from the front until one has elements or none are left.
	   */
	  private void checkNext() {
	    while ((current == null || !current.hasNext()) && !iterables.isEmpty()) {
	      current = iterables.remove(0);
	    }
	  }

	}
