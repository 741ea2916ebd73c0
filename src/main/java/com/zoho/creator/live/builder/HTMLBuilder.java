/*
 * Renders HTML by fetching a DataMap from the held RendererDao and passing it to a template that
 * the subclass supplies. getHTMLString times building the data map and rendering the template
 * separately. It logs each time at INFO only when the dao is a FormDao or a ViewDao.
 * buildCollection joins the buildUnit results, and each processor supplies its own HTMLBuilder, so
 * nested resources render recursively.
 */
package com.zoho.creator.live.builder;

import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.FormDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.dao.ViewDao;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.template.CreatorTemplate;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class HTMLBuilder implements CreatorBuilder<String> {
	
	/**
	 * Package-visible, so classes in the same package can read it without going through getDao.
	 */
	RendererDao dao;
        private final Logger logger = Logger.getLogger(HTMLBuilder.class.getName());

	public HTMLBuilder(RendererDao dao) {
		this.dao = dao;
	}

	protected RendererDao getDao() {
		return dao;
	}
	
	public DataMap getDataMap() throws Exception {
		return dao.getDataMap();
	}
	
	public abstract CreatorTemplate getTemplate() throws Exception;
	
	public String getHTMLString() throws Exception {
            
                long start = System.currentTimeMillis();
                DataMap dataMap=getDataMap();
                if(dao instanceof FormDao)
                    logger.log(Level.INFO,"NEWLIVELOG Time taken to form HTMLDataMapBuilding "+(System.currentTimeMillis()-start));
                if(dao instanceof ViewDao)
                    logger.log(Level.INFO,"NEWLIVELOG Time taken to report HTMLDataMapBuilding "+(System.currentTimeMillis()-start));
                // The timer is reset so that the second log measures only template rendering, not
                // data map building.
                start = System.currentTimeMillis();
		String template=getTemplate().render(dataMap);
                if(dao instanceof FormDao)
                    logger.log(Level.INFO,"NEWLIVELOG Time taken to form HTMLBuilding "+(System.currentTimeMillis()-start));
                if(dao instanceof ViewDao)
                    logger.log(Level.INFO,"NEWLIVELOG Time taken to report HTMLBuilding "+(System.currentTimeMillis()-start));
                return template;
	}

	/**
	 * The output keeps the list order, and an empty list gives an empty string.
	 */
	protected String buildCollection(List<CreatorProcessor<?>> processors) throws Exception {
		StringBuffer sb = new StringBuffer();
		for (Iterator<CreatorProcessor<?>> processorsItr = processors.iterator(); processorsItr.hasNext();) {
			String htmlStr = buildUnit(processorsItr.next());
			sb.append(htmlStr);
		}
		return sb.toString();
	}
	
	/**
	 * Gets a fresh HTMLBuilder from the processor's resource builder, bound to the processor's
	 * data object, and returns its rendered HTML.
	 */
	public String buildUnit(CreatorProcessor<?> processor) throws Exception {
		return processor.getResourceBuilder().getHTMLBuilder(processor.getDataObject()).getHTMLString();
	}
}
