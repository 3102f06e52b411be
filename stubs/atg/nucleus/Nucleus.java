// Stand-in for the host application server: its component container.
package atg.nucleus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The component container: components registered by path.
 */
public class Nucleus
  extends GenericService
{
  private static Nucleus sGlobalNucleus;

  private final Map<String, Object> mComponents = new ConcurrentHashMap<>();

  /** Makes a container, which becomes the global one. */
  public Nucleus()
  {
    sGlobalNucleus = this;
  }

  /** @return the global container, null until one is made */
  public static Nucleus getGlobalNucleus()
  {
    return sGlobalNucleus;
  }

  /** Registers a component at a path, as the host's start does. */
  public void addComponent(String pPath, Object pComponent)
  {
    mComponents.put(pPath, pComponent);
  }

  /** @return the component registered at the path, or null */
  public Object resolveName(String pPath)
  {
    return mComponents.get(pPath);
  }
}
