// Stand-in for the expression library: a node of an expression tree.
package atg.ui.expreditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A node of an expression tree, with its sub-expressions in order.
 */
public class Expression
{
  private final String mIdentifier;
  private final Construct mConstruct;
  private final List<Expression> mSubExpressions;
  private Expression mParent;

  /** Makes a node with an identifier unique in its tree, over the given sub-expressions. */
  public Expression(String pIdentifier, Construct pConstruct, Expression... pSubExpressions)
  {
    mIdentifier = pIdentifier;
    mConstruct = pConstruct;
    mSubExpressions = new ArrayList<>(Arrays.asList(pSubExpressions));
    for (Expression subExpression : pSubExpressions)
      subExpression.mParent = this;
  }

  public String getIdentifier()
  {
    return mIdentifier;
  }

  public Construct getConstruct()
  {
    return mConstruct;
  }

  public List<Expression> getSubExpressions()
  {
    return mSubExpressions;
  }

  public Expression getParent()
  {
    return mParent;
  }

  /** Puts pNew in the place of the sub-expression pOld. */
  void replace(Expression pOld, Expression pNew)
  {
    mSubExpressions.set(mSubExpressions.indexOf(pOld), pNew);
    pNew.mParent = this;
    pOld.mParent = null;
  }
}
