package com.selvelor.owxv2;

/**
 * VModuleSection class.
 * <br/><br/>
 * Representing one section (page) of a virtual module.
 */
public class VModuleSection {

  //-------------------------------------- Members --------------------------------------

  /** Identification of the section */
  protected String identification = null;

  /** Virtual module the section belongs to */
  protected VModule vmodule = null;
  //---------------------------------------------------------------------------------------/


  /**
   * Method initializing the section.
   *
   * @param section - section identification
   * @param vm - virtual module the section belongs to
   * @return true on success, false for an empty identification
   */
  public boolean initialize(String section, VModule vm) {
    if (section == null || section.length() == 0) {
      return false;
    }
    this.identification = section;
    this.vmodule = vm;
    return true;
  }
  //---------------------------------------------------------------------------------------/
}
