// Stand-in for the host application server: the request of the current thread.
package atg.servlet;

/**
 * Holds the request that the host set for the current thread.
 */
public class ServletUtil
{
  private static final ThreadLocal<DynamoHttpServletRequest> sCurrentRequest = new ThreadLocal<>();

  /** @return the current thread's request, or null when none was set */
  public static DynamoHttpServletRequest getCurrentRequest()
  {
    return sCurrentRequest.get();
  }

  /** Sets the current thread's request. */
  public static void setCurrentRequest(DynamoHttpServletRequest pRequest)
  {
    sCurrentRequest.set(pRequest);
  }
}
