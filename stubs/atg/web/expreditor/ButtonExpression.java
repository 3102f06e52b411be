// Stand-in for the expression library: a terminal that is a button.
package atg.web.expreditor;

import atg.ui.expreditor.Construct;
import atg.ui.expreditor.TerminalExpression;

/**
 * A terminal shown as a button, which runs its action when clicked.
 */
public class ButtonExpression
  extends TerminalExpression
{
  private final Runnable mAction;

  public ButtonExpression(String pIdentifier, Construct pConstruct, String pText, Runnable pAction)
  {
    super(pIdentifier, pConstruct, pText);
    mAction = pAction;
  }

  /** Runs the button's action. */
  public void buttonClicked()
  {
    mAction.run();
  }
}
