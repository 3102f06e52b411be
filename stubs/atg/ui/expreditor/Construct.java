// Stand-in for the expression library: a grammar construct.
package atg.ui.expreditor;

/**
 * A grammar construct that expressions are made from.
 */
public class Construct
{
  private final String mName;

  public Construct(String pName)
  {
    mName = pName;
  }

  public String getName()
  {
    return mName;
  }
}
