// Stand-in for the expression library: puts a chosen alternative into its tree.
package atg.ui.expreditor;

/**
 * Puts chosen alternatives into the tree.
 */
public class TerminalMatcher
{
  /** Puts pChosen into the tree in place of the alternative that stands there now. */
  public static void match(TerminalExpression pChosen)
  {
    TerminalSet alternatives = pChosen.mAlternatives;
    for (int i = 0; i < alternatives.size(); i++) {
      TerminalExpression current = alternatives.terminalAt(i);
      if (current != pChosen && current.getParent() != null)
        current.getParent().replace(current, pChosen);
    }
  }
}
