/*
 * Plain bean for one expression's identifier, construct name, shown text and sub-states;
 * ExpressionStateFactory fills it and the remote client reads it.
 */
package atg.remote.expreditor.common.model;

import java.util.List;

/**
 * The state of an expression, as the remote client reads it.
 */
public class ExpressionState
{
  private String mIdentifier;
  private String mConstructName;
  /**
   * Stays null for a node that is not a terminal; a date with no value shows as empty text.
   */
  private String mText;
  /**
   * Null unless the state was made recursively, so a terminal editor's state has none.
   */
  private List<ExpressionState> mSubExpressions;

  public String getIdentifier()
  {
    return mIdentifier;
  }

  public void setIdentifier(String pIdentifier)
  {
    mIdentifier = pIdentifier;
  }

  public String getConstructName()
  {
    return mConstructName;
  }

  public void setConstructName(String pConstructName)
  {
    mConstructName = pConstructName;
  }

  public String getText()
  {
    return mText;
  }

  public void setText(String pText)
  {
    mText = pText;
  }

  public List<ExpressionState> getSubExpressions()
  {
    return mSubExpressions;
  }

  public void setSubExpressions(List<ExpressionState> pSubExpressions)
  {
    mSubExpressions = pSubExpressions;
  }
}
