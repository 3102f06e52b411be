/*
 * Runs each service call against the service that the example host's createService builds, so
 * every test starts with a fresh global Nucleus holding the rule model and its provider. Tests
 * open contexts by parameters, edit terminals by identifier and read the tree back through texts,
 * whose indexes follow the example rule: subject 0, operator 1, number 2, coupon 3, date 4, button
 * 5.
 */
package atg.remote.expreditor.common.service;

import atg.nucleus.Nucleus;
import atg.remote.expreditor.common.model.ExpressionState;
import atg.remote.expreditor.common.model.FlexExpressionEditorContextState;
import atg.remote.expreditor.common.model.TerminalEditor;
import atg.remote.expreditor.example.ExpressionEditorExample;
import atg.web.expreditor.ExpressionModelException;
import atg.web.expreditor.ExpressionModelProvider;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Tests the service's calls through the service wired as the example host wires it.
 */
public class ExpressionEditorServiceTest
{
  private ExpressionEditorService mService;

  @Before
  public void setUp()
  {
    // Making a new Nucleus replaces the global one, so a component that a test registers, such as
    // /failing, does not reach the next test.
    mService = ExpressionEditorExample.createService();
  }

  private String open(String pKey, Object pValue)
    throws FlexExpressionEditorException
  {
    // Opens a context with a single parameter and keeps only its id.
    return mService.initializeExpressionEditor(Collections.singletonMap(pKey, pValue)).getContextId();
  }

  /** @return the texts of the tree's leaves, in order */
  private List<String> texts(String pContextId)
    throws FlexExpressionEditorException
  {
    List<String> texts = new ArrayList<>();
    // Only the root's direct sub-expressions are read; the example tree is one level deep, so
    // these are its leaves.
    for (ExpressionState state : mService.getRootExpression(pContextId).getSubExpressions())
      texts.add(state.getText());
    return texts;
  }

  /**
   * Returns what the call throws, and fails the test when it throws nothing.
   */
  private static Exception failure(Call pCall)
  {
    try {
      pCall.run();
    }
    catch (Exception e) {
      return e;
    }
    throw new AssertionError("no exception");
  }

  private static void assertFails(String pMessage, Call pCall)
  {
    assertEquals(pMessage, failure(pCall).getMessage());
  }

  private interface Call
  {
    void run() throws Exception;
  }

  @Test
  public void opensFromModelPathAndReadsTree()
    throws Exception
  {
    String id = open("modelPath", "/example/RuleModel");
    ExpressionState root = mService.getRootExpression(id);
    assertEquals("rule", root.getIdentifier());
    assertEquals("rule", root.getConstructName());
    assertEquals("operator", root.getSubExpressions().get(1).getConstructName());
    // The unset date shows as empty text and the button shows its label.
    assertEquals(Arrays.asList("the order total", "is", "100", "SUMMER", "", "set to 0"), texts(id));
  }

  @Test
  public void opensFromProviderPathWithAFreshModelEach()
    throws Exception
  {
    String first = open("modelPath", "/example/RuleModelProvider");
    String second = open("modelPath", "/example/RuleModelProvider");
    // Each open through the provider gets its own model, so an edit in one context leaves the
    // other at 100.
    mService.updateLiteral(first, "number", "7");
    assertEquals("7", texts(first).get(2));
    assertEquals("100", texts(second).get(2));
  }

  @Test
  public void opensFromRootExpressionAndAgainByIdWithDebug()
    throws Exception
  {
    String id = open("rootExpression", ExpressionEditorExample.buildRuleTree());
    // Reopening an existing id without debug gives debug false; the next call passes debug as the
    // string true and turns it on.
    assertFalse(mService.initializeExpressionEditor(Collections.singletonMap("contextId", id)).getDebug());
    Map<String, Object> parameters = new HashMap<>();
    parameters.put("contextId", id);
    parameters.put("debug", "true");
    FlexExpressionEditorContextState state = mService.initializeExpressionEditor(parameters);
    assertEquals(id, state.getContextId());
    assertTrue(state.getDebug());
    // A bare root expression yields the same five editors as the model.
    assertEquals(5, mService.getTerminalEditors(id).size());
    // The context's debug does not switch on the service's own debug logging.
    assertFalse(mService.isLoggingDebug());
  }

  @Test
  public void removesContext()
    throws Exception
  {
    String id = open("modelPath", "/example/RuleModel");
    assertTrue(mService.removeExpressionEditor(id));
    // A second remove of the same id answers false rather than failing.
    assertFalse(mService.removeExpressionEditor(id));
    assertFails("No expression editor context with id " + id, () -> mService.getRootExpression(id));
  }

  @Test
  public void resetUndoesEdits()
    throws Exception
  {
    String id = open("modelPath", "/example/RuleModel");
    mService.updateLiteral(id, "number", "5");
    // After reset the number is expected back at 100.
    mService.reset(id);
    assertEquals("100", texts(id).get(2));
  }

  @Test
  public void listsEditableTerminals()
    throws Exception
  {
    List<TerminalEditor> editors = mService.getTerminalEditors(open("modelPath", "/example/RuleModel"));
    List<String> types = new ArrayList<>();
    for (TerminalEditor editor : editors)
      types.add(editor.getEditorType() + " " + editor.getExpressionState().getIdentifier());
    // The subject, with a single alternative, gets no editor.
    assertEquals(Arrays.asList("choice is", "literal number", "token coupon", "date until", "button zero"), types);
    assertEquals(Arrays.asList("is", "is not", "is greater than"), editors.get(0).getChoices());
    assertNull(editors.get(1).getChoices());
  }

  @Test
  public void choosesAlternativeAgainAndAgain()
    throws Exception
  {
    String id = open("modelPath", "/example/RuleModel");
    // Choosing index 2 puts the third alternative in the terminal's place under that alternative's
    // own identifier, so the next update must use isGreaterThan, and is is no longer in the tree.
    mService.updateChoice(id, "is", "2");
    assertEquals("is greater than", texts(id).get(1));
    assertEquals("isGreaterThan", mService.getTerminalEditors(id).get(0).getExpressionState().getIdentifier());
    mService.updateChoice(id, "isGreaterThan", "1");
    assertEquals("is not", texts(id).get(1));
    assertNull(mService.findExpression(mService.getRootExpressionForContextId(id), "is"));
  }

  @Test
  public void setsLiteralAndTokenAndPressesButton()
    throws Exception
  {
    String id = open("modelPath", "/example/RuleModel");
    mService.updateLiteral(id, "number", "42");
    // The service is expected to set a token's text through updateLiteral as well as through
    // updateToken.
    mService.updateLiteral(id, "coupon", "WINTER");
    assertEquals(Arrays.asList("42", "WINTER"), texts(id).subList(2, 4));
    mService.updateToken(id, "coupon", "SPRING");
    // The button's action sets the number to 0 through setValueAsText and leaves the token as set.
    mService.clickButton(id, "zero", null);
    assertEquals(Arrays.asList("0", "SPRING"), texts(id).subList(2, 4));
  }

  @Test
  public void setsAndClearsDate()
    throws Exception
  {
    String id = open("modelPath", "/example/RuleModel");
    // The date is read and shown in the yyyy-MM-dd format that createService sets, both in the
    // tree and in the terminal editor.
    mService.setDate(id, "until", "2026-12-17");
    assertEquals("2026-12-17", texts(id).get(4));
    assertEquals("2026-12-17", mService.getTerminalEditors(id).get(3).getExpressionState().getText());
    mService.clearDate(id, "until");
    assertEquals("", texts(id).get(4));
  }

  @Test
  public void refusesToOpenWithoutAModel()
  {
    assertFails("No expression model or model provider at path /nothing", () -> open("modelPath", "/nothing"));
    // Without a modelPath, the message names the path as null.
    assertFails("No expression model or model provider at path null", () -> open("debug", "true"));
    ExpressionModelProvider failing = pContextId -> {
      throw new ExpressionModelException("no model");
    };
    Nucleus.getGlobalNucleus().addComponent("/failing", failing);
    Exception e = failure(() -> open("modelPath", "/failing"));
    // The provider's own exception is kept as the cause.
    assertTrue(e.getMessage().startsWith("The model provider gave no model for context "));
    assertTrue(e.getCause() instanceof ExpressionModelException);
  }

  @Test
  public void refusesUnknownContextOrTerminal()
    throws Exception
  {
    String message = "No expression editor context with id nope";
    // An unknown context fails with the same message in every call, before any terminal is looked
    // up.
    assertFails(message, () -> mService.reset("nope"));
    assertFails(message, () -> mService.getRootExpression("nope"));
    assertFails(message, () -> mService.getTerminalEditors("nope"));
    assertFails(message, () -> mService.updateLiteral("nope", "number", "1"));
    String id = open("modelPath", "/example/RuleModel");
    message = "No expression with id nope in context " + id;
    // With a known context, each kind of update reports the missing terminal and its context.
    assertFails(message, () -> mService.updateChoice(id, "nope", "0"));
    assertFails(message, () -> mService.updateLiteral(id, "nope", "1"));
    assertFails(message, () -> mService.updateToken(id, "nope", "x"));
    assertFails(message, () -> mService.clickButton(id, "nope", null));
    assertFails(message, () -> mService.setDate(id, "nope", "2026-12-17"));
    assertFails(message, () -> mService.clearDate(id, "nope"));
  }

  @Test
  public void refusesValuesThatDoNotFit()
    throws Exception
  {
    String id = open("modelPath", "/example/RuleModel");
    // Index 3 is past the three alternatives, 0 to 2.
    assertTrue(failure(() -> mService.updateChoice(id, "is", "3")).getCause() instanceof IndexOutOfBoundsException);
    // Integer.valueOf fails for the example's Integer literal, and the expected message is that
    // IllegalArgumentException in its toString form.
    assertFails("java.lang.IllegalArgumentException: For input string: \"many\"",
      () -> mService.updateLiteral(id, "number", "many"));
    assertFails("Cannot read the date 17.12.2026 for expression until of context " + id
      + " with the date format yyyy-MM-dd", () -> mService.setDate(id, "until", "17.12.2026"));
    // The factory's date format is shared, so changing it here also changes how setDate reads;
    // with a one-space pattern, even a well-formed date fails.
    mService.getExpressionStateFactory().setDateFormatString(" ");
    assertFails("Cannot read the date 2026-12-17 for expression until of context " + id
      + " with the date format  ", () -> mService.setDate(id, "until", "2026-12-17"));
    // None of the failed updates changed the tree.
    assertEquals(Arrays.asList("is", "100", "SUMMER", ""), texts(id).subList(1, 5));
  }
}
