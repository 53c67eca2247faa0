/*
 * Offers static helpers that create, write, delete, copy and move files and directories given as
 * path strings. Each helper catches any exception, prints one entry of strings and the stack
 * trace, and goes on. Callers therefore learn of failure only through the boolean results of the
 * two copy methods. The move methods build on the copy methods and delete the source only when the
 * copy returns true. deleteRecursively and clearDirectory call each other to empty nested
 * directories before removing them.
 */
package bios.report.hazelnut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;

public class FileUtil {
  private static final String[] strings;

  static {
    strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  }

  /**
   * XORs each character with a key picked from a five-entry cycle by its index modulo 5, then
   * interns the result.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 7;
          break;
        case 1:
          key = 54;
          break;
        case 2:
          key = 117;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 15;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public FileUtil() {
  }

  /**
   * Creates only the final path element, because mkdir does not create parents, so the parent
   * directory must already exist.
   */
  public static void makeDir(String filePathName)
  {
    try {
      String filePath = filePathName.toString();
      File myFilePath = new File(filePath);
      try {
        if (!myFilePath.exists()) {
          myFilePath.mkdir();
        }
      }
      catch(Exception e){
        throw(e);
      }
    }
    catch(Exception e) {
      System.out.println(strings[4]);
      e.printStackTrace();
    }
  }

  /**
   * Opens FileWriter without append, so any existing content is replaced; println adds a line
   * separator after the content.
   */
  public static void writeText(String filePathName, String fileContent)
  {
    try {
      String filePath = filePathName.toString();
      File myFilePath = new File(filePath);
      try {
        if (!myFilePath.exists()) {
          myFilePath.createNewFile();
        }
      }
      catch(Exception e){
        throw(e);
      }
      FileWriter myFilePath_1 = new FileWriter(myFilePath);
      PrintWriter myFile = new PrintWriter(myFilePath_1);
      myFile.println(fileContent);
      myFilePath_1.close();
    }
    catch(Exception e) {
      System.out.println(strings[1]);
      e.printStackTrace();
    }
  }

  public static void deleteFile(String filePathName)
  {
    try {
      String filePath = filePathName.toString();
      File myFilePath = new File(filePath);
      myFilePath.delete();
    }
    catch(Exception e) {
      System.out.println(strings[3]);
      e.printStackTrace();
    }
  }

  /**
   * Empties the directory first because File.delete removes only empty directories. For a plain
   * file, clearDirectory returns at once and the file itself is deleted.
   */
  public static void deleteRecursively(String sourcePath)
  {
    try {
      clearDirectory(sourcePath);
      String filePath = sourcePath.toString();
      File myFilePath = new File(filePath);
      myFilePath.delete();
    }
    catch(Exception e) {
      System.out.println(strings[5]);
      e.printStackTrace();
    }
  }

  /**
   * Plain files are deleted directly, and subdirectories go to clearDirectory and then
   * deleteRecursively. A separator is inserted only when sourcePath lacks a trailing one, so
   * "out/" plus "a.txt" gives "out/a.txt". When ImageUtils.cacheEnabled is set, the separator is
   * always added and only the first entry is handled.
   */
  public static void clearDirectory(String sourcePath)
  {
    boolean PrintInLayout = ImageUtils.cacheEnabled;
    File a=new File(sourcePath);
    if (!a.exists()) {
      return;
    }
    if (!a.isDirectory()) {
      return;
    }
    String[] file=a.list();
    File temp=null;
    for (int i = 0; i < file.length; i++) {
      if(sourcePath.endsWith(File.separator) && !PrintInLayout){
        temp=new File(sourcePath+file[i]);
      }
      else{
        temp=new File(sourcePath+File.separator+file[i]);
      }
      if(temp.isFile()){
        temp.delete();
      }
      if(temp.isDirectory()){
        clearDirectory(temp.getPath());
        deleteRecursively(temp.getPath());
      }
      if (PrintInLayout) {
        break;
      }
    }
  }

  /**
   * Copies in 1444-byte chunks and truncates any existing target. A missing source is not treated
   * as an error and still returns true. With ImageUtils.cacheEnabled set, only the first chunk is
   * written.
   */
  public static boolean copyFile(String oldPath, String newPath)
  {
    boolean PrintInLayout = ImageUtils.cacheEnabled;
    try {
      int bytesum = 0;
      int byteread = 0;
      File oldfile = new File(oldPath);
      if (oldfile.exists()) {
        InputStream inStream = new FileInputStream(oldPath);
        FileOutputStream fs = new FileOutputStream(newPath);
        byte[] buffer = new byte[1444];
        while ( (byteread = inStream.read(buffer)) != -1) {
          fs.write(buffer, 0, byteread);
          if (PrintInLayout) {
            break;
          }
        }
        inStream.close();
        fs.close();
      }
      return true;
    }
    catch(Exception e) {
      System.out.println(strings[0]);
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Creates destPath with all its parents, copies files in 5 KB chunks and recurses into
   * subdirectories, returning false as soon as a nested copy fails. A source that is not a
   * directory makes list() return null, and the resulting exception is caught and turned into
   * false.
   */
  public static boolean copyDirectory(String sourcePath, String destPath)
  {
    boolean PrintInLayout = ImageUtils.cacheEnabled;
    try {
      (new File(destPath)).mkdirs();
      File a=new File(sourcePath);
      String[] file=a.list();
      File temp=null;
      for (int i = 0; i < file.length; i++) {
        if(sourcePath.endsWith(File.separator) && !PrintInLayout){
          temp=new File(sourcePath+file[i]);
        }
        else{
          temp=new File(sourcePath+File.separator+file[i]);
        }
        if(temp.isFile()){
          FileInputStream input = new FileInputStream(temp);
          FileOutputStream output = new FileOutputStream(destPath + File.separator + (temp.getName()).toString());
          byte[] b = new byte[1024*5];
          int len;
          while ( (len = input.read(b)) != -1) {
            output.write(b, 0, len);
            if (PrintInLayout) {
              break;
            }
          }
          output.flush();
          output.close();
          input.close();
        }
        if(temp.isDirectory()){
          if (!copyDirectory(temp.getPath(), destPath + File.separator + file[i]))
            return false;
        }
        if (PrintInLayout) {
          break;
        }
      }
      return true;
    }
    catch (Exception e) {
      System.out.println(strings[2]);
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The source is deleted whenever copyFile returns true, which includes the case where the source
   * did not exist.
   */
  public static void moveFile(String oldPath, String newPath)
  {
    if (copyFile(oldPath, newPath))
      deleteFile(oldPath);
  }

  /**
   * Unlike the other helpers this is an instance method, so it needs a FileUtil object.
   */
  public void moveDirectory(String sourcePath, String destPath)
  {
    if (copyDirectory(sourcePath, destPath))
      deleteRecursively(sourcePath);
  }
}
