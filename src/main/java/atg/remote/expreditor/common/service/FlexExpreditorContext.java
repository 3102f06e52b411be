package atg.remote.expreditor.common.service;

import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModel;

/**
 * One open expression editor, on an expression model or on a bare root expression.
 */
public class FlexExpreditorContext
{
  private ExpressionModel mModel;
  private Expression mRootExpression;
  private boolean mDebug;

  public FlexExpreditorContext(ExpressionModel pModel)
  {
    mModel = pModel;
  }

  public FlexExpreditorContext(Expression pRootExpression)
  {
    mRootExpression = pRootExpression;
  }

  /** @return the model's current root expression, else the bare root expression */
  public Expression getRootExpression()
  {
    return mModel != null ? mModel.getRootExpression() : mRootExpression;
  }

  /** Resets the model; a bare root expression has nothing to rebuild from. */
  public void reset()
  {
    if (mModel != null)
      mModel.reset();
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
