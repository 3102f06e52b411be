package atg.remote.expreditor.common.model;

/**
 * An open expression editor context, as the remote client reads it.
 */
public class FlexExpressionEditorContextState
{
  private String mContextId;
  private boolean mDebug;

  public String getContextId()
  {
    return mContextId;
  }

  public void setContextId(String pContextId)
  {
    mContextId = pContextId;
  }

  public boolean getDebug()
  {
    return mDebug;
  }

  public void setDebug(boolean pDebug)
  {
    mDebug = pDebug;
  }
}
