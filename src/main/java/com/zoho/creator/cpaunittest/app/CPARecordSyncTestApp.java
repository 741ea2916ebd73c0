/*
 * Gives tests lazily built, shared wrappers for three forms of the application named by APP_NAME:
 * Student, Subject_Form and Teacher. Each wrapper's constructor looks up the application and
 * fetches the ZCForm by the UTForm's link name. It then initialises the UTForm with the
 * application, and initialises the wrapper's one UTFormField with that ZCForm.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPARecordSyncTestApp {

	private static final String APP_NAME = "cparecordsynctestapp";

	private CPARecordSyncTestApp() throws Exception{
		throw new Exception("Constructor to this class is forbidden");
	}

	private static ZCApplication getZCApplication( ) throws Exception{
		return MetaManagerBeanImpl.getInstance().getApplication(APP_NAME);
	}

	public static class StudentForm {

		private static StudentForm instance=null;
		public UTForm form = new UTForm("Student");
		public UTFormField studentName=new UTFormField("Student_Name");

		/**
		 * The field is initialised against the ZCForm fetched here, while the UTForm is
		 * initialised against the whole application.
		 */
		private StudentForm() throws  Exception {
			ZCApplication app = getZCApplication();
			ZCForm studentForm = app.getForm(form.getLinkName());
			form.init(app);
			studentName.init(studentForm);
		}

		/**
		 * The instance is assigned only after the constructor succeeds. If the constructor throws,
		 * the exception propagates, instance stays null, and the next call tries again.
		 */
		public static  StudentForm getInstance() throws Exception{
			if(instance==null) {
				instance=new StudentForm();
			}

			return instance;
		}
	}


	public static class SubjectForm {

		private static SubjectForm instance=null;
		public UTForm form = new UTForm("Subject_Form");
		public UTFormField subjectName=new UTFormField("Subject_Name");

		private SubjectForm() throws  Exception {
			ZCApplication app = getZCApplication();
			ZCForm studentForm = app.getForm(form.getLinkName());
			form.init(app);
			subjectName.init(studentForm);
		}

		public static  SubjectForm getInstance() throws Exception{
			if(instance==null) {
				instance=new SubjectForm();
			}

			return instance;
		}
	}



	public static class TeacherForm {

		private static TeacherForm instance=null;
		public UTForm form = new UTForm("Teacher");
		public UTFormField teacherName = new UTFormField("Teacher_Name");

		private TeacherForm() throws  Exception {
			ZCApplication app = getZCApplication();
			ZCForm teacherForm = app.getForm(form.getLinkName());
			form.init(app);
			teacherName.init(teacherForm);
		}

		public static  TeacherForm getInstance() throws Exception{
			if(instance==null) {
				instance=new TeacherForm();
			}

			return instance;
		}
	}

}
