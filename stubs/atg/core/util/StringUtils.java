// Stand-in for the host application server's utilities: string checks.
package atg.core.util;

/**
 * String checks.
 */
public class StringUtils
{
  /** @return true for null, empty or white space only */
  public static boolean isBlank(String pString)
  {
    return pString == null || pString.trim().isEmpty();
  }
}
