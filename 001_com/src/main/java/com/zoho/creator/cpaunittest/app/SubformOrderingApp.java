/*
 * Binds test wrappers to a parent form and a child form of the application named by APP_NAME, each
 * exposed as a lazily created singleton. Each constructor fetches the application and resolves the
 * platform form through the UTForm's link name. It then initialises the UTForm, and after that
 * initialises every field wrapper against the resolved form.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class SubformOrderingApp {

	private static final String APP_NAME = "cpasubformorderingapp";

	private SubformOrderingApp() throws Exception {
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(APP_NAME);
		return app;
	}


	public static class ParentForm {

		private static ParentForm instance;

		public UTForm form;
		public UTFormField parentId;
		public UTFormField childrenNoSort;
		public UTFormField childrenWithSort;
		public UTFormField childrenWithSortBidir;

		/**
		 * The ZCForm is looked up with getLinkName before form.init runs. Every field's init needs
		 * that ZCForm, so the fields are initialised last; moving a field init above the lookup
		 * would leave it with nothing to bind to.
		 */
		private ParentForm() throws Exception {
			this.form = new UTForm("ParentForm");
			ZCApplication app = SubformOrderingApp.getZCApplication();
			ZCForm parentForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.parentId = new UTFormField("Parent_Id");
			this.parentId.init(parentForm);
			this.childrenNoSort = new UTFormField("Parent_Children_Subform_No_Sort");
			this.childrenNoSort.init(parentForm);
			this.childrenWithSort = new UTFormField("Parent_Children_Subform_With_Sort");
			this.childrenWithSort.init(parentForm);
			this.childrenWithSortBidir = new UTFormField("Parent_Children_Subform_With_Sort_Bidir");
			this.childrenWithSortBidir.init(parentForm);
		}

		/**
		 * The instance is stored only after the constructor returns, so a failed construction
		 * leaves it null and the next call tries again from scratch.
		 */
		public static ParentForm getInstance() throws Exception {
			if (ParentForm.instance == null) {
				ParentForm.instance = new ParentForm();
			}
			return ParentForm.instance;
		}
	}

	public static class ChildForm {

		private static ChildForm instance;

		public UTForm form;
		public UTFormField childId;
		public UTFormField parentBidir;

		private ChildForm() throws Exception {
			this.form = new UTForm("ChildForm");
			ZCApplication app = SubformOrderingApp.getZCApplication();
			ZCForm childForm = app.getForm(this.form.getLinkName());
			this.form.init(app);
			this.childId = new UTFormField("Child_Id");
			this.childId.init(childForm);
			this.parentBidir = new UTFormField("ParentForm");
			this.parentBidir.init(childForm);
		}

		public static ChildForm getInstance() throws Exception {
			if (ChildForm.instance == null) {
				ChildForm.instance = new ChildForm();
			}
			return ChildForm.instance;
		}
	}
}
