/*
 * Wizard that creates or edits a DataSource, with its mode fixed at construction. In create mode a
 * type-selection page comes first, and getNextPage routes to the detail page for the chosen type.
 * In edit mode only the page matching the selected DataSource's type is added. On finish the
 * relevant page builds the DataSource, which is then revealed and has its data-set items reset. A
 * static flag on DataSourcePage decides whether addPages and init stop early.
 */
package bios.report.designer.wizard.datasource;

import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.designer.wizard.BasicNewWizard;
import bios.report.hazelnut.ImageUtils;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

public class DataSourceWizard extends BasicNewWizard {

  public static final int MODE_CREATE = 0;

  public static final int MODE_EDIT = 1;

  public static final String DEFAULT_NAME;

  /**
   * Instance initializers run after the static block, so typeNames is already filled here.
   */
  private final String createTitle = typeNames[14];
  private final String editTitle = typeNames[15];

  private final String imagePath = typeNames[0];

  private DataSourcePage typePage;

  private DataSourceDetailsPage fileSourcePage;

  private DataSourceDetailsPage2 databaseSourcePage;

  private DataSourceWizard2 secondaryPage;

  private FilePage thirdPage;

  private DataSourceConnectionPage fourthPage;

  private DataSourceNamePage fifthPage;

  private int mode = 0;

  /**
   * Decoded table: index 0 is the image path, 1 to 6 are type identifiers compared with DataSource
   * types, 7 to 13 are page names and 14 to 15 are window titles.
   */
  private static final String[] typeNames;

  static {
	  DEFAULT_NAME = decode("");
	  String obfus[] = new String[16];
	  obfus[0] = decode("");
	  obfus[1] = decode("");
	  obfus[2] = decode("");
	  obfus[3] = decode("");
	  obfus[4] = decode("");
	  obfus[5] = decode("");
	  obfus[6] = decode("");
	  obfus[7] = decode("");
	  obfus[8] = decode("");
	  obfus[9] = decode("");
	  obfus[10] = decode("");
	  obfus[11] = decode("");
	  obfus[12] = decode("");
	  obfus[13] = decode("");
	  obfus[14] = decode("");
	  obfus[15] = decode("");
	  typeNames = obfus;
  }

  // strings are stored XOR-masked with a five-value repeating key
  private static String decode(String encoded) {
	  char[] chars = encoded.toCharArray();
	  for (int i = 0; i < chars.length; i++) {
		  int key;
		  switch (i % 5) {
		  case 0:
			  key = 117;
			  break;
		  case 1:
			  key = 19;
			  break;
		  case 2:
			  key = 75;
			  break;
		  case 3:
			  key = 4;
			  break;
		  default:
			  key = 32;
			  break;
		  }
		  chars[i] = (char) (chars[i] ^ key);
	  }
	  return new String(chars).intern();
  }

  public DataSourceWizard() {
    this.mode = MODE_CREATE;
  }

  public DataSourceWizard(int mode) {
    this.mode = mode;
  }

  @Override
  public void addPages() {
	  // Read before building pages; when false, create mode returns once its pages are set up, and
	  // edit mode stops after adding the first page that matches.
	  boolean a = DataSourcePage.flag;
    super.addPages();

    if (mode == MODE_CREATE) {
      typePage = new DataSourcePage(typeNames[9], this.getSelection());
      // In create mode only the type page and the file page are registered with addPage. The other
      // detail pages are only given this wizard through setWizard, so getNextPage can return them
      // without their being in the page list.
      this.addPage(typePage);

      fileSourcePage = new DataSourceDetailsPage(typeNames[10], this.getSelection(), mode);
      this.addPage(fileSourcePage);

      databaseSourcePage = new DataSourceDetailsPage2(typeNames[12], this.getSelection(), mode);
      databaseSourcePage.setWizard(this);

      secondaryPage = new DataSourceWizard2(typeNames[7], this.getSelection(), mode);
      secondaryPage.setWizard(this);

      thirdPage = new FilePage(typeNames[11], this.getSelection(), mode);
      thirdPage.setWizard(this);

      fourthPage = new DataSourceConnectionPage(typeNames[13], this.getSelection(), mode);
      fourthPage.setWizard(this);

      fifthPage = new DataSourceNamePage(typeNames[8], this.getSelection(), mode);
      fifthPage.setWizard(this);
      if (!a) {
    	  return;
      }
    }
    // Edit path, and create path when the flag is set: adds the detail page whose type identifier
    // equals the selected DataSource's type.
    Object s = this.getSelection().getFirstElement();
    if (s instanceof DataSource) {
    	String type = ((DataSource) s).getType();
    	if (typeNames[3].equals(type)) {
    		fileSourcePage = new DataSourceDetailsPage(typeNames[10], this.getSelection(), mode);
    		this.addPage(fileSourcePage);
    		if (!a) {
    			return;
    	    }
    	}
    	if (typeNames[6].equals(type)) {
    		databaseSourcePage = new DataSourceDetailsPage2(typeNames[12], this.getSelection(), mode);
    		this.addPage(databaseSourcePage);
    		if (!a) {
    			return;
    	    }
    	}
    	if (typeNames[5].equals(type)) {
    		secondaryPage = new DataSourceWizard2(typeNames[7], this.getSelection(), mode);
    		this.addPage(secondaryPage);
    		if (!a) {
    			return;
    	    }
    	}
    	if (typeNames[2].equals(type)) {
    		thirdPage = new FilePage(typeNames[11], this.getSelection(), mode);
    		this.addPage(thirdPage);
    		if (!a) {
    			return;
    	    }
    	}
    	if (typeNames[1].equals(type)) {
    		fourthPage = new DataSourceConnectionPage(typeNames[13], this.getSelection(), mode);
    		this.addPage(fourthPage);
    		if (!a) {
    			return;
    	    }
    	}
    	if (typeNames[4].equals(type)) {
    		fifthPage = new DataSourceNamePage(typeNames[8], this.getSelection(), mode);
    		this.addPage(fifthPage);

    	}

    }
  }

  @Override
  public IWizardPage getNextPage(IWizardPage page) {
    // From the type page, routes by the selected type. The file type is not listed and falls to
    // the default order, in which fileSourcePage was registered after typePage.
    if (page == typePage) {
      String type = typePage.getSelectedType();
      if (typeNames[6].equals(type)) {
        return databaseSourcePage;
      }
      else if (typeNames[5].equals(type)) {
          return secondaryPage;
        }
      else if (typeNames[2].equals(type)) {
          return thirdPage;
        }
      else if (typeNames[1].equals(type)) {
    	  return fourthPage;
      }
      else if (typeNames[4].equals(type)) {
    	  return fifthPage;
      }
      else {
        return super.getNextPage(page);
      }
    }
    return super.getNextPage(page);
  }
  @Override
  public IWizardPage getPreviousPage(IWizardPage page) {
    // The detail pages are not chained, so in create mode every page other than the type page goes
    // back to it.
    if (mode == MODE_CREATE && page != typePage) {
      return typePage;
    }
    return super.getPreviousPage(page);
  }

  @Override
  public boolean canFinish() {
    if (typePage != null) {
      // The type page's next page follows the wizard's getNextPage routing, so Finish waits on the
      // detail page for the chosen type.
      return typePage.isPageComplete() && typePage.getNextPage().isPageComplete();
    }
    return super.canFinish();
  }

  @Override
  public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
    super.init(workbench, currentSelection);
    // The title depends on the mode; any mode other than the two constants keeps the default
    // title.
    this.setNeedsProgressMonitor(true);

    if (mode == MODE_CREATE) {
      setWindowTitle(createTitle);
      if (!DataSourcePage.flag) {
    	  return;
      }
    }
    if (mode == MODE_EDIT) {
      setWindowTitle(editTitle);
    }
  }

  @Override
  protected void setupPageImage() {
    this.setDefaultPageImageDescriptor(ImageUtils.getImageDescriptor(imagePath));
  }

  public boolean performFinish() {
    DataSource source = null;
    // Create mode asks the page for the chosen type to build the source, and the connection page
    // uses createDataSource instead of applyDataSource. Edit mode takes the first detail page that
    // is non-null, which is the one added for the selected type.
    if (mode == MODE_CREATE) {
      String type = typePage.getSelectedType();
      if (typeNames[3].equals(type)) {
        source = fileSourcePage.applyDataSource();
      }
      else if (typeNames[6].equals(type)) {
        source = databaseSourcePage.applyDataSource();
      }
      else if (typeNames[5].equals(type)) {
          source = secondaryPage.applyDataSource();
        }
      else if (typeNames[2].equals(type)) {
          source = thirdPage.applyDataSource();
        }
      else if (typeNames[1].equals(type)) {
    	  source = fourthPage.createDataSource();

      }
      else if (typeNames[4].equals(type)) {
    	  source = fifthPage.applyDataSource();

      }
    }
    else {
      if (fileSourcePage != null) {
        source = fileSourcePage.applyDataSource();
      }
      else if (databaseSourcePage != null) {
      source = databaseSourcePage.applyDataSource();
      }
      else if (secondaryPage != null) {
          source = secondaryPage.applyDataSource();
        }
      else if (thirdPage != null) {
          source = thirdPage.applyDataSource();
        }
      else if (fourthPage != null) {
    	  source = fourthPage.createDataSource();

      }
      else if (fifthPage != null) {
    	  source = fifthPage.applyDataSource();

      }
    }
    // A null source keeps the wizard open.
    if (source == null) {
      return false;
    }
    this.revealResource(source);

    // Resets the cached data-set items for this source after it is revealed.
    DataSetItemLoader.resetForDataSource(source);

    return true;
  }

}
