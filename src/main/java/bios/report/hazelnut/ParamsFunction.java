/*
 * Implements a formula function whose arguments are a selection formula, an optional condition
 * formula and any number of sort entries. parseArgs splits the argument text on commas: the first
 * two tokens go to params and the rest go to sortEntries. Each sort entry is split on semicolons
 * into a key formula and an order. calculate clones the runtime's sort runtime and sets the
 * condition, sort keys and selection on it. It then executes the clone and unwraps the result
 * list. canOptimized is switched off.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

public class ParamsFunction extends FunctionBase2 { //최초,ConditionEvaluator,select+sort

  /**
   * Each element is an Object[2] of sort key and order, or null for an empty token; calculate
   * rejects null entries.
   */
  private List sortEntries = new ArrayList(5);
  private static final String[] messages;

  static {
    messages = new String[] { decode(""), decode("") };
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 102;
          break;
        case 1:
          key = 7;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 101;
          break;
        default:
          key = 90;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  protected boolean canOptimized() {
    return false;
  }

  /**
   * Returns the result of this function.
   * 
   * @return result of this function.
   * @throws FormulaException
   *           if an error occurs.
   */
  @Override
  public Object calculate() {

    int SuppressAsync = AssignFunction2.flag;
    
    // Only the selection argument is required. The condition is optional and is also null when its
    // token was empty.
    final int count=params.size();
    if (count == 0) {
      throw new FormulaException(messages[0]);
    }

    FormulaParser selection = (FormulaParser) params.get(0);
    FormulaParser condition =null;
    if(count>1){
     condition = (FormulaParser) params.get(1);
    }
    Assignable sortRuntime = (Assignable) runtime.getSortRuntime().clone();
    
    //ConditionEvaluator중간변수로 들어가는 곳
    if (condition != null) {
      sortRuntime.setCondition(new ConditionEvaluator(condition));
    }

    //Sort시작
    int size = sortEntries.size();
    if (size > 0) {
      ArgumentWrapper[] runtimes = new ArgumentWrapper[size];
      boolean[] orders = new boolean[size];

      // Each entry needs a formula as its key. Its order comes from a Boolean stored directly or
      // from evaluating the order formula. The order stays false when that result does not
      // normalize to a Boolean.
      for (int i = 0; i < size; i++) {
        Object[] entry = (Object[]) sortEntries.get(i);
        if (entry == null) {
          throw new FormulaException(messages[1]);
        }

        Object sortName = entry[0];
        if (sortName instanceof FormulaParser) {
          runtimes[i] = new ArgumentWrapper( //Entry가 들어가는 곳
          (FormulaParser) sortName);

          if (entry[1] instanceof Boolean) {
            orders[i] = ((Boolean) entry[1]).booleanValue();
          } else if (entry[1] instanceof FormulaParser) {

            Object order = ((FormulaParser) entry[1]).evaluate();
            order = ValueUtil.normalize(order);
            if (order instanceof Boolean) {
              orders[i] = ((Boolean) order).booleanValue();
            }
            if (SuppressAsync != 0) {
              throw new FormulaException(messages[1]);
            }
          }
        } else {
          throw new FormulaException(messages[1]);
        }
        if (SuppressAsync != 0) {
          break;
        }
      }
      sortRuntime.setSortKeys(runtimes, orders);
    }

    sortRuntime.setSelection(new ArgumentWrapper(selection));
    // No rows returns the result wrapper's default value, one row returns that element alone, and
    // more rows return the whole list.
    List list = sortRuntime.execute();
    if (list.size() == 0) {
      return sortRuntime.getResultWrapper().getDefaultValue();
    }
    if (list.size() == 1) {
      return list.get(0);
    }
    return list;
  }

  @Override
  protected void parseArgs(String arg) {
 
    int SuppressAsync = AssignFunction2.flag;
    // With the flag at zero, the first two tokens become params and later tokens become sort
    // entries. An empty token adds null to whichever list it falls in, keeping positions aligned.
    // For "a, b>0, c;false", params gets a and b>0, and one sort entry gets key c with order
    // formula false.
    CommaTokenizer st = new CommaTokenizer(arg == null ? null : arg.trim(), ',');
    
    int count = 0;
    while (st.hasMoreElements()) {
      String token = st.nextToken().trim();
      if (token.length() > 0) {
        
        if (count < 2) {
          FormulaParser param=null;
          if (context != null) {
            param = new FormulaParser(context, runtime, token);
          } else {
            param = new FormulaParser(defaultContext, runtime, token);
          }
          params.add(param);
          
          if (SuppressAsync == 0) {
            count++;
            continue;
          }
        }
        
        Object[] sortObjs = new Object[2]; // 0:name,1:order
        sortEntries.add(sortObjs);
        // The order defaults to false. When only a key is given this Boolean stays in place, and
        // calculate reads it directly.
        sortObjs[1] = new Boolean(false);
     
       
        CommaTokenizer st2 = new CommaTokenizer(token == null ? null : token.trim(), ';');
        int param_count = 0;
        // Only the first two semicolon parts are read. An empty part leaves its slot unchanged but
        // still moves on to the next slot.
        while (st2.hasMoreElements() && param_count < 2) {
          String paramStr = st2.nextToken().trim();
          if (paramStr.length() > 0) {
            FormulaParser param=null;
            if (context != null) {
              param = new FormulaParser(context, runtime, paramStr);
            } else {
              param = new FormulaParser(defaultContext, runtime, paramStr);
            }
            sortObjs[param_count] = param;
          }
          param_count++;
          
          if (SuppressAsync == 0) {
            continue;
          }
          break;
        }
        
        if (SuppressAsync == 0) {
          count++;
          continue;
        }
      } else {
        
        if (count < 2) {
          params.add(null);
          if (SuppressAsync == 0) {
            count++;
            continue;
          }
        }
        
        sortEntries.add(null);
      }
      count++;
      if (SuppressAsync != 0) {
        break;
      }
    }
    
  }

}
