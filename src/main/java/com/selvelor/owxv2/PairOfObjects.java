package com.selvelor.owxv2;

/**
 * PairOfObjects class.
 * <br/><br/>
 * Holding two objects.
 */
public class PairOfObjects {

  //-------------------------------------- Members --------------------------------------

  /** First object */
  protected Object one = null;

  /** Second object */
  protected Object two = null;
  //---------------------------------------------------------------------------------------/


  /**
   * Constructs the pair
   *
   * @param one - first object
   * @param two - second object
   */
  public PairOfObjects(Object one, Object two) {
    this.one = one;
    this.two = two;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the first object
   *
   * @return first object
   */
  public Object getObjectOne() {
    return one;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning the second object
   *
   * @return second object
   */
  public Object getObjectTwo() {
    return two;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method checking that both objects are set
   *
   * @return true if both objects are not null, otherwise false
   */
  public boolean isValid() {
    return (one != null && two != null);
  }
  //---------------------------------------------------------------------------------------/
}
