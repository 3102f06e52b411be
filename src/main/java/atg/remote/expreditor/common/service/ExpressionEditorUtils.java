/*
 * Walks an expression tree depth first, parent before children, and makes a TerminalEditor for
 * each node whose class marks it editable. Buttons, dates, literals and tokens always get an
 * editor. Other terminals get one only when they have more than one alternative, and then carry
 * the alternatives' texts as choices.
 */
package atg.remote.expreditor.common.service;

import atg.remote.expreditor.common.model.TerminalEditor;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.expreditor.TerminalChoice;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TerminalSet;
import atg.ui.expreditor.dynamo.DateTokenExpression;
import atg.web.expreditor.ButtonExpression;

import java.util.ArrayList;

/**
 * Finds the editable terminals of expression trees.
 */
public class ExpressionEditorUtils
{
  /**
   * Returns a TerminalEditor for each editable terminal of the tree, in tree order.
   * @param pService the service, whose debug log tells each editor made
   * @param pFactory makes the terminals' states
   * @param pRootExpression the root of the tree
   * @return the editors
   */
  public static ArrayList<TerminalEditor> getTerminalEditors(ExpressionEditorService pService,
      ExpressionStateFactory pFactory, Expression pRootExpression)
  {
    ArrayList<TerminalEditor> editors = new ArrayList<>();
    // One shared list is filled through the recursion, so the editors come out in tree order.
    addTerminalEditors(pService, pFactory, pRootExpression, editors);
    return editors;
  }

  private static void addTerminalEditors(ExpressionEditorService pService,
      ExpressionStateFactory pFactory, Expression pExpression, ArrayList<TerminalEditor> pEditors)
  {
    String editorType = null;
    ArrayList<String> choices = null;
    // LiteralExpression and MutableTokenExpression are TerminalExpressions, so they must be tested
    // before the last branch or they would be taken for choices.
    if (pExpression instanceof ButtonExpression)
      editorType = "button";
    else if (pExpression instanceof DateTokenExpression)
      editorType = "date";
    else if (pExpression instanceof LiteralExpression)
      editorType = "literal";
    else if (pExpression instanceof MutableTokenExpression)
      editorType = "token";
    else if (pExpression instanceof TerminalExpression) {
      TerminalSet terminals = new TerminalChoice((TerminalExpression) pExpression).getTerminals();
      // A terminal with a single alternative gets no editor: in the example, the fixed subject is
      // skipped, while the operator with three alternatives becomes a choice.
      if (terminals.size() > 1) {
        editorType = "choice";
        choices = new ArrayList<>();
        for (int i = 0; i < terminals.size(); i++)
          choices.add(terminals.terminalAt(i).getText());
      }
    }
    if (editorType != null) {
      TerminalEditor editor = new TerminalEditor();
      // The state is made without sub-states, so the editor carries only this node's identifier,
      // construct and text.
      editor.setExpressionState(pFactory.createExpressionState(pExpression, false));
      editor.setEditorType(editorType);
      // Null for every kind but a choice.
      editor.setChoices(choices);
      pEditors.add(editor);
      if (pService.isLoggingDebug())
        pService.logDebug("Terminal editor " + editorType + " for expression " + pExpression.getIdentifier());
    }
    // Children are visited even when the node itself got an editor.
    for (Expression subExpression : pExpression.getSubExpressions())
      addTerminalEditors(pService, pFactory, subExpression, pEditors);
  }
}
