package com.selvelor.owxv2.api.components;

import com.selvelor.owxv2.ConfigManager;
import com.selvelor.owxv2.Configuration;
import com.selvelor.owxv2.LoggingManager;
import com.selvelor.owxv2.User;
import com.selvelor.owxv2.api.OmniaWebAction;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * ComponentContainerAction class.
 * <br/><br/>
 * Creates the components of a container and passes requests to them.
 */
public class ComponentContainerAction {

  /** Beans created by initialize in this request */
  protected Vector createdBeans = new Vector();
  //---------------------------------------------------------------------------------------/


  /**
   * Method creating action and bean of each component of the container from the configuration
   * keys "component.&lt;name&gt;.action" and "component.&lt;name&gt;.bean". A component that cannot be
   * created is removed.
   *
   * @param cc - component container
   * @param request - request object
   * @return true if all components are created, otherwise false
   */
  public boolean initialize(ComponentContainer cc, HttpServletRequest request) {
    Configuration cfg = ConfigManager.getInstance().getConfiguration();
    User user = (User) request.getSession().getAttribute(OmniaWebAction.USER_KEY);
    Locale locale = (user != null) ? user.getLocale() : request.getLocale();
    boolean retval = true;

    Iterator names = new Vector(cc.getComponents()).iterator();
    while (names.hasNext()) {
      String name = (String) names.next();
      try {
        ComponentAction action = (ComponentAction) Class.forName(cfg.getStringByKey("component." + name + ".action")).newInstance();
        ComponentBean bean = (ComponentBean) Class.forName(cfg.getStringByKey("component." + name + ".bean")).newInstance();
        bean.setCurrLocale(locale);
        cc.setComponent(name, action, bean);
        createdBeans.add(bean);
      } catch (Exception e) {
        LoggingManager.log("Cannot create component " + name + ": " + e, this);
        cc.getComponents().remove(name);
        retval = false;
      }
    }
    return retval;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method processing the request: new beans get their data, then the request goes to every
   * component (openMultiple) or to the one named by the parameter "component"; the parameter
   * "save" stores the components through the data object.
   *
   * @param cc - component container
   * @param request - request object
   * @param data - data the container works on
   * @return answer of the data object when saving (2 empties the container), otherwise 1
   */
  public int process(ComponentContainer cc, HttpServletRequest request, ComponentContainerData data) {
    for (int i = 0; i < createdBeans.size(); i++) {
      data.initComponentBean((ComponentBean) createdBeans.get(i));
    }
    if (cc.getComponents() == null) {
      return 1;
    }
    String selected = request.getParameter("component");
    for (int i = 0; i < cc.getComponents().size(); i++) {
      String name = (String) cc.getComponents().get(i);
      if (cc.isOpenMultiple() || name.equals(selected)) {
        cc.getComponentAction(name).dispatchComponent(request, cc.getComponentBean(name));
      }
    }
    if (request.getParameter("save") != null) {
      int retval = data.storeComponents(cc);
      if (retval == 2) {
        cc.removeAllComponents();
      }
      return retval;
    }
    return 1;
  }
  //---------------------------------------------------------------------------------------/
}
