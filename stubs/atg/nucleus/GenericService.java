// Stand-in for the host application server: the base class of its components.
package atg.nucleus;

/**
 * The base of components: a debug switch and log lines on standard output.
 */
public class GenericService
{
  private boolean mLoggingDebug;

  public boolean isLoggingDebug()
  {
    return mLoggingDebug;
  }

  public void setLoggingDebug(boolean pLoggingDebug)
  {
    mLoggingDebug = pLoggingDebug;
  }

  /** Logs a debug line. */
  public void logDebug(String pMessage)
  {
    System.out.println("debug: " + pMessage);
  }

  /** Logs a warning line. */
  public void logWarning(String pMessage)
  {
    System.out.println("warning: " + pMessage);
  }
}
