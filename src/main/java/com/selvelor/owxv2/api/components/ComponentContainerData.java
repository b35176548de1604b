package com.selvelor.owxv2.api.components;

/**
 * ComponentContainerData interface.
 * <br/><br/>
 * The data a component container works on.
 */
public interface ComponentContainerData {

  /**
   * Method handing a newly created component bean its data.
   *
   * @param bean - bean of a component
   */
  public void initComponentBean(ComponentBean bean);

  /**
   * Method storing what the components of the container hold.
   *
   * @param cc - component container
   * @return 2 if stored, 0 if the entry limit is reached, -1 on an error
   */
  public int storeComponents(ComponentContainer cc);
}
