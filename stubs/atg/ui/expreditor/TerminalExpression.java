// Stand-in for the expression library: a leaf of an expression tree.
package atg.ui.expreditor;

/**
 * A leaf that shows a text, with the alternatives that can stand in its place.
 */
public class TerminalExpression
  extends Expression
{
  protected String mText;
  TerminalSet mAlternatives = new TerminalSet(this);

  public TerminalExpression(String pIdentifier, Construct pConstruct, String pText)
  {
    super(pIdentifier, pConstruct);
    mText = pText;
  }

  /** @return the text it shows */
  public String getText()
  {
    return mText;
  }
}
