/*
 * Builds and caches test handles for four forms (department, professor, course and student) in two
 * applications, a source and a target, which are looked up by name through the meta manager.
 * initAppMeta first drops every cached handle, then has the AppBean found for each scope id set up
 * its app, and stores the page ids that each call returns. Each nested form class keeps one static
 * handle per side, which is built on the first getInstance or getTargetInstance call and reused
 * until killAppMeta clears it. The page-id getters read lists that only initAppMeta sets, so it
 * must run before them.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpaunittest.app.UTForm;
import com.zoho.creator.cpaunittest.app.UTFormField;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class C4App {
    /**
     * Source app name; handles built with isTarget false resolve their app through this name.
     */
    public static final String APP_NAME = "c4-source";
    public static final String TARGET_APP_NAME = "c4-target";
	/**
	 * Set by initAppMeta from the source-scope bean and null until then; killAppMeta leaves both
	 * page-id lists untouched.
	 */
	private static List<Long> sourcePageIds;
	private static List<Long> targetPageIds;
    
    private C4App() {}
    
    /**
     * Fetched anew from the meta manager singleton on each call; only the form handles built from
     * it are cached.
     */
    public static ZCApplication getZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(APP_NAME);
    }

    public static ZCApplication getTargetZCApplication() throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		return mmb.getApplication(TARGET_APP_NAME);
    }

    /**
     * Clearing the cached handles first makes the next form access rebind to the apps this call
     * sets up, instead of reusing handles tied to an earlier app. The scope id picks which
     * "AppBean-ST" bean the lookup returns, and the source side is always set up before the
     * target.
     */
    public static void initAppMeta(String sourceScopeId, String targetScopeId) throws Exception {
    	killAppMeta();
    	AppBean appBean = (AppBean) BeanUtil.lookup("AppBean-ST", sourceScopeId);
    	sourcePageIds = appBean.initC4App(false);
    	appBean = (AppBean) BeanUtil.lookup("AppBean-ST", targetScopeId);
    	// The true flag marks this as the target setup, matching the false passed for the source
    	// above.
    	targetPageIds = appBean.initC4App(true);
    }
    
    /**
     * Nulls both the source and the target handle of all four forms, so each getter rebuilds its
     * handle on its next call.
     */
    public static void killAppMeta() {
		DepartmentForm.instance = null;
		DepartmentForm.targetInstance = null;
		ProfessorForm.instance = null;
		ProfessorForm.targetInstance = null;
		CourseForm.instance = null;
		CourseForm.targetInstance = null;
		StudentForm.instance = null;
		StudentForm.targetInstance = null;
    }
    
    /**
     * Ids come in a fixed order: department, professor, course, student. Any handle not yet built
     * is built here, so app or field lookup errors can surface from this call. Arrays.asList gives
     * a fixed-size list, so adding to it throws UnsupportedOperationException.
     */
    public static List<Long> getSourceFormIds() throws Exception {
    	return Arrays.asList(
    		DepartmentForm.getInstance().form.getId(), 
    		ProfessorForm.getInstance().form.getId(), 
    		CourseForm.getInstance().form.getId(), 
    		StudentForm.getInstance().form.getId()
    	);
    }
    
    public static List<Long> getTargetFormIds() throws Exception {
    	return Arrays.asList(
        	DepartmentForm.getTargetInstance().form.getId(), 
        	ProfessorForm.getTargetInstance().form.getId(), 
        	CourseForm.getTargetInstance().form.getId(), 
        	StudentForm.getTargetInstance().form.getId()
        );
    }
    
    /**
     * Returns a copy, so callers can change the list without touching the stored one. Before
     * initAppMeta the field is null and the ArrayList constructor throws NullPointerException.
     */
    public static List<Long> getSourcePageIds() throws Exception {
    	return new ArrayList<>(sourcePageIds);
    }
    
    public static List<Long> getTargetPageIds() throws Exception {
    	return new ArrayList<>(targetPageIds);
    }
    
    /**
     * Holds the Department form and its five fields, with one cached handle for the source app and
     * one for the target app.
     */
    public static class DepartmentForm {
		private static DepartmentForm instance;
		private static DepartmentForm targetInstance;

		public UTForm form;
		
		public UTFormField departmentName;
		public UTFormField departmentId;
		public UTFormField addressInCampus;
		public UTFormField phoneNumber;
		public UTFormField email;
		
		/**
		 * Resolves the app for the chosen side and initialises the UTForm against it. It then
		 * fetches the matching ZCForm by the UTForm's link name and binds each field to that
		 * ZCForm in turn.
		 */
		private DepartmentForm(boolean isTarget) throws Exception {
	    	ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();
		    this.form = new UTForm("Department");
		    this.form.init(app);
		    ZCForm departmentForm = app.getForm(this.form.getLinkName());
		    this.departmentName = new UTFormField("Department_Name");
				this.departmentName.init(departmentForm);
		    this.departmentId = new UTFormField("Department_Id");
				this.departmentId.init(departmentForm);
		    this.addressInCampus = new UTFormField("Address_in_Campus");
				this.addressInCampus.init(departmentForm);
		    this.phoneNumber = new UTFormField("Phone_Number");
				this.phoneNumber.init(departmentForm);
		    this.email = new UTFormField("Email");
				this.email.init(departmentForm);
		}
		
		/**
		 * Built on the first call with isTarget false, then returned as-is until killAppMeta nulls
		 * it.
		 */
		public static DepartmentForm getInstance() throws Exception {
			if (instance == null) {
				instance = new DepartmentForm(false);
			}
			return instance;
		}
		
		/**
		 * Same lazy pattern as getInstance, but keyed to the target app through the separate
		 * targetInstance field.
		 */
		public static DepartmentForm getTargetInstance() throws Exception {
			if (targetInstance == null) {
				targetInstance = new DepartmentForm(true);
			}
			return targetInstance;
		}
    }

    /**
     * Professor form handle with seven fields, cached once per app in the same way as
     * DepartmentForm.
     */
    public static class ProfessorForm {
		private static ProfessorForm instance;
		private static ProfessorForm targetInstance;

		public UTForm form;

		public UTFormField professorId;
		public UTFormField name;
		public UTFormField phoneNumber;
		public UTFormField address;
		public UTFormField email;
		public UTFormField highestQualification;
		public UTFormField department;
		
		/**
		 * Follows the same order as the Department constructor: init the UTForm, fetch the ZCForm
		 * by its link name, then bind each field.
		 */
		private ProfessorForm(boolean isTarget) throws Exception {
	    	ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();
			this.form = new UTForm("Professor");
			this.form.init(app);
			ZCForm professorForm = app.getForm(this.form.getLinkName());
		    this.professorId = new UTFormField("Professor_Id");
				this.professorId.init(professorForm);
		    this.name = new UTFormField("Name");
				this.name.init(professorForm);
		    this.phoneNumber = new UTFormField("Phone_Number");
				this.phoneNumber.init(professorForm);
		    this.address = new UTFormField("Address");
				this.address.init(professorForm);
		    this.email = new UTFormField("Email");
				this.email.init(professorForm);
		    this.highestQualification = new UTFormField("Highest_Qualification");
				this.highestQualification.init(professorForm);
		    this.department = new UTFormField("Department");
				this.department.init(professorForm);
		}
		
		public static ProfessorForm getInstance() throws Exception {
			if (instance == null) {
				instance = new ProfessorForm(false);
			}
			return instance;
		}
		
		public static ProfessorForm getTargetInstance() throws Exception {
			if (targetInstance == null) {
				targetInstance = new ProfessorForm(true);
			}
			return targetInstance;
		}
    }

    /**
     * Course form handle with nine fields, cached once per app.
     */
    public static class CourseForm {
		private static CourseForm instance;
		private static CourseForm targetInstance;

		public UTForm form;
		
		public UTFormField courseName;
		public UTFormField courseId;
		public UTFormField courseDescription;
		public UTFormField courseSyllabus;
		public UTFormField compulsory;
		public UTFormField offeredOn;
		public UTFormField credit;
		public UTFormField durationInMonths;
		public UTFormField taughtBy;
		
		private CourseForm(boolean isTarget) throws Exception {
	    	ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();
			this.form = new UTForm("Course");
			this.form.init(app);
			ZCForm courseForm = app.getForm(this.form.getLinkName());
			this.courseName = new UTFormField("Course_Name");
				this.courseName.init(courseForm);
			this.courseId = new UTFormField("Course_Id");
				this.courseId.init(courseForm);
			this.courseDescription = new UTFormField("Course_Description");
				this.courseDescription.init(courseForm);
			this.courseSyllabus = new UTFormField("Course_Syllabus");
				this.courseSyllabus.init(courseForm);
			this.compulsory = new UTFormField("Compulsory");
				this.compulsory.init(courseForm);
			this.offeredOn = new UTFormField("Offered_On");
				this.offeredOn.init(courseForm);
			this.credit = new UTFormField("Credit");
				this.credit.init(courseForm);
			// The Java field is named durationInMonths, but it binds the form field "Duration".
			this.durationInMonths = new UTFormField("Duration");
				this.durationInMonths.init(courseForm);
			this.taughtBy = new UTFormField("Taught_By");
				this.taughtBy.init(courseForm);
		}
		
		public static CourseForm getInstance() throws Exception {
			if (instance == null) {
				instance = new CourseForm(false);
			}
			return instance;
		}
		
		public static CourseForm getTargetInstance() throws Exception {
			if (targetInstance == null) {
				targetInstance = new CourseForm(true);
			}
			return targetInstance;
		}
    }

    /**
     * Student form handle with seven fields, cached once per app.
     */
    public static class StudentForm {
		private static StudentForm instance;
		private static StudentForm targetInstance;

		public UTForm form;
		
		public UTFormField studentId;
		public UTFormField name;
		public UTFormField address;
		public UTFormField phoneNumber;
		public UTFormField email;
		public UTFormField year;
		public UTFormField courses;
		
		private StudentForm(boolean isTarget) throws Exception {
	    	ZCApplication app = isTarget ? getTargetZCApplication() : getZCApplication();
			this.form = new UTForm("Student");
			this.form.init(app);
			ZCForm studentForm = app.getForm(this.form.getLinkName());
			this.studentId = new UTFormField("Student_Id");
				this.studentId.init(studentForm);
			this.name = new UTFormField("Name");
				this.name.init(studentForm);
			this.address = new UTFormField("Address");
				this.address.init(studentForm);
			// Binds "Phone", unlike the "Phone_Number" field that the department and professor
			// forms use.
			this.phoneNumber = new UTFormField("Phone");
				this.phoneNumber.init(studentForm);
			this.email = new UTFormField("Email");
				this.email.init(studentForm);
			// The form field bound here is named "Year_field".
			this.year = new UTFormField("Year_field");
				this.year.init(studentForm);
			this.courses = new UTFormField("Courses");
				this.courses.init(studentForm);
		}
		
		public static StudentForm getInstance() throws Exception {
			if (instance == null) {
				instance = new StudentForm(false);
			}
			return instance;
		}
		
		/**
		 * Builds the target-side Student handle on first use; it stays cached until killAppMeta
		 * runs, even across calls to initAppMeta made through other paths.
		 */
		public static StudentForm getTargetInstance() throws Exception {
			if (targetInstance == null) {
				targetInstance = new StudentForm(true);
			}
			return targetInstance;
		}
    }
}
