package com.selvelor.owxv2.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * PictureProperties class.
 * <br/><br/>
 * Reading the dimensions of a picture file.
 */
public class PictureProperties {

  //-------------------------------------- Members --------------------------------------

  /** Width of the picture */
  protected int width = 0;

  /** Height of the picture */
  protected int height = 0;
  //---------------------------------------------------------------------------------------/


  /**
   * Constructs the properties of the picture file; both dimensions stay 0 when it cannot be read.
   *
   * @param path - path of the picture file
   */
  public PictureProperties(String path) {
    try {
      BufferedImage img = ImageIO.read(new File(path));
      if (img != null) {
        width = img.getWidth();
        height = img.getHeight();
      }
    } catch (IOException e) {
    }
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning width of the picture
   *
   * @return width, or 0
   */
  public int getWidth() {
    return width;
  }
  //---------------------------------------------------------------------------------------/


  /**
   * Method returning height of the picture
   *
   * @return height, or 0
   */
  public int getHeight() {
    return height;
  }
  //---------------------------------------------------------------------------------------/
}
