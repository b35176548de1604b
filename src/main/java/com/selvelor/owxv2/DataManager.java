package com.selvelor.owxv2;

/**
 * DataManager interface.
 * <br/><br/>
 * Data manager of a virtual module, named by its configuration.
 */
public interface DataManager {

  /**
   * Method initializing the DataManager for a virtual module.
   *
   * @param m - VModule instance representing module this datamanager works for
   * @return boolean value - true if process was successful; otherwise false
   */
  public boolean initialize(VModule m);

  /**
   * Method preparing the data of the virtual module.
   *
   * @return boolean value - true if process was successful; otherwise false
   */
  public boolean prepareData();
}
