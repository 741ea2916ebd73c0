/*
 * Commons Chain context that holds shared state for a live-update request: the user's BaseContext,
 * form and application ids, behaviour flags, record data, record contexts and collected errors.
 * The inner Configuration object is created once per context and handed out by reference, so flags
 * set by one command are seen by later ones. The application and the RecordContextResult are
 * created lazily on first access and then reused. Getters that need the BaseContext return null
 * when it has not been set. The date format falls back to a fixed pattern when the application
 * cannot be read.
 */
package com.zoho.creator.chain.liveupdate.context;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;

public class MainContext extends ContextBase {
    private static Logger logger = Logger.getLogger(MainContext.class.getName());
    private BaseContext baseContext;

    /**
     * Inner, non-static class, so each instance belongs to one MainContext. All boolean flags
     * start false and importErrorAction starts as "skip".
     */
    public class Configuration {
        private boolean skipOnSubmit, skipOnCommit,skipOnUpdate, addLookupOptions, skipRowOnError,bulkRecordPersist,doFileUpload, skipRuleConfiguration,skipFormDataValidation;
        private boolean isPaymentValidationRequire = false;
        private boolean isNewPopulation = false;
        private boolean skipRecordLimit = false;
        private String importErrorAction = "skip";

        public boolean isSkipRowOnError() {
            return skipRowOnError;
        }

        public void setSkipRowOnError(boolean skipRowOnError) {
            this.skipRowOnError = skipRowOnError;
        }

        public boolean isSkipOnSubmit() {
            return skipOnSubmit;
        }
        
        public void setImportErrorAction(String action) {
            this.importErrorAction = action;
        }
        
        public String getImportErrorAction() {
            return this.importErrorAction;
        }

        public void setSkipOnSubmit(boolean skipRowOnSubmit) {
            this.skipOnSubmit = skipRowOnSubmit;
        }

        public boolean isSkipOnCommit() {
            return skipOnCommit;
        }
        
        public void setSkipRecordLimit(boolean skipRecordLimit) {
        		this.skipRecordLimit = skipRecordLimit;
        }
        
        public boolean isSkipRecordLimit() {
        		return this.skipRecordLimit;
        }
        
        public void setSkipOnCommit(boolean skipRowOnCommit) {
            this.skipOnCommit = skipRowOnCommit;
        }

        public boolean isSkipOnUpdate() {
			return skipOnUpdate;
		}

		public void setSkipOnUpdate(boolean skipRowOnUpdate) {
			this.skipOnUpdate = skipRowOnUpdate;
		}

		public boolean isAddLookupOptions() {
            return addLookupOptions;
        }

        public void setAddLookupOptions(boolean addLookupOptions) {
            this.addLookupOptions = addLookupOptions;
        }

        public boolean isBulkRecordPersist() {
			return bulkRecordPersist;
		}

		/**
		 * Sets the flag read by isBulkRecordPersist, despite the different name.
		 */
		public void setBulkRecordUpdate(boolean bulkRecordUpdate) {
			this.bulkRecordPersist = bulkRecordUpdate;
		}
		
		/**
		 * Paired with setFileUpload, which sets the flag read here.
		 */
		public boolean doFileUpload() {
			return doFileUpload;
		}
		
		public void setFileUpload(boolean fileUpload) {
			this.doFileUpload = fileUpload;
		}

		public boolean isSkipRuleConfiguration() {
			return skipRuleConfiguration;
		}

		public void setSkipRuleConfiguration(boolean skipRuleConfiguration) {
			this.skipRuleConfiguration = skipRuleConfiguration;
		}

		public boolean isPaymentValidationRequire() {
            return isPaymentValidationRequire;
        }

        public void setPaymentValidationRequire(boolean value) {
            this.isPaymentValidationRequire = value;
        }
        
		public boolean isSkipFormDataValidation() {
			return skipFormDataValidation;
		}

		public void setSkipFormDataValidation(boolean skipFormDataValidation) {
			this.skipFormDataValidation = skipFormDataValidation;
		}

		public void setIsNewPopulation(boolean isnewPopulation) {
            this.isNewPopulation = isnewPopulation;
        }
        
        public boolean getIsNewPopulation() {
            return this.isNewPopulation;
        }
    }

    public BaseContext getBaseContext() {
		return baseContext;
	}

	public void setBaseContext(BaseContext baseContext) {
		this.baseContext = baseContext;
	}

	/**
	 * Created with the context and never replaced, so getConfiguration always returns the same
	 * object.
	 */
	private Configuration configuration = new Configuration();
    private Long formId;
    private ZCApplication zcApplication;

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public Long getFormId() {
        return this.formId;
    }

    /**
     * The first call loads the application by appId and caches it. A later setApplicationId does
     * not refresh an already cached application.
     */
    public ZCApplication getApplication() throws Exception {
    		if(zcApplication == null) {
    			zcApplication = MetaManagerBeanImpl.getInstance().getApplication(getApplicationId());
    		}
    		return zcApplication;
    }

    private Long appId = null;

    public void setApplicationId(Long applicationId) {
        this.appId = applicationId;
    }

    public Long getApplicationId() throws MissingMetaObjectException, DataAccessException {
        return this.appId;
    }

    /**
     * The live list is returned, so callers can add to or clear it directly.
     */
    private List<String> contextBaseErrors = new ArrayList<>();

    public void addContextBaseErrors(String contextBaseError) {
        this.contextBaseErrors.add(contextBaseError);
    }

    public List<String> getContextBaseErrors() {
        return this.contextBaseErrors;
    }

    /**
     * Stays null until setRecordMap is called.
     */
    private Map<String, Object> recordMap = null;
    private Integer recordType;
    private boolean isBulkEdit;
    private boolean isDuplicate;
    private boolean isBulkUpdate;
    
    public void setRecordMap(Map<String, Object> recMap) {
    	recordMap = recMap;
    }

    public Map<String, Object> getRecordMap() {
    	return recordMap;
    }

    public String getAdminUserMailId() {
        if(baseContext != null) {
            return baseContext.getAdminUserMailId();
        }
        return null;
    }
    
    public String getLoginUserMailId() {
        if(baseContext != null) {
            return baseContext.getLoginUserMailId();
        }
        return null;
    }
    
    public String getLoginUserName() {
        if(baseContext != null) {
            return baseContext.getLoginUserName();
        }
        return null;
    }
    
	public String getSharedBy() {
		if(baseContext != null) {
			return baseContext.getSharedBy();
		}
		return null;
	}
	
	public String getSharedByDisp() {
    		if(baseContext != null) {
    			return baseContext.getSharedByDisp();
    		}
    		return null;
    }
	
    /**
     * An unset record type reads as 1. For example, with nothing set isEmailData compares 1 with 3
     * and returns false; it is true only for type 3.
     */
    public Integer getRecordType() {
        return this.recordType != null ? recordType : 1;
    }

    public void setRecordType(Integer recType) {
        this.recordType = recType;
    }

    public boolean isEmailData() {
        return getRecordType().equals(3);
    }
    
    public boolean isBulkEdit() {
		return isBulkEdit;
	}

	public void setBulkEdit(boolean isBulkEdit) {
		this.isBulkEdit = isBulkEdit;
	}

	public boolean isDuplicate() {
		return isDuplicate;
	}

	public void setDuplicate(boolean isDuplicate) {
		this.isDuplicate = isDuplicate;
	}
	
	public boolean isBulkUpdate() {
		return isBulkUpdate;
	}

	public void setBulkUpdate(boolean isBulkUpdate) {
		this.isBulkUpdate = isBulkUpdate;
	}
    
    Iterator<FormRecordContext> recordContextIterator = null;
    
    List<FormRecordContext> formRecordContexts;
	private RecordContextResult recordContextResult;

    public void setRecordContextIterator(Iterator<FormRecordContext> iterator){
        recordContextIterator = iterator;
    }

    /**
     * The stored iterator is returned only while it still has elements. Once it is exhausted or
     * unset, a fresh iterator over formRecordContexts is returned when that list is non-empty, and
     * otherwise an empty iterator. So after consuming a set iterator, the next call can start over
     * the list.
     */
    public Iterator<FormRecordContext> getRecordContextIterator(){
        if (recordContextIterator != null && recordContextIterator.hasNext()){
            return recordContextIterator;
        }else{
        	if(formRecordContexts != null && !formRecordContexts.isEmpty()) {
        		return formRecordContexts.iterator();
        	}
            return Collections.emptyIterator();
        }
    }
    /**
     * Created on first call and then reused, so every caller works on the same result object.
     */
    public RecordContextResult getRecordContextResult() {
		if(recordContextResult == null) {
			recordContextResult = new RecordContextResult();
		}
		return recordContextResult;
	}
    
    /**
     * Any exception from loading the application or reading its format is logged, and
     * "dd-MMM-yyyy" is returned instead.
     */
    public String getDateFormat() 
    {
    		
    		try {
    			ZCApplication application = getApplication();
    			return application.getDateFormat();
    		} catch (Exception e) {
    			logger.log(Level.SEVERE, e.getMessage(), e);
    		} 
    		return "dd-MMM-yyyy";
    }
}
