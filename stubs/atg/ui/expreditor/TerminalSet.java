// Stand-in for the expression library: the alternatives for a terminal's place.
package atg.ui.expreditor;

import java.util.Arrays;
import java.util.List;

/**
 * Terminals that can stand in one place of a tree, in order; each shares this set.
 */
public class TerminalSet
{
  private final List<TerminalExpression> mTerminals;

  /** Makes the given terminals alternatives of each other. */
  public TerminalSet(TerminalExpression... pTerminals)
  {
    mTerminals = Arrays.asList(pTerminals);
    for (TerminalExpression terminal : pTerminals)
      terminal.mAlternatives = this;
  }

  /** @return the terminal at the index; throws for an index out of range */
  public TerminalExpression terminalAt(int pIndex)
  {
    return mTerminals.get(pIndex);
  }

  public int size()
  {
    return mTerminals.size();
  }
}
