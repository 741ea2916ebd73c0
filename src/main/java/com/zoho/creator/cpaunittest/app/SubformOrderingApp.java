/*
 * Test fixtures for the app cpasubformorderingapp. ParentForm and ChildForm each build one shared
 * instance that looks up the app through MetaManagerBeanImpl, calls init on its UTForm with the
 * app, and binds each UTFormField to that form's metadata by label. The outer class only holds the
 * app name and the lookup helper, and it cannot be instantiated.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class SubformOrderingApp {
	
	private static final String APP_NAME = "cpasubformorderingapp";

	/**
	 * The constructor always throws, so even a reflective call cannot create an instance.
	 */
	private SubformOrderingApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}
	
	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
	}

	public static class ParentForm {

        /**
         * The instance is made on the first getInstance call and reused afterwards. If the
         * constructor throws, the field stays null and the next call tries again.
         */
        private static ParentForm instance;
		public UTForm form;
		public UTFormField parentRecordLinkId;
		public UTFormField parentId;
		public UTFormField childrenNoSort;
		public UTFormField childrenWithSort;
		public UTFormField childrenWithSortBidir;
		public UTFormField inlineSFWithNoSortField;
		public UTFormField inlineSFWithSortField;
		public UTFormField msUsersField;
		public UTForm inlineSFWithNoSortForm;
		public UTFormField singleLineNoSort;
		public UTForm inlineSFWithSortForm;
		public UTFormField singleLineSort;
        
		private ParentForm() throws Exception {
			this.form = new UTForm("ParentForm");

			ZCApplication app = SubformOrderingApp.getZCApplication();
			ZCForm parentForm = app.getForm(this.form.getLinkName());

			form.init(app);

			// The record link id field is found through the label name of the system field, not
			// through a literal string.
			this.parentRecordLinkId = new UTFormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
			parentRecordLinkId.init(parentForm);

			this.parentId = new UTFormField("Parent_Id");
			parentId.init(parentForm);

			this.childrenNoSort = new UTFormField("Parent_Children_Subform_No_Sort");
			this.childrenNoSort.init(parentForm);

			this.childrenWithSort = new UTFormField("Parent_Children_Subform_With_Sort");
			this.childrenWithSort.init(parentForm);

			this.childrenWithSortBidir = new UTFormField("Parent_Children_Subform_With_Sort_Bidir");
			this.childrenWithSortBidir.init(parentForm);

			// NO SORT
			// Inline Subform Instance
			this.inlineSFWithNoSortForm = new UTForm("Inline_SubForm_With_No_Sort");

			// Create UTFormField for Subform
			this.inlineSFWithNoSortField = new UTFormField(this.inlineSFWithNoSortForm.getLinkName());
			this.inlineSFWithNoSortField.init(parentForm);

			// Create UTFormField for Single_Line field in Subform
			this.singleLineNoSort = new UTFormField("SF_Single_Line_No_Sorting");
			// The subform's single-line field belongs to the form the subform field refers to, so
			// it is initialized against that referenced form and not the parent form. The
			// subform's UTForm then takes its id from that same referenced form, instead of
			// calling init.
			ZCForm noSortRefForm = parentForm.getFormField(this.inlineSFWithNoSortField.linkName).getRefForm();
			this.singleLineNoSort.init(noSortRefForm);

			// Init SubForm once the subform UTFormField is initialized.
			this.inlineSFWithNoSortForm.setId(noSortRefForm.getFormId());

			// WITH SORT
			// Inline Subform Instance
			this.inlineSFWithSortForm = new UTForm("Inline_SubForm_With_Sort");

			// Create UTFormField for Subform
			this.inlineSFWithSortField = new UTFormField(this.inlineSFWithSortForm.getLinkName());
			this.inlineSFWithSortField.init(parentForm);

			// Create UTFormField for Single_Line field in Subform
			this.singleLineSort = new UTFormField("SF_Single_Line_With_Sort");
			// The sorted subform is wired the same way: first the subform field, then its
			// referenced form, then the single-line field and the subform id from that form.
			ZCForm withSortRefForm = parentForm.getFormField(this.inlineSFWithSortField.linkName).getRefForm();
			this.singleLineSort.init(withSortRefForm);

			// Init SubForm once the subform UTFormField is initialized.
			this.inlineSFWithSortForm.setId(withSortRefForm.getFormId());

			this.msUsersField = new UTFormField("MSUsersField");
			msUsersField.init(parentForm);
		}
		
		/**
		 * This lazy check has no locking.
		 */
		public static ParentForm getInstance() throws Exception {
			if(instance == null) {
				instance = new ParentForm();
			}
			return instance;
		}
	}

	public static class ChildForm {
        private static ChildForm instance;
		public UTForm form;
		public UTFormField childId;
		public UTFormField parentBidir;
		
		private ChildForm() throws Exception {
			this.form = new UTForm("ChildForm");
			
			// The child form is looked up by the link name of its UTForm before init is called on
			// that UTForm.
			ZCApplication app = getZCApplication();
			ZCForm childForm = app.getForm(this.form.getLinkName());
			form.init(app);

			this.childId = new UTFormField("Child_Id");
			childId.init(childForm);

			// The label "ParentForm" names a field on the child form, and it is resolved against
			// the child form's metadata.
			this.parentBidir = new UTFormField("ParentForm");
			parentBidir.init(childForm);
		}

		public static ChildForm getInstance() throws Exception {
			if(instance == null) {
				instance = new ChildForm();
			}
			return instance;
		}
	}
}
