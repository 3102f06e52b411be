// Stand-in for the expression library: a model holding an expression tree.
package atg.web.expreditor;

import atg.ui.expreditor.Expression;

import java.util.function.Supplier;

/**
 * Holds an expression tree made by a builder, which can build it anew.
 */
public class ExpressionModel
{
  private final Supplier<Expression> mBuilder;
  private Expression mRootExpression;

  public ExpressionModel(Supplier<Expression> pBuilder)
  {
    mBuilder = pBuilder;
    mRootExpression = pBuilder.get();
  }

  public Expression getRootExpression()
  {
    return mRootExpression;
  }

  /** Builds the tree anew, so that every edit is gone. */
  public void reset()
  {
    mRootExpression = mBuilder.get();
  }

  /**
   * Finds expressions in a tree by identifier.
   */
  public static class ExpressionFinder
  {
    /** @return the first expression, depth first, with the identifier, or null */
    public Expression findExpression(Expression pRoot, String pIdentifier)
    {
      if (pIdentifier.equals(pRoot.getIdentifier()))
        return pRoot;
      for (Expression subExpression : pRoot.getSubExpressions()) {
        Expression found = findExpression(subExpression, pIdentifier);
        if (found != null)
          return found;
      }
      return null;
    }
  }
}
