// Stand-in for the host application server's utilities: messages from resource bundles.
package atg.core.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads messages from resource bundles.
 */
public class ResourceUtils
{
  /** @return the bundle's text for the key */
  public static String getMsgResource(String pKey, String pResourceName, ResourceBundle pBundle)
  {
    return getMsgResource(pKey, pResourceName, pBundle, null);
  }

  /** @return the bundle's text for the key, its {0}, {1}... filled from the arguments */
  public static String getMsgResource(String pKey, String pResourceName, ResourceBundle pBundle,
                                      Object[] pArgs)
  {
    return MessageFormat.format(pBundle.getString(pKey), pArgs);
  }
}
