package com.selvelor.owxv2.api.components;

import com.selvelor.owxv2.api.OmniaWebBean;

import java.util.Hashtable;
import java.util.Vector;

/**
 * ComponentContainer class.
 * <br/><br/>
 * Session bean holding the components of a page in order, each with its action and bean.
 */
public class ComponentContainer extends OmniaWebBean {

  //-------------------------------------- Members --------------------------------------

  /** Names of the components in order; null while none is added */
  protected Vector components = null;

  /** Actions of the components by name */
  protected Hashtable actions = new Hashtable();

  /** Beans of the components by name */
  protected Hashtable beans = new Hashtable();

  /** Virtual module the container was built for */
  protected String initVModule = null;

  /** Flag representing whether a request goes to all components */
  protected boolean openMultiple = false;
  //---------------------------------------------------------------------------------------/


  /**
   * Method adding a component
   *
   * @param name - name of the component
   */
  public void addComponent(String name) {
    if (components == null) {
      components = new Vector();
    }
    components.add(name);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method removing all components
   */
  public void removeAllComponents() {
    components = null;
    actions.clear();
    beans.clear();
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the names of the components
   *
   * @return names in order, or null while none is added
   */
  public Vector getComponents() {
    return components;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting action and bean of a component
   *
   * @param name - name of the component
   * @param action - action of the component
   * @param bean - bean of the component
   */
  public void setComponent(String name, ComponentAction action, ComponentBean bean) {
    actions.put(name, action);
    beans.put(name, bean);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the action of a component
   *
   * @param name - name of the component
   * @return action, or null
   */
  public ComponentAction getComponentAction(String name) {
    return (ComponentAction) actions.get(name);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the bean of a component
   *
   * @param name - name of the component
   * @return bean, or null
   */
  public ComponentBean getComponentBean(String name) {
    return (ComponentBean) beans.get(name);
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the virtual module the container was built for
   *
   * @return identification of the virtual module
   */
  public String getInitVModule() {
    return initVModule;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting the virtual module the container was built for
   *
   * @param vmid - identification of the virtual module
   */
  public void setInitVModule(String vmid) {
    this.initVModule = vmid;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning whether a request goes to all components
   *
   * @return true if all components get the request, otherwise false
   */
  public boolean isOpenMultiple() {
    return openMultiple;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method setting whether a request goes to all components
   *
   * @param value - true if all components get the request
   */
  public void setOpenMultiple(boolean value) {
    this.openMultiple = value;
  }
  //---------------------------------------------------------------------------------------/
}
