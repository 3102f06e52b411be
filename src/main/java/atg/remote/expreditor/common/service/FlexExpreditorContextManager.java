package atg.remote.expreditor.common.service;

import atg.nucleus.GenericService;
import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the open expression editor contexts by id.
 */
public class FlexExpreditorContextManager
  extends GenericService
{
  private final Map<String, FlexExpreditorContext> mContexts = new ConcurrentHashMap<>();

  /** Opens a context on a model under the given id. */
  public void initExpreditorContext(String pContextId, ExpressionModel pModel)
  {
    mContexts.put(pContextId, new FlexExpreditorContext(pModel));
  }

  /** Opens a context on a bare root expression under the given id. */
  public void initExpreditorContext(String pContextId, Expression pRootExpression)
  {
    mContexts.put(pContextId, new FlexExpreditorContext(pRootExpression));
  }

  /** @return the context with the id, or null */
  public FlexExpreditorContext getExpreditorContext(String pContextId)
  {
    return mContexts.get(pContextId);
  }

  /** @return true when a context with the id was removed */
  public boolean removeExpreditorContext(String pContextId)
  {
    return mContexts.remove(pContextId) != null;
  }
}
