// Stand-in for the expression library: the choice for a terminal's place.
package atg.ui.expreditor;

/**
 * The choice among the alternatives for a terminal's place.
 */
public class TerminalChoice
{
  private final TerminalSet mTerminals;

  public TerminalChoice(TerminalExpression pTerminal)
  {
    mTerminals = pTerminal.mAlternatives;
  }

  /** @return the alternatives, in order */
  public TerminalSet getTerminals()
  {
    return mTerminals;
  }
}
