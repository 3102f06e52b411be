// Stand-in for the expression library: a model that cannot be had.
package atg.web.expreditor;

/**
 * Thrown when an expression model cannot be had.
 */
public class ExpressionModelException
  extends Exception
{
  public ExpressionModelException(String pMessage)
  {
    super(pMessage);
  }
}
