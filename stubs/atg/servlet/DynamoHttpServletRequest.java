// Stand-in for the host application server: its request.
package atg.servlet;

import atg.nucleus.Nucleus;

/**
 * A request of the host, which resolves components through the global Nucleus.
 */
public class DynamoHttpServletRequest
{
  /** @return the component at the path, or null */
  public Object resolveName(String pPath)
  {
    return Nucleus.getGlobalNucleus().resolveName(pPath);
  }
}
