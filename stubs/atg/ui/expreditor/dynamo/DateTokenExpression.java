// Stand-in for the expression library: a terminal holding a date.
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.Construct;
import atg.ui.expreditor.TerminalExpression;

import java.util.Date;

/**
 * A terminal that holds a date; null is no date.
 */
public class DateTokenExpression
  extends TerminalExpression
{
  private Date mValue;

  public DateTokenExpression(String pIdentifier, Construct pConstruct)
  {
    super(pIdentifier, pConstruct, null);
  }

  public Date getValue()
  {
    return mValue;
  }

  public void setValue(Date pValue)
  {
    mValue = pValue;
  }
}
