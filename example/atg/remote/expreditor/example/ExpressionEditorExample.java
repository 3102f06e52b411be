package atg.remote.expreditor.example;

import atg.nucleus.Nucleus;
import atg.remote.expreditor.common.service.ExpressionEditorService;
import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.remote.expreditor.common.service.FlexExpreditorContextManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TerminalSet;
import atg.ui.expreditor.dynamo.DateTokenExpression;
import atg.web.expreditor.ButtonExpression;
import atg.web.expreditor.ExpressionModel;
import atg.web.expreditor.ExpressionModelProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * An example host: starts the service as the host would, then stands for the remote
 * gateway, calling the service for each line of standard input, `method arg...`, and
 * printing the result as a line of JSON.
 */
public class ExpressionEditorExample
{
  /** Reads calls from standard input and prints their results. */
  public static void main(String[] pArgs)
    throws IOException
  {
    ExpressionEditorService service = createService();
    ObjectMapper mapper = new ObjectMapper();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      String[] words = line.trim().split("\\s+");
      if (words[0].isEmpty())
        continue;
      try {
        System.out.println(mapper.writeValueAsString(call(service, words)));
      }
      catch (InvocationTargetException e) {
        System.out.println("error: " + e.getCause().getMessage());
      }
      catch (Exception e) {
        System.out.println("error: " + e.getMessage());
      }
    }
  }

  /**
   * Registers the example's models in a new global Nucleus, sets the current request
   * and creates the service as the host's configuration would.
   * @return the service
   */
  public static ExpressionEditorService createService()
  {
    Nucleus nucleus = new Nucleus();
    nucleus.addComponent("/example/RuleModel", new ExpressionModel(ExpressionEditorExample::buildRuleTree));
    ExpressionModelProvider provider = pContextId -> new ExpressionModel(ExpressionEditorExample::buildRuleTree);
    nucleus.addComponent("/example/RuleModelProvider", provider);
    ServletUtil.setCurrentRequest(new DynamoHttpServletRequest());

    ExpressionStateFactory stateFactory = new ExpressionStateFactory();
    stateFactory.setDateFormatString("yyyy-MM-dd");
    ExpressionEditorService service = new ExpressionEditorService();
    service.setContextManager(new FlexExpreditorContextManager());
    service.setExpressionStateFactory(stateFactory);
    return service;
  }

  /**
   * Builds the example's rule: a fixed subject, a choice of three operators, a number,
   * a coupon token, a date and a button that sets the number back to 0.
   * @return the root of the tree
   */
  public static Expression buildRuleTree()
  {
    Construct operator = new Construct("operator");
    TerminalSet operators = new TerminalSet(new TerminalExpression("is", operator, "is"),
      new TerminalExpression("isNot", operator, "is not"),
      new TerminalExpression("isGreaterThan", operator, "is greater than"));
    LiteralExpression number = new LiteralExpression("number", new Construct("number"), 100);
    return new Expression("rule", new Construct("rule"),
      new TerminalExpression("subject", new Construct("subject"), "the order total"),
      operators.terminalAt(0), number,
      new MutableTokenExpression("coupon", new Construct("token"), "SUMMER"),
      new DateTokenExpression("until", new Construct("date")),
      new ButtonExpression("zero", new Construct("button"), "set to 0", () -> number.setValueAsText("0")));
  }

  private static Object call(ExpressionEditorService pService, String[] pWords)
    throws Exception
  {
    Object[] args = Arrays.copyOfRange(pWords, 1, pWords.length, Object[].class);
    if ("initializeExpressionEditor".equals(pWords[0])) {
      Map<String, Object> parameters = new HashMap<>();
      for (Object word : args) {
        String[] pair = ((String) word).split("=", 2);
        parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
      }
      args = new Object[]{parameters};
    }
    for (Method method : ExpressionEditorService.class.getMethods()) {
      if (method.getName().equals(pWords[0]) && method.getParameterCount() == args.length)
        return method.invoke(pService, args);
    }
    throw new NoSuchMethodException("no call " + pWords[0] + " with " + args.length + " arguments");
  }
}
