package com.selvelor.owxv2.api;

/**
 * GResFile class.
 * <br/><br/>
 * Representing one file of the global resources.
 */
public class GResFile {

  //-------------------------------------- Members --------------------------------------

  /** Identification of the file */
  protected int id = 0;

  /** Number of usages of the file */
  protected int usageCount = 0;

  /** Size of the file */
  protected int fileSize = 0;

  /** URL of the file */
  protected String fileURL = null;

  /** Category of the file */
  protected String category = null;

  /** Type of the file (subdirectory in the repository) */
  protected String type = null;

  /** Additional info (eg. picture dimensions) */
  protected String info = null;
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting identification of the file
   *
   * @param id - identification
   */
  public void setId(int id) {
    this.id = id;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning number of usages of the file
   *
   * @return usage count
   */
  public int getUsageCount() {
    return usageCount;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting number of usages of the file
   *
   * @param count - usage count
   */
  public void setUsageCount(int count) {
    this.usageCount = count;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning size of the file
   *
   * @return size
   */
  public int getFileSize() {
    return fileSize;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting size of the file
   *
   * @param size - size
   */
  public void setFileSize(int size) {
    this.fileSize = size;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning URL of the file
   *
   * @return URL
   */
  public String getFileURL() {
    return fileURL;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting URL of the file
   *
   * @param url - URL
   */
  public void setFileURL(String url) {
    this.fileURL = url;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning category of the file
   *
   * @return category
   */
  public String getCategory() {
    return category;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting category of the file
   *
   * @param category - category
   */
  public void setCategory(String category) {
    this.category = category;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning type of the file
   *
   * @return type
   */
  public String getType() {
    return type;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting type of the file
   *
   * @param type - type
   */
  public void setType(String type) {
    this.type = type;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning additional info of the file
   *
   * @return info
   */
  public String getInfo() {
    return info;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting additional info of the file
   *
   * @param info - info
   */
  public void setInfo(String info) {
    this.info = info;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning name of the file: the part of the URL after its last "/"
   *
   * @return file name
   */
  public String getFileName() {
    return fileURL.substring(fileURL.lastIndexOf('/') + 1);
  }
  //---------------------------------------------------------------------------------------/
}
