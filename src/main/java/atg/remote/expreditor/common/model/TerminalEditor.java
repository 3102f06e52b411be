package atg.remote.expreditor.common.model;

import java.util.List;

/**
 * An editable terminal, as the remote client reads it: its state, the kind of
 * editor it needs and, for a choice, the alternatives' texts.
 */
public class TerminalEditor
{
  private ExpressionState mExpressionState;
  private String mEditorType;
  private List<String> mChoices;

  public ExpressionState getExpressionState()
  {
    return mExpressionState;
  }

  public void setExpressionState(ExpressionState pExpressionState)
  {
    mExpressionState = pExpressionState;
  }

  public String getEditorType()
  {
    return mEditorType;
  }

  public void setEditorType(String pEditorType)
  {
    mEditorType = pEditorType;
  }

  public List<String> getChoices()
  {
    return mChoices;
  }

  public void setChoices(List<String> pChoices)
  {
    mChoices = pChoices;
  }
}
