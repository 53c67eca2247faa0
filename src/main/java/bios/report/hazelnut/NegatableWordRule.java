/*
 * Word rule that accepts or rejects what the base WordRule finds, depending on whether a fixed
 * text equals the rule's word; inverted flips which case accepts. Neither word nor text changes
 * after construction, so a given rule always accepts or always rejects.
 */
package bios.report.hazelnut;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;

class NegatableWordRule extends WordRule
{
  private final String word;
  private final boolean inverted;
  private String text;

  public NegatableWordRule(IWordDetector detector, String word, boolean inverted, String text)
  {
    super(detector);
    this.word = word;
    this.inverted = inverted;
    this.text = text;
  }

  @Override
  public IToken evaluate(ICharacterScanner scanner)
  {
    IToken result = super.evaluate(scanner);
    if (inverted != text.equals(word) && !result.isUndefined())
      unreadBuffer(scanner); // the word is turned down below: give its characters back
    // Inverted accepts only when text equals word, and the plain form only when they differ; an
    // undefined base result passes through either way.
    if (inverted)
    {
      if (text.equals(word))
        return result;
      else
        return Token.UNDEFINED;
    }

    if (text.equals(word))
      return Token.UNDEFINED;
    else
      return result;
  }
}
