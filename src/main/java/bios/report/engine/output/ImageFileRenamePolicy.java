/*
 * Names an uploaded image after the current time in milliseconds joined to the digits after the
 * point of a nonzero random draw, in the same directory.
 */
package bios.report.engine.output;

import com.oreilly.servlet.multipart.FileRenamePolicy;

import java.io.File;

class ImageFileRenamePolicy
  implements FileRenamePolicy
{
  final ImageServlet servlet;
  
  ImageFileRenamePolicy(ImageServlet servlet)
  {
    this.servlet = servlet;
  }
  
  public File rename(File file)
  {
    double random;
    // A draw of exactly 0.0 is redrawn. For instance, 0.5 at time 40 gives the digits 5 and the
    // name 405.
    do
    {
      random = Math.random();
    } while (random == 0.0D);
    String digits = String.valueOf(random);
    String fileName = System.currentTimeMillis() + digits.substring(digits.indexOf('.') + 1);
    File renamed = new File(file.getParent(), fileName);
    return renamed;
  }
}
