package atg.remote.expreditor.common.service;

import atg.nucleus.GenericService;
import atg.remote.expreditor.common.model.ExpressionState;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.dynamo.DateTokenExpression;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Makes the states of expressions that go to the remote client.
 */
public class ExpressionStateFactory
  extends GenericService
{
  private String mDateFormatString;

  /** @return the format in which dates go to the client and are read back */
  public String getDateFormatString()
  {
    return mDateFormatString;
  }

  public void setDateFormatString(String pDateFormatString)
  {
    mDateFormatString = pDateFormatString;
  }

  /**
   * Creates the state of an expression.
   * @param pExpression the expression
   * @param pRecursive whether the states of its sub-expressions are made too
   * @return its identifier, construct name, shown text and, when pRecursive, sub-states
   */
  public ExpressionState createExpressionState(Expression pExpression, boolean pRecursive)
  {
    ExpressionState state = new ExpressionState();
    state.setIdentifier(pExpression.getIdentifier());
    state.setConstructName(pExpression.getConstruct().getName());
    if (pExpression instanceof DateTokenExpression) {
      Date date = ((DateTokenExpression) pExpression).getValue();
      state.setText(date == null ? "" : new SimpleDateFormat(getDateFormatString()).format(date));
    }
    else if (pExpression instanceof TerminalExpression)
      state.setText(((TerminalExpression) pExpression).getText());
    if (pRecursive) {
      List<ExpressionState> subStates = new ArrayList<>();
      for (Expression subExpression : pExpression.getSubExpressions())
        subStates.add(createExpressionState(subExpression, true));
      state.setSubExpressions(subStates);
    }
    return state;
  }
}
