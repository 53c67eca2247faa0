/*
 * File filter for a FileBrowser that accepts only directories; the package constructor ignores its
 * NewFolderListener argument and keeps just the owner.
 */
package bios.report.hazelnut;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
  final FileBrowser owner;

  private DirectoryFilter(FileBrowser owner) {
    this.owner = owner;
  }

  public boolean accept(File pathname) {
    return pathname.isDirectory();
  }

  DirectoryFilter(FileBrowser owner, NewFolderListener helper) {
    this(owner);
  }
}
