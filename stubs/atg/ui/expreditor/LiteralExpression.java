// Stand-in for the expression library: a terminal holding a typed value.
package atg.ui.expreditor;

import java.lang.reflect.InvocationTargetException;

/**
 * A terminal that holds a value of the type it was made with, and shows it as text.
 */
public class LiteralExpression
  extends TerminalExpression
{
  private Object mValue;

  public LiteralExpression(String pIdentifier, Construct pConstruct, Object pValue)
  {
    super(pIdentifier, pConstruct, null);
    mValue = pValue;
  }

  /**
   * Converts the text to the value's type with that type's valueOf.
   * @throws IllegalArgumentException when the text does not convert
   */
  public void setValueAsText(String pText)
  {
    try {
      mValue = mValue instanceof String ? pText
        : mValue.getClass().getMethod("valueOf", String.class).invoke(null, pText);
    }
    catch (InvocationTargetException e) {
      throw new IllegalArgumentException(e.getCause().getMessage(), e.getCause());
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  @Override
  public String getText()
  {
    return String.valueOf(mValue);
  }
}
