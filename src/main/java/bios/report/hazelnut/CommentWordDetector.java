package bios.report.hazelnut;

import org.eclipse.jface.text.rules.IWordDetector;

class CommentWordDetector implements IWordDetector {
   /**
    * @see IWordDetector#isWordStart(char)
    */
   @Override
   public boolean isWordStart(char c) {
      return(c == '/');
   }

   /**
    * @see IWordDetector#isWordPart(char)
    */
   @Override
   public boolean isWordPart(char c) {
      return(c == '*' || c == '/');
   }
}
