// Stand-in for the expression library: a terminal holding a typed token.
package atg.ui.expreditor;

/**
 * A terminal that shows the token that the user typed.
 */
public class MutableTokenExpression
  extends TerminalExpression
{
  public MutableTokenExpression(String pIdentifier, Construct pConstruct, String pValue)
  {
    super(pIdentifier, pConstruct, pValue);
  }

  public void setValue(String pValue)
  {
    mText = pValue;
  }
}
