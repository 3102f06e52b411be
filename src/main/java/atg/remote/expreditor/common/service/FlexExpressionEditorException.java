package atg.remote.expreditor.common.service;

/**
 * Thrown by the expression editor service calls; its message tells the client what failed.
 */
public class FlexExpressionEditorException
  extends Exception
{
  public FlexExpressionEditorException(String pMessage)
  {
    super(pMessage);
  }

  public FlexExpressionEditorException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }

  public FlexExpressionEditorException(Throwable pCause)
  {
    super(pCause);
  }
}
