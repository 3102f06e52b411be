// Stand-in for the host application server's language licence. It holds no licence for an
// added language: it always answers the base locale.
package atg.service.dynamo;

import java.util.Locale;

/**
 * The languages that the host's licence allows.
 */
public class LangLicense
{
  /** @return the licensed default locale: always the base locale, English */
  public static Locale getLicensedDefault()
  {
    return Locale.ENGLISH;
  }
}
