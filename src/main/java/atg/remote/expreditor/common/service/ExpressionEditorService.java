package atg.remote.expreditor.common.service;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.remote.expreditor.common.model.ExpressionState;
import atg.remote.expreditor.common.model.FlexExpressionEditorContextState;
import atg.remote.expreditor.common.model.TerminalEditor;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.expreditor.TerminalChoice;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.TerminalMatcher;
import atg.ui.expreditor.TerminalSet;
import atg.ui.expreditor.dynamo.DateTokenExpression;
import atg.web.expreditor.ButtonExpression;
import atg.web.expreditor.ExpressionModel;
import atg.web.expreditor.ExpressionModelException;
import atg.web.expreditor.ExpressionModelProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.UUID;

public class ExpressionEditorService
  extends GenericService 
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.1.2/src/classes/atg/remote/expreditor/common/service/ExpressionEditorService.java#1 $$Change: 713790 $";
  
  public static final String PARAM_MODELPATH = "modelPath";
  public static final String PARAM_DEBUG = "debug";
  public static final String PARAM_CONTEXT_ID = "contextId";
  public static final String PARAM_ROOTEXPRESSION = "rootExpression";
  
  public static final ExpressionModel.ExpressionFinder DEFAULT_EXPRESSION_FINDER;
  private static final String MY_RESOURCE_NAME = "atg.remote.expreditor.Resources";
  protected static ResourceBundle sResourceBundle;
  
  private ExpressionStateFactory mExpressionStateFactory;
  private FlexExpreditorContextManager mContextManager;

static
{
  String PR = "16899782";
  String version = "Oracle ATG 10.1.2";
  String hotfixVersion = "1";
  String date = "4-June-2013";
  Nucleus nucleus = Nucleus.getGlobalNucleus();
  if (nucleus != null)
  {
    nucleus.logWarning("p" + PR + " HOTFIX: Created on " + date);
    nucleus.logWarning("p" + PR + " HOTFIX: This hotfix was built for " + version);
    nucleus.logWarning("p" + PR + " HOTFIX: Hotfix version " + hotfixVersion);
    nucleus.logWarning("p" + PR + " HOTFIX: DO NOT patch beyond " + version + " without obtaining a new hotfix or verifying defect is fixed in patch and removing hotfix");
    nucleus.logWarning("p" + PR + " HOTFIX: Test this hotfix on a staging or other non-production environment before deploying in production");
  }
  else
  {
    System.out.println("p" + PR + " HOTFIX: Created on " + date);
    System.out.println("p" + PR + " HOTFIX: This hotfix was built for " + version);
    System.out.println("p" + PR + " HOTFIX: Hotfix version " + hotfixVersion);
    System.out.println("p" + PR + " HOTFIX: DO NOT patch beyond " + version + " without obtaining a new hotfix or verifying defect is fixed in patch and removing hotfix");
    System.out.println("p" + PR + " HOTFIX: Test this hotfix on a staging or other non-production environment before deploying in production");
  }
}

  static
  {
    DEFAULT_EXPRESSION_FINDER = new ExpressionModel.ExpressionFinder();
    //get the default language resource bundle
    sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
  }

  public ExpressionStateFactory getExpressionStateFactory()
  {
    return mExpressionStateFactory;
  }

  public void setExpressionStateFactory(ExpressionStateFactory pExpressionStateFactory)
  {
    mExpressionStateFactory = pExpressionStateFactory;
  }

  public FlexExpreditorContextManager getContextManager()
  {
    return mContextManager;
  }

  public void setContextManager(FlexExpreditorContextManager pContextManager)
  {
    mContextManager = pContextManager;
  }

  
  /** 
   * Instantiates and stores a flex expression editor context.
   * Creates a new instance of the Expression Editor with the given parameters.
   * This method can be used in one of the following ways
   * <ol>
   * <li>If modelPath is specified, the model is resolved based on this parameter and the a context is created.
   * <li>If modelPath is not specified, the expression editor is initialized based on <code>rootExpression</code> parameter if it was specified.
   * <li>If <code>contextId</code> is specified, it returns the context for the specified contextId.
   * </ol> 
   * This method has the following behavior
   * <ol>
   * <li>If modelPath is specified, the model is resolved and a new context is created under a generated contextId.
   * <li>Before use, the expression tree is reset.
   * <li>If a <code>rootExpression</code> is specified, it is used to instantiate the flex expression editor context
   * <li>If neither of the above - return a flex expression editor context based on the specified value of <code>contextId</code>  
   * <li>Sets the <code>debug</code> flag on the Context if it was set 
   * </ol>
   * @param pParameters - A Map of parameters sent from the client
   * @return A Context object based on the specified parameters
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public FlexExpressionEditorContextState initializeExpressionEditor(Map<String, Object> pParameters)
    throws FlexExpressionEditorException 
  {
    ExpressionModel model = null;
    String contextId = null;

    if (null == pParameters.get(PARAM_CONTEXT_ID)) {
      //Create a new Flex expression editor context
      contextId = UUID.randomUUID().toString();      
      //If modelPath is passed, it will be have precedence
      String modelPath = (String) pParameters.get(PARAM_MODELPATH);      
      Expression rootExpression = (Expression) pParameters.get(PARAM_ROOTEXPRESSION);
      
      Object modelObject = null;      
      if (modelPath != null) {
         //Retrieve and use model path first
         DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
         modelObject = request.resolveName(modelPath);

         if (modelObject == null){
           //model not found, throw excpetion
           Object[] args = new Object[]{modelPath};
           String msg = ResourceUtils.getMsgResource("expreditor.model.invalidPath", 
                            MY_RESOURCE_NAME, sResourceBundle, args);
           throw new FlexExpressionEditorException(msg);
         }

         //Check to see if it's a modelProvider or expression model
         if (modelObject instanceof ExpressionModelProvider) {
            try {
              model = ((ExpressionModelProvider)modelObject).getModel(contextId);
            }
            catch (ExpressionModelException execp){
              Object[] args = new Object[]{contextId };
              String msg = ResourceUtils.getMsgResource("expreditor.model.provider.notfound", 
                                MY_RESOURCE_NAME, sResourceBundle, args);
              
              throw new FlexExpressionEditorException(msg, execp);
            }
         }
         else if (modelObject instanceof ExpressionModel) {
           model = (ExpressionModel) modelObject;
         }

         if (model == null){
           //model not found, throw excpetion
           Object[] args = new Object[]{modelPath};
           String msg = ResourceUtils.getMsgResource("expreditor.model.invalidPath", 
                            MY_RESOURCE_NAME, sResourceBundle, args);
           throw new FlexExpressionEditorException(msg);
         }

         // reset model.
         model.reset();

          //Create a new Context
         getContextManager().initExpreditorContext(contextId, model);

      } else if (rootExpression != null) {        
        //No model, but root Expression passed, so use that
        
        //Create a new Context        
        getContextManager().initExpreditorContext(contextId, rootExpression);

      } else {
        //Neither model path nor rootExpression was passed in
        //throw exception below
        Object[] args = new Object[]{modelPath};
        String msg = ResourceUtils.getMsgResource("expreditor.model.invalidPath", 
                         MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
    }    
    else {
        //Return an existing flex expression editor context based on the Id information passed in the parameters map 
        contextId = (String)pParameters.get(PARAM_CONTEXT_ID);
    }
    
    //Set the parameters that have been passed. Currently only debug
    boolean debug = false;
    if (pParameters.containsKey(PARAM_DEBUG)){
      debug = true;
    }
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(contextId);
    if (ctx == null){
      Object[] args = new Object[]{contextId};
      String msg = ResourceUtils.getMsgResource("context.invalidId", 
                       MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }
    ctx.setDebug(debug);

    return getFlexExpressionEditorContextState(contextId);
  }
  
  /**
   * Remove the given model from the servers storage mechanism.
   * @param pContextId The context-id for the model
   * @return true for success.
   */
  public boolean removeExpressionEditor(String pContextId){
    if (isLoggingDebug())
      logDebug("Removing the Expression Editor with ContextId:" + pContextId);

    return getContextManager().removeExpreditorContext(pContextId);
  }

  /**
   * Performs a model reset on the expression editor with the given contextId 
   * @param pContextId String identifier for the flex expression editor context
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public void reset (String pContextId)
    throws FlexExpressionEditorException
  {
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    if (ctx == null){
      Object[] args = new Object[]{pContextId};
      String msg = ResourceUtils.getMsgResource("context.invalidId", 
                       MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }
    ctx.reset();
  }
  
  /**
   * Returns the root expression for the expression editor with
   * the given contextId.
   * this service call will return remote data needed by the client to update
   * the gui after the  root expression
   * @param pContextId the identifier for the model
   * @return The ExpressionState that represents the 
   * Expression Tree.
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public ExpressionState getRootExpression(String pContextId)
    throws FlexExpressionEditorException
  {
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    if (ctx == null){
      Object[] args = new Object[]{pContextId};
      String msg = ResourceUtils.getMsgResource("context.invalidId", 
                       MY_RESOURCE_NAME, sResourceBundle, args);      
      throw new FlexExpressionEditorException(msg);
    }
    
    ExpressionState state = null;
    Expression rootExpression = ctx.getRootExpression();

    if (rootExpression == null) {
      String msg = ResourceUtils.getMsgResource("expreditor.rootexpression.notfound", 
                       MY_RESOURCE_NAME, sResourceBundle);      
      throw new FlexExpressionEditorException(msg);
    }
    
    boolean oldDebug = isLoggingDebug();
    setLoggingDebug(ctx.getDebug());

    try {
      state = getExpressionStateFactory().createExpressionState(rootExpression, true);
    } 
    catch (Exception e) {
       Object[] args = new Object[]{pContextId, rootExpression.getIdentifier(), rootExpression.getConstruct().getName()};
       String msg = ResourceUtils.getMsgResource("expreditor.rootExpression.error", 
                        MY_RESOURCE_NAME, sResourceBundle, args);
       throw new FlexExpressionEditorException(msg, e);
    }
    finally {
      setLoggingDebug(oldDebug);
    }
    
    return state;
  }
  
  /**
   * Returns a list of TerminalEditors for the expression editor with
   * the given contextId.
   * this service call will return remote data needed by the client to update
   * the GUI after the  root expression
   * @param pContextId the identifier for the model
   * @return The list of TerminalEditors for the Expression Tree.
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  @SuppressWarnings("unchecked")
  public ArrayList<TerminalEditor> getTerminalEditors(String pContextId)
    throws FlexExpressionEditorException
  {
    ArrayList<TerminalEditor> terminalEditors = null;
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    if (ctx == null){
      Object[] args = new Object[]{pContextId};
      String msg = ResourceUtils.getMsgResource("context.invalidId", 
                       MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }
    
    Expression rootExpression = ctx.getRootExpression();

    if (rootExpression == null) {
      String msg = ResourceUtils.getMsgResource("expreditor.rootexpression.notfound", 
                       MY_RESOURCE_NAME, sResourceBundle);
      throw new FlexExpressionEditorException(msg);
    }

    boolean oldDebug = isLoggingDebug();
    setLoggingDebug(ctx.getDebug());

    try {
      terminalEditors = ExpressionEditorUtils.getTerminalEditors(this, getExpressionStateFactory(), rootExpression);
    }
    finally {
      setLoggingDebug(oldDebug);
    }

    return terminalEditors;
  }

  /**
   * Update the given Expression with the selected value of a choice from the client.
   * @param pContextId String identifier for the flex expression editor context
   * @param pTerminalId The expression identifier
   * @param pValue The value of the choice
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public void updateChoice(String pContextId, String pTerminalId, String pValue)
    throws FlexExpressionEditorException
  {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
      TerminalExpression expression = (TerminalExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null) {
          Object[] args = new Object[]{pContextId, pTerminalId, pValue};
          String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", 
                            MY_RESOURCE_NAME, sResourceBundle, args);
          throw new FlexExpressionEditorException(msg);
      }

      TerminalChoice choice = new TerminalChoice(expression);
      TerminalSet terminalSet = choice.getTerminals();
      TerminalExpression chosenTerminal = terminalSet.terminalAt(Integer.parseInt(pValue));

      TerminalMatcher.match(chosenTerminal);
    }
    catch (Exception e) {
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      throw new FlexExpressionEditorException(e);
    }
  }

  /**
   * Update the given LiteralExpression or a MutableTokenExpression of an expression tree from the FlexExpressionEditorContext.
   * 
   * @param pContextId String identifier for the flex expression editor context
   * @param pTerminalId The expression id
   * @param pValue The value to be updated with
   * 
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public void updateLiteral(String pContextId, String pTerminalId, String pValue)
    throws FlexExpressionEditorException
  {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
      Expression expression = findExpression(rootExpr, pTerminalId);
      
      if (expression == null){
        Object[] args = new Object[]{pContextId, pTerminalId, pValue};
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", 
                            MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
          
      if (expression instanceof LiteralExpression)
        ((LiteralExpression) expression).setValueAsText(pValue);
      else if (expression instanceof MutableTokenExpression)
        ((MutableTokenExpression) expression).setValue(pValue);
    }
    catch (Exception e){
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      throw new FlexExpressionEditorException(e);
    }
  }
  
  /**
   * Update the given MutableTokenExpression of an expression tree from the FlexExpressionEditorContext.
   * 
   * @param pContextId String identifier for the flex expression editor context
   * @param pTerminalId The expression id
   * @param pValue The value to be updated with
   * 
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public void updateToken(String pContextId, String pTerminalId, String pValue)
    throws FlexExpressionEditorException
  {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
        MutableTokenExpression expression = (MutableTokenExpression) findExpression(rootExpr, pTerminalId);
      
      if (expression == null){
        Object[] args = new Object[]{pContextId, pTerminalId, pValue};
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", 
                            MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
          
      expression.setValue(pValue);
    }
    catch (Exception e){
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      throw new FlexExpressionEditorException(e);
    }
  }

  
  /**
   * Manage a trigger from the client that user has pressed a button in the ExpressionEditor.
   * @param pContextId String identifier for the flex expression editor context
   * @param pTerminalId The expression id
   * @param pValue The value of the choice
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public void clickButton(String pContextId, String pTerminalId, String pValue)
    throws FlexExpressionEditorException
  {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
      ButtonExpression expression = (ButtonExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null){
        Object[] args = new Object[]{pContextId, pTerminalId};
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", 
                         MY_RESOURCE_NAME, sResourceBundle, args);        
        throw new FlexExpressionEditorException(msg);
      }
          
      expression.buttonClicked();
    }
    catch (Exception e){
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      throw new FlexExpressionEditorException(e);
    }
  }
  
  /**
   * Sets the date for the Expression identified by pTerminalId.
   * @param pContextId String identifier for the flex expression editor context
   * @param pTerminalId The expression id
   * @param pValue The String representation of the new date
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public void setDate(String pContextId, String pTerminalId, String pValue)
    throws FlexExpressionEditorException
  {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    String formatString = getExpressionStateFactory().getDateFormatString();
    try {
      DateTokenExpression expression = (DateTokenExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null) {
        Object[] args = new Object[]{pContextId, pTerminalId, pValue};
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", 
                           MY_RESOURCE_NAME, sResourceBundle, args);        
        throw new FlexExpressionEditorException(msg);
      }
      //Validate that formatString is not blank
      if (StringUtils.isBlank(formatString)) {
        Object[] args = new Object[]{pContextId, pTerminalId, pValue, formatString};
        String msg = ResourceUtils.getMsgResource("expreditor.setdate.error.conversion", 
                           MY_RESOURCE_NAME, sResourceBundle, args);
        throw new FlexExpressionEditorException(msg);
      }
      
      //Create the new date object. This may be null/""
      Date newDate = null;
      if (pValue != null) {
        //Create a date for the given format string
        SimpleDateFormat dateFormat = null;
        if (StringUtils.isBlank(formatString))
          dateFormat = new SimpleDateFormat();
        else 
          dateFormat = new SimpleDateFormat(formatString);
        //Parse the string to create a date. If it can't then the parse 
        // will fail
        newDate = dateFormat.parse(pValue);
      }
      //Set the new date onto the DateTokenExpression
      expression.setValue(newDate);
    }
    catch (ParseException pe) {
      Object[] args = new Object[]{pContextId, pTerminalId, pValue, formatString};
      String msg = ResourceUtils.getMsgResource("expreditor.setdate.error.conversion", 
                       MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg, pe);
    }
    catch (Exception e){
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      throw new FlexExpressionEditorException(e);
    }
  }
  
  /**
   * Clears the date for the Expression identified by pTerminalId.
   * @param pContextId String identifier for the flex expression editor context
   * @param pTerminalId The expression id
   * @throws FlexExpressionEditorException Indicates an exception in this service call. The exception
   * Object will contain message(s) with details of this exception
   */
  public void clearDate(String pContextId, String pTerminalId)
    throws FlexExpressionEditorException
  {
    Expression rootExpr = getRootExpressionForContextId(pContextId);
    try {
      DateTokenExpression expression = (DateTokenExpression) findExpression(rootExpr, pTerminalId);
      if (expression == null) {
        Object[] args = new Object[]{pContextId, pTerminalId};
        String msg = ResourceUtils.getMsgResource("expreditor.expression.notfound", 
                           MY_RESOURCE_NAME, sResourceBundle, args);        
        throw new FlexExpressionEditorException(msg);
      }
      //Set the null date
      expression.setValue(null);
    }
    catch (Exception e){
      if (e instanceof FlexExpressionEditorException) {
        throw (FlexExpressionEditorException) e;
      }
      throw new FlexExpressionEditorException(e);
    }
  }
  

   /** 
   * Looks up the expression with the given identifier, starting from the
   * root expression, using the default expression finder.
   *
   * @param pRootExpression The root Expression
   * @param pIdentifier The expression we're searching for.
   * @return the matching Expression, or null if pIdentifier is null
   */
  public Expression findExpression(Expression pRootExpression, String pIdentifier) {
    if (pIdentifier == null) {
      return null;
    }

    return DEFAULT_EXPRESSION_FINDER.findExpression(pRootExpression, pIdentifier);
  }
  
  /**
   * Convenience method to get the ContextId's corresponding root expression. 
   * @param pContextId The contextId for the model. 
   * @return an Expression which represents the root of the expression tree.
   * @throws FlexExpressionEditorException If the context or the root expression
   * cannot be found
   */
  public Expression getRootExpressionForContextId(String pContextId)
    throws FlexExpressionEditorException 
  {
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    if (ctx == null){
      Object[] args = new Object[]{pContextId};
      String msg = ResourceUtils.getMsgResource("context.invalidId", 
                       MY_RESOURCE_NAME, sResourceBundle, args);
      throw new FlexExpressionEditorException(msg);
    }

    Expression expr = ctx.getRootExpression();
    if (expr == null){
      String msg = ResourceUtils.getMsgResource("expreditor.rootexpression.notfound", 
                       MY_RESOURCE_NAME, sResourceBundle);      
      throw new FlexExpressionEditorException(msg);
    }
    
    return expr; 
  }
  
  /**
   * Returns a FlexExpressionEditorContextState object created from the specified params
   */
  private FlexExpressionEditorContextState getFlexExpressionEditorContextState(
              String pContextId){
    
    FlexExpreditorContext ctx = getContextManager().getExpreditorContext(pContextId);
    FlexExpressionEditorContextState vo = new FlexExpressionEditorContextState();
    vo.setContextId(pContextId);
    vo.setDebug(ctx.getDebug());
    
    return vo;
  }
}
