// Stand-in for the expression library: gives a model for an editor context.
package atg.web.expreditor;

/**
 * Gives the expression model for an editor context.
 */
public interface ExpressionModelProvider
{
  /** @return the model for the context */
  ExpressionModel getModel(String pContextId) throws ExpressionModelException;
}
