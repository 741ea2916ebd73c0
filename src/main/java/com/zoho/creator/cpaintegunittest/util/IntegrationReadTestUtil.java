/*
 * Builds fixed in-memory sample data once, when the singleton is created: 150 CRM products, 200
 * CRM contacts and 2000 project tasks, each derived from its 1-based loop index. Callers page
 * through this data in batches of 200. hasNextBatch says whether another batch remains after a
 * given count of finished batches. The ForBatch methods turn a batch number into a 1-based start
 * index for the ForIndex methods, which return slices of the stored lists.
 */
package com.zoho.creator.cpaintegunittest.util;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class IntegrationReadTestUtil {

  private static final IntegrationReadTestUtil INSTANCE = new IntegrationReadTestUtil();

  private final List<CRMProduct> crmProducts = new ArrayList<>();
  private final List<CRMContact> crmContacts = new ArrayList<>();
  private final List<ZohoProjectsTask> projectsTasks = new ArrayList<>();
  /**
   * Page size shared by hasNextBatch and every slicing method.
   */
  private final int batchSize = 200;

  private IntegrationReadTestUtil() {
    init();
  }

  public static IntegrationReadTestUtil getInstance() {
    return INSTANCE;
  }

  private void init() {
    List<String> tax = List.of("Vat - 0.0 %", "Sales Tax - 0.0 %");
    List<String> categories = List.of("CRM Application", "Hardware", "Software");
    for(int i = 1; i <= 150; i++) {
      CRMProduct product = new CRMProduct();
      product.productName = "Product " + i;
      product.description = "Description of product " + i;
      // Category is categories[i % 3], so product 1 is Hardware and product 3 is CRM Application.
      product.productCategory = categories.get(i % 3);
      // When i % 10 == 0 a product gets both tax entries; otherwise odd i gets "Sales Tax - 0.0 %"
      // and even i gets "Vat - 0.0 %".
      product.tax = i % 10 == 0 ? tax : List.of(tax.get(i % 2));
      product.stock = (double) (i * 10);

      crmProducts.add(product);
    }

    for(int i = 1; i <= 200; i++) {
      CRMContact contact = new CRMContact();
      contact.firstName = "first name " + i;
      contact.lastName = "last name " + i;
      contact.description = "Description of contact " + i;
      contact.email = "contact" + i + "@gmail.com";
      // Month and day wrap so every date is valid and days stay in 1..28: i = 11 gives December
      // 12, i = 12 gives January 13, i = 28 gives May 1.
      contact.dateOfBirth = Date.valueOf(LocalDate.of(1995, i % 12 == 0 ? 1 : i%12 + 1, i % 28 == 0 ? 1 : i % 28 + 1));

      crmContacts.add(contact);
    }

    List<String> priority = List.of("High", "Low", "Medium", "None");
    for(int i = 1; i <= 2000; i++) {
      ZohoProjectsTask zohoProjectsTask = new ZohoProjectsTask();
      zohoProjectsTask.taskName = "Task " + i;
      zohoProjectsTask.description = "Description of task " + i;
      // Priority is priority[i % 4], so task 1 is Low and task 4 is High.
      zohoProjectsTask.priority = priority.get(i % 4);
      LocalDate startDateLocal = LocalDate.of(2023, i % 12 == 0 ? 1 : i % 12 + 1, i % 28 == 0 ? 1 : i % 28 + 1);
      zohoProjectsTask.startDate = Date.valueOf(startDateLocal);
      // The due date is the start date plus 0 to 29 days, so task 30 is due on its start date.
      zohoProjectsTask.dueDate = Date.valueOf(startDateLocal.plusDays(i % 30));

      projectsTasks.add(zohoProjectsTask);
    }
  }

  /**
   * Classes are compared by name, and any class other than product or contact counts as a task.
   * For tasks, 9 completed batches gives 1800 < 2000 (true) and 10 gives false.
   */
  public boolean hasNextBatch(Class<?> clazz, int completedBatches) {
    if(clazz.getName().equals(CRMProduct.class.getName())) {
      return completedBatches * batchSize < crmProducts.size();
    }

    if(clazz.getName().equals(CRMContact.class.getName())) {
      return completedBatches * batchSize < crmContacts.size();
    }

    return completedBatches * batchSize < projectsTasks.size();
  }

  /**
   * fromIndex is 1-based and 0 is treated as 1; a start past the list size returns a new empty
   * list. The slice ends at min(batchSize, size) whatever the start, so with 150 products any
   * start from 1 to 150 runs to the end. The result is a subList view of the stored list, not a
   * copy.
   */
  public List<CRMProduct> getCrmProductsForIndex(int fromIndex) {
    if(fromIndex > crmProducts.size()) {
      return new ArrayList<>();
    }

    if(fromIndex == 0) {
      fromIndex = 1;
    }

    return crmProducts.subList(fromIndex - 1, Math.min(batchSize, crmProducts.size()));
  }

  public List<CRMProduct> getCrmProductsForBatch(int batchNumber) {
    if(batchNumber <= 0) {
      throw new RuntimeException("Batch Number should be greater than zero");
    }
    // Batch n starts at (n - 1) * 200 + 1: batch 1 starts at 1, and batch 2 starts at 201, which
    // is past the 150 products and returns an empty list.
    return getCrmProductsForIndex((batchNumber - 1) * batchSize + 1);
  }

  public List<CRMContact> getCrmContactsForIndex(int fromIndex) {
    if(fromIndex > crmContacts.size()) {
      return new ArrayList<>();
    }

    if(fromIndex == 0) {
      fromIndex = 1;
    }

    // Same end bound as for products, so with 200 contacts every slice ends at index 200.
    return crmContacts.subList(fromIndex - 1, Math.min(batchSize, crmContacts.size()));
  }

  public List<CRMContact> getCrmContactsForBatch(int batchNumber) {
    if(batchNumber <= 0) {
      throw new RuntimeException("Batch Number should be greater than zero");
    }
    return getCrmContactsForIndex((batchNumber - 1) * batchSize + 1);
  }

  public List<ZohoProjectsTask> getProjectsTaskForIndex(int fromIndex) {
    if(fromIndex > projectsTasks.size()) {
      return new ArrayList<>();
    }

    if(fromIndex == 0) {
      fromIndex = 1;
    }

    // Here the end moves with the start: fromIndex 401 (batch 3) gives subList(400, 600), and
    // fromIndex 1801 (batch 10) gives subList(1800, 2000).
    return projectsTasks.subList(fromIndex - 1, Math.min(batchSize + fromIndex - 1, projectsTasks.size()));
  }

  public List<ZohoProjectsTask> getProjectsTaskForBatch(int batchNumber) {
    // Batch numbers are 1-based; zero or a negative number throws before any index is computed.
    if(batchNumber <= 0) {
      throw new RuntimeException("Batch Number should be greater than zero");
    }
    return getProjectsTaskForIndex((batchNumber - 1) * batchSize + 1);
  }

  /**
   * The fields are private, but init in the enclosing class assigns them directly; outside code
   * only has the getters.
   */
  public static class CRMProduct {
    private String productName;
    private String description;
    private String productCategory;
    private List<String> tax;
    private Double stock;

    public String getProductName() {
      return productName;
    }

    public String getDescription() {
      return description;
    }

    public String getProductCategory() {
      return productCategory;
    }

    public List<String> getTax() {
      return tax;
    }

    public Double getStock() {
      return stock;
    }
  }

  public static class CRMContact {
    private String firstName;
    private String lastName;
    private String description;
    private String email;
    private Date dateOfBirth;

    public String getFirstName() {
      return firstName;
    }

    public String getLastName() {
      return lastName;
    }

    public String getDescription() {
      return description;
    }

    public String getEmail() {
      return email;
    }

    public Date getDateOfBirth() {
      return dateOfBirth;
    }
  }

  public static class ZohoProjectsTask {
    private String taskName;
    private String description;
    private String priority;
    private Date startDate;
    private Date dueDate;

    public String getTaskName() {
      return taskName;
    }

    public String getDescription() {
      return description;
    }

    public String getPriority() {
      return priority;
    }

    public Date getStartDate() {
      return startDate;
    }

    public Date getDueDate() {
      return dueDate;
    }
  }
}
