package com.zoho.creator.authorization.migration.unittest;

/**
 * A profile the migration tests expect in the app: its name and type, and the id found for them.
 */
public class ProfileData 
{
  private String name;
  private int type;
  private Long id;

  public ProfileData(String name, int type)
  {
    this.name = name;
    this.type = type;
  }

  public String getName()
  {
    return name;
  }

  public int getType()
  {
    return type;
  }

  public Long getId()
  {
    return id;
  }

  public void setId(Long id)
  {
    this.id = id;
  }
}
