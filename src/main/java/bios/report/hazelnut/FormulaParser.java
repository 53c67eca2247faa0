/*
 * Turns a report formula string into an expression tree, then evaluates or formats that tree.
 * Every constructor ends in the private one, which stores the optional grid and table and the
 * context, then runs parse and optimize at once, so a bad formula fails at construction. parse
 * scans the text left to right and turns operator characters into operator nodes; every other
 * character is handed to parseOperand. parseOperand tries, in a fixed order, literals, grid
 * brackets, keywords, table columns, variables, cells, function calls and plain values. The cursor
 * position and the previously created node last are shared by these helpers and are only
 * meaningful while parse is walking the text.
 */
package bios.report.hazelnut;

public class FormulaParser implements FormulaNode {
    public static final int TOKEN_NONE = 0;
    public static final int TOKEN_SOME = 1;
    /**
     * Assigned once in the static initializer, from the first string it produces, before any entry
     * of the strings table is filled.
     */
    public static final String EMPTY_MARK;

    /**
     * May be null; brace and bracket operands, cell names and the grid special after '@' are then
     * not recognised, and named functions are built from the context instead.
     */
    protected ReportGrid2 grid;

    /**
     * Never null after construction, because the private constructor substitutes
     * ValueUtil.defaultContext() for a null context.
     */
    protected ReportContext context;

    /**
     * May be null, in which case unqualified names do not resolve as columns unless the previous
     * node is a ReferenceResolver.
     */
    protected Table2 table;

    /**
     * Raw source text; toString returns it and every error message built here includes it.
     */
    protected String formula;

    /**
     * Shared cursor into formula; parse, readName, readArguments and parseOperand each advance it
     * past the text they consume, while isFollowedByParen only peeks.
     */
    protected int position;

    /**
     * Stays null when the formula is empty or only spaces; evaluate then returns null and format
     * returns an empty string.
     */
    protected Expression root;

    /**
     * Set by parse after each node is built, so while parseOperand runs it still holds the node
     * before the current one; it picks the bracket function and allows unchecked column
     * references.
     */
    protected Expression last;

    /**
     * Message and function-name table read by fixed index throughout the parser; the indexes must
     * match the order in which the static initializer fills it.
     */
    private static final String[] strings;
    // Decodes the message table; the first decoded entry becomes EMPTY_MARK.
    static {
       // Holds 26 slots, which the state machine below fills in index order 0 through 25.
       String[] all = new String[26];
       String[] target = all;
       int index = 0;
       String encoded = "";
       // The starting state 25 captures the mark, the default branch then fills slot 0, and states
       // 0 to 24 fill slots 1 to 25, with state 24 leaving the loop.
       int state = 25;
       String mark = null;
       decode:
       for (;;) {
          char[] chars = encoded.toCharArray();
          int length = chars.length;
          // Each character is XORed with one of five keys picked by pos % 5, so the key repeats
          // every five characters.
          for (int pos = 0; length > pos; pos++) {
             char c = chars[pos];
             int key;
             switch (pos % 5) {
                case 0:
                   key = 34;
                   break;
                case 1:
                   key = 18;
                   break;
                case 2:
                   key = 126;
                   break;
                case 3:
                   key = 41;
                   break;
                default:
                   key = 58;
                   break;
             }
             chars[pos] = (char) (c ^ key);
          }
          // Interning makes equal decoded strings share one instance.
          String string = new String(chars).intern();
          switch (state) {
             case 0:
                target[index] = string;
                target = all;
                index = 2;
                encoded = "";
                state = 1;
                continue;
             case 1:
                target[index] = string;
                target = all;
                index = 3;
                encoded = "";
                state = 2;
                continue;
             case 2:
                target[index] = string;
                target = all;
                index = 4;
                encoded = "";
                state = 3;
                continue;
             case 3:
                target[index] = string;
                target = all;
                index = 5;
                encoded = "";
                state = 4;
                continue;
             case 4:
                target[index] = string;
                target = all;
                index = 6;
                encoded = "";
                state = 5;
                continue;
             case 5:
                target[index] = string;
                target = all;
                index = 7;
                encoded = "";
                state = 6;
                continue;
             case 6:
                target[index] = string;
                target = all;
                index = 8;
                encoded = "";
                state = 7;
                continue;
             case 7:
                target[index] = string;
                target = all;
                index = 9;
                encoded = "";
                state = 8;
                continue;
             case 8:
                target[index] = string;
                target = all;
                index = 10;
                encoded = "";
                state = 9;
                continue;
             case 9:
                target[index] = string;
                target = all;
                index = 11;
                encoded = "";
                state = 10;
                continue;
             case 10:
                target[index] = string;
                target = all;
                index = 12;
                encoded = "";
                state = 11;
                continue;
             case 11:
                target[index] = string;
                target = all;
                index = 13;
                encoded = "";
                state = 12;
                continue;
             case 12:
                target[index] = string;
                target = all;
                index = 14;
                encoded = "";
                state = 13;
                continue;
             case 13:
                target[index] = string;
                target = all;
                index = 15;
                encoded = "";
                state = 14;
                continue;
             case 14:
                target[index] = string;
                target = all;
                index = 16;
                encoded = "";
                state = 15;
                continue;
             case 15:
                target[index] = string;
                target = all;
                index = 17;
                encoded = "";
                state = 16;
                continue;
             case 16:
                target[index] = string;
                target = all;
                index = 18;
                encoded = "";
                state = 17;
                continue;
             case 17:
                target[index] = string;
                target = all;
                index = 19;
                encoded = "";
                state = 18;
                continue;
             case 18:
                target[index] = string;
                target = all;
                index = 20;
                encoded = "";
                state = 19;
                continue;
             case 19:
                target[index] = string;
                target = all;
                index = 21;
                encoded = "";
                state = 20;
                continue;
             case 20:
                target[index] = string;
                target = all;
                index = 22;
                encoded = "";
                state = 21;
                continue;
             case 21:
                target[index] = string;
                target = all;
                index = 23;
                encoded = "";
                state = 22;
                continue;
             case 22:
                target[index] = string;
                target = all;
                index = 24;
                encoded = "";
                state = 23;
                continue;
             case 23:
                target[index] = string;
                target = all;
                index = 25;
                encoded = "";
                state = 24;
                continue;
             case 24:
                target[index] = string;
                break decode;
             case 25:
                mark = string;
                encoded = "";
                state = -1;
                continue;
             default:
                target[index] = string;
                target = all;
                index = 1;
                encoded = "";
                state = 0;
                continue;
          }
       }
       EMPTY_MARK = mark;
       strings = all;
    }

    /**
     * The cell must not be null, since its context is read here; no table is attached.
     */
    public FormulaParser(ReportGrid2 cell, String string) {
        this(cell, null, cell.getContext(), string);
    }

    /**
     * Like the grid-only form, but unqualified names can also resolve as columns of the given
     * table.
     */
    public FormulaParser(ReportGrid2 cell, Table2 table, String string) {
        this(cell, table, cell.getContext(), string);
    }

    /**
     * No grid is attached, so cell references and the bracket and brace operand forms are
     * unavailable.
     */
    public FormulaParser(ReportContext exc, Table2 table, String string) {
        this(null, table, exc, string);
    }

    public FormulaParser(ReportContext exc, String string) {
        this(null, null, exc, string);
    }

    private FormulaParser(ReportGrid2 cell, Table2 table,
				   ReportContext exc, String string) {
        // A null context is replaced so that later lookups such as hasTable and hasVariable never
        // run on null.
        if (exc == null)
            exc = ValueUtil.defaultContext();
        grid = cell;
        context = exc;
        this.table = table;
        formula = string;
        position = 0;
        // parse must finish before optimize, which rewrites the finished tree. A FormulaException
        // is rethrown as the same object with its message prefixed by strings[5] and the formula
        // text. Any other failure, including index errors from malformed text, is wrapped in a new
        // FormulaException that keeps the cause.
        try {
            parse();
            optimize();
        } catch (FormulaException ex) {
            ex.setMessage(strings[5] + formula + "" + ex.getMessage());
            throw ex;
        } catch (Throwable throwable) {
            throw new FormulaException(strings[5] + formula + ""
                    + throwable.getMessage(),
                    throwable);
        }
    }

    /**
     * Reads a name from the cursor up to the next space or operator or bracket character and
     * leaves position on that delimiter. For "abc+1" at 0 it returns "abc" with position 3. Dots,
     * quotes, '#', '@' and '$' are not delimiters, so "t.col" is read whole. If the cursor already
     * sits on a delimiter, the result is empty.
     */
    protected String readName() {
        boolean bool = Function.flowSwitch;
        int length = formula.length();
        int start = position;
        while (position < length) {
            char c = formula.charAt(position);
            try {
                if (Character.isSpaceChar(c)
                        || (c == '+' || c == '-' || c == '*' || c == '/'
                            || c == '%' || c == '=' || c == '&' || c == '|'
                            || c == '!' || c == ':' || c == '>' || c == '<'
                            || c == '(' || c == ')' || c == '[' || c == ']'
                            || c == '{' || c == '}'))
                    break;
            } catch (FormulaException formulaexception) {
                throw formulaexception;
            }
            position++;
            if (bool)
                break;
        }
        return formula.substring(start, position);
    }

    /**
     * Skips spaces, requires an opening parenthesis, and returns the text inside the matching pair
     * without the outer brackets. For "  (a,b)x" at 0 it returns "a,b", and position becomes 7,
     * just past the closing bracket at 6.
     */
    protected String readArguments() {
        boolean bool = Function.flowSwitch;
        int length = formula.length();
        while (position < length) {
            char c = formula.charAt(position);
            try {
                if (!Character.isSpaceChar(c))
                    break;
            } catch (FormulaException formulaexception) {
                throw formulaexception;
            }
            position++;
            if (bool) {
                Expression.enabled = !Expression.enabled;
                break;
            }
        }
        try {
            // Reaching the end of the text after the spaces counts as a missing argument list, so
            // the charAt below never runs past the end.
            if (position == length)
                throw new FormulaException(strings[1]);
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        char c = formula.charAt(position);
        try {
            if (c != '(')
                throw new FormulaException(strings[1]);
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        int end = BracketScanner.findParenEnd(formula, position);
        try {
            if (end == -1)
                throw new FormulaException(strings[0]);
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        // The bracket contents are returned as raw text; splitting and parsing them is left to the
        // Function that receives them.
        String string = formula.substring(position + 1, end);
        position = end + 1;
        return string;
    }

    /**
     * Called only from parse's default branch, so the cursor sits on a character that is neither a
     * space nor a character parse treats as an operator. Exactly one node is returned, or an
     * exception is thrown.
     */
    protected Expression parseOperand() {
        char c = formula.charAt(position);
        try {
            // Single and double quotes both delimit a literal, and the raw text between them
            // becomes a constant, with position moved past the closing quote.
            if (c == '"' || c == '\'') {
                int i = BracketScanner.findQuoteEnd(formula, position);
                try {
                    if (i == -1)
                        throw new FormulaException(strings[18]);
                } catch (FormulaException formulaexception) {
                    throw formulaexception;
                }
                String string = formula.substring(position + 1, i);
                position = i + 1;
                return new ConstantExpression(string);
            }
            // A brace group is recognised only when a grid is attached, and its whole contents
            // become the arguments of the strings[13] function.
            if (grid != null && c == '{') {
                int i = BracketScanner.findBraceEnd(formula, position);
                try {
                    if (i == -1)
                        throw new FormulaException(strings[12]);
                } catch (FormulaException formulaexception) {
                    throw formulaexception;
                }
                Function function
                        = NameRules.createFunction(strings[13], grid, table);
                function.setArguments(formula.substring(position + 1, i));
                position = i + 1;
                return function;
            }
            if (grid != null && c == '[') {
                int i = BracketScanner.findBracketEnd(formula, position);
                try {
                    if (i == -1)
                        throw new FormulaException(strings[20]);
                } catch (FormulaException formulaexception) {
                    throw formulaexception;
                }
                Function function;
                try {
                    // The bracket function depends on the node before it: none or a constant
                    // selects strings[8], a TriggerResolver selects strings[6], and any other node
                    // selects strings[17].
                    if (last == null || last.isConstant())
                        function = NameRules.createFunction(strings[8],
								grid, table);
                    else if (!(last instanceof TriggerResolver)) {
                        function = NameRules.createFunction(strings[17],
								grid, table);
                        function.setArguments(formula.substring(position + 1, i));
                        position = i + 1;
                        return function;
                    } else
                        function = NameRules.createFunction(strings[6], grid,
							      table);
                } catch (FormulaException formulaexception) {
                    throw formulaexception;
                }
                function.setArguments(formula.substring(position + 1, i));
                position = i + 1;
                return function;
            }
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        // Keyword names are compared case-insensitively before any column, variable or cell
        // lookup, so a column or cell with one of these names can only be reached qualified.
        String string = readName();
        try {
            if (string.equalsIgnoreCase(strings[11]))
                return new LogicalOrExpression();
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        try {
            if (string.equalsIgnoreCase(strings[14]))
                return new LogicalAndExpression();
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        try {
            if (string.equalsIgnoreCase(strings[10]))
                return new NotFunction();
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        try {
            if (string.equalsIgnoreCase(strings[9]))
                return new ArgumentContains();
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        // A dot after at least one character, in text not starting with a digit, marks a
        // table-qualified column, so "1.5" stays a number. "orders.total" looks up table "orders"
        // and column "total". An unknown table falls through to the unqualified rules with the
        // full text, but an unknown column in a known table is an error.
        int i = string.indexOf('.');
        try {
            if (i > 0 && !Character.isDigit(string.charAt(0))) {
                String tableName = string.substring(0, i);
                if (context.hasTable(tableName)) {
                    Table2 t
                        = context.getTable(tableName);
                    String columnName = string.substring(i + 1);
                    Expression reference = resolveColumn(t,
							    columnName, true);
                    if (reference != null) {
                        try {
                            // A successful qualified reference flags the grid's owner as using an
                            // external table, when both exist.
                            if (grid != null && grid.getOwner() != null)
                                grid.getOwner().setExternalReference(true);
                        } catch (FormulaException formulaexception) {
                            throw formulaexception;
                        }
                        return reference;
                    }
                    throw new FormulaException(strings[19]
							+ columnName);
                }
            }
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        try {
            if (table != null) {
                // Unqualified names are tried as columns of the attached table first; a null
                // result means no match, and the later rules are then tried.
                Expression reference = resolveColumn(table, string, true);
                if (reference != null)
                    return reference;
            }
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        try {
            if (last instanceof ReferenceResolver) {
                // After a ReferenceResolver, the name is turned into a column reference without
                // checking the table, since resolveColumn with resolve false builds a name
                // reference.
                Expression reference = resolveColumn(table, string, false);
                if (reference != null)
                    return reference;
            }
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        boolean dollarPrefix = false;
        // An empty name, such as one read at a stray closing bracket, has no first character;
        // charAt then throws, and the constructor reports it as a FormulaException.
        if (string.charAt(0) == '@') {
            // After '@', a context variable wins, then the grid special strings[7], then the
            // source special strings[15]. If none matches, the stripped name goes on to the cell
            // lookup.
            string = string.substring(1);
            try {
                if (context.hasVariable(string))
                    return (new ConstantExpression
                            (context.getVariable(string)));
            } catch (FormulaException formulaexception) {
                throw formulaexception;
            }
            try {
                if (grid != null
                        && string.equalsIgnoreCase(strings[7]))
                    return new ReportGridReference(grid);
            } catch (FormulaException formulaexception) {
                throw formulaexception;
            }
            try {
                if (string.equalsIgnoreCase(strings[15]))
                    return new SourceValue(context);
            } catch (FormulaException formulaexception) {
                throw formulaexception;
            }
        } else if (string.charAt(0) == '$') {
            // A '$' is stripped and only recorded in a flag, which the cell reference below
            // receives.
            string = string.substring(1);
            dollarPrefix = true;
        }
        try {
            // Cell names are checked before function names, so a cell whose name matches a
            // function shadows that function even when a parenthesis follows.
            if (grid != null && grid.hasCell(string))
                return
		    (new TriggerResolver
		     (grid.getCell(string),
		      dollarPrefix));
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        try {
            // A name followed by '(' (spaces allowed between) must be a known function, otherwise
            // the name is reported with strings[16]; the function then consumes its argument list
            // through readArguments.
            if (isFollowedByParen()) {
                if (NameRules.isFunction(string)) {
                    Function function;
                    if (grid != null)
                        function = NameRules.createFunction(string, grid,
								 table);
                    else
                        function = NameRules.createFunction(string, context, table);
                    function.setArguments(readArguments());
                    return function;
                }
                throw new FormulaException(strings[16] + string);
            }
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        // Anything left, such as a number, becomes a constant built from whatever
        // ValueUtil.parseValue makes of the text.
        Object object = ValueUtil.parseValue(string);
        return new ConstantExpression(object);
    }

    /**
     * Peeks past spaces from the cursor without moving position, so callers can decide between a
     * name and a call before consuming anything.
     */
    private boolean isFollowedByParen() {
        boolean bool = Function.flowSwitch;
        int index = position;
        int length = formula.length();
        try {
            while (index < length && Character.isSpaceChar(formula.charAt(index))) {
                index++;
                if (bool)
                    break;
            }
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        try {
            if (index >= length)
                return false;
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
        try {
            return formula.charAt(index) == '(';
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
    }

    /**
     * Resolves a column name against a table. With resolve true, the table and column must exist:
     * a match yields a ValueReference, and an unknown name returns null so the caller can try
     * other rules. With resolve false, a ValueReference is made by name with no check.
     */
    protected Expression resolveColumn
	(Table2 table, String string, boolean resolve) {
        // "#3" means column number 3, and text after '#' that is not an integer is an error in
        // either mode. Only with resolve true is the number returned here; otherwise it falls
        // through and is treated as a name.
        if (string.charAt(0) == '#') {
            int i;
            try {
                i = Integer.parseInt(string.substring(1));
            } catch (NumberFormatException numberformatexception) {
                throw new FormulaException(strings[2]);
            }
            if (resolve) {
                try {
                    if (table == null)
                        throw new FormulaException(strings[3]);
                } catch (NumberFormatException numberformatexception) {
                    throw numberformatexception;
                }
                try {
                    // Numbers up to and including columnCount() are accepted here, with no lower
                    // bound checked.
                    if (i > table.columnCount())
                        throw new FormulaException(strings[4]);
                } catch (NumberFormatException numberformatexception) {
                    throw numberformatexception;
                }
                return new ValueReference(table, i);
            }
        }
        try {
            // A name followed by '(' is accepted only as a table function; any other function name
            // returns null, so parseOperand goes on to its own function rules.
            if (isFollowedByParen()) {
                Function function;
                try {
                    if (NameRules.isTableFunction(string))
                        if (resolve)
                            function = NameRules.createTableFunction(string, grid, context,
								 table);
                        else
                            function = NameRules.createTableFunction(string, grid, context);
                    else
                        return null;
                } catch (NumberFormatException numberformatexception) {
                    throw numberformatexception;
                }
                function.setArguments(readArguments());
                return function;
            }
        } catch (NumberFormatException numberformatexception) {
            throw numberformatexception;
        }
        // With resolve false the table is not consulted at all, so the reference is made even when
        // the column is unknown.
        if (!resolve)
            return new ValueReference(table, string);
        try {
            if (table == null)
                throw new FormulaException(strings[3]);
        } catch (NumberFormatException numberformatexception) {
            throw numberformatexception;
        }
        try {
            if (table.containsColumn(string))
                return new ValueReference(table, table.columnIndex(string));
            return null;
        } catch (NumberFormatException numberformatexception) {
            throw numberformatexception;
        }
    }

    /**
     * Builds the tree in one left-to-right pass. Brackets make no nodes; they only change depth,
     * which raises the priority of every node made inside them so that those nodes end up deeper
     * in the tree. A closing bracket with no open one is an error, and so is an open bracket still
     * unclosed at the end.
     */
    protected void parse() {
        boolean bool = Function.flowSwitch;
        int length = formula.length();
        int depth = 0;
        while (position < length) {
            char c = formula.charAt(position);
            try {
                // Spaces only separate tokens; they add nothing to the tree.
                if (Character.isSpaceChar(c)) {
                    position++;
                    if (!bool)
                        continue;
                }
            } catch (FormulaException formulaexception) {
                throw formulaexception;
            }
            Expression node = null;
            switch (c) {
            case '(':
                depth++;
                position++;
                if (!bool)
                    break;
                // with the flag set, falls through to the closing bracket
            case ')':
                try {
                    depth--;
                    if (depth < 0)
                        throw new FormulaException(strings[24]);
                } catch (FormulaException formulaexception) {
                    throw formulaexception;
                }
                position++;
                if (!bool)
                    break;
                // with the flag set, falls through to '+'
            case '+':
                node = new AddOperator();
                position++;
                break;
            case '-':
                node = new SubtractOperator();
                position++;
                break;
            case '*':
                node = new MultiplyOperator();
                position++;
                break;
            case '/':
                node = new DivideOperator();
                position++;
                break;
            // A dot reaching parse, for example after a closing bracket, becomes the strings[22]
            // function rather than part of a name.
            case '.':
                node = NameRules.createFunction(strings[22], grid, table);
                position++;
                break;
            case '=':
                // "=" and "==" both give an EqualityFunction; the second '=' is consumed when
                // present.
                position++;
                if (position < length
			&& formula.charAt(position) == '=')
                    position++;
                node = new EqualityFunction();
                break;
            case '&':
                position++;
                if (position < length
			&& formula.charAt(position) == '&') {
                    node = new LogicalOrExpression();
                    position++;
                    break;
                }
                // A single '&' becomes the strings[23] function; the cursor has already moved past
                // it.
                node = NameRules.createFunction
		  (strings[23], grid, table);
                break;
            case '|':
                position++;
                if (position < length
			&& formula.charAt(position) == '|') {
                    node = new LogicalAndExpression();
                    position++;
                    break;
                }
                // A single '|' has no meaning of its own and is rejected.
                throw new FormulaException(strings[25]);
            case '%':
                node = new ModuloOperator();
                position++;
                break;
            case '!':
                // "!=" gives NotEqualFunction and a lone '!' gives NotFunction; the '>' and '<'
                // cases below pick their two-character forms the same way.
                position++;
                if (position < length
			&& formula.charAt(position) == '=') {
                    node = new NotEqualFunction();
                    position++;
                }
                if (node == null) {
                    node = new NotFunction();
                    break;
                }
                break;
            case '>':
                position++;
                if (position < length
			&& formula.charAt(position) == '=') {
                    node = new GreaterEqualFunction();
                    position++;
                }
                if (node == null) {
                    node = new GreaterThanFunction();
                    break;
                }
                break;
            case '<':
                position++;
                if (position < length
			&& formula.charAt(position) == '=') {
                    node = new LessEqualFunction();
                    position++;
                }
                if (node == null) {
                    node = new LessThanFunction();
                    break;
                }
                break;
            case ':':
                // ':' becomes a CombineFunction joining its two neighbours.
                node = new CombineFunction();
                position++;
                break;
            default:
                node = parseOperand();
            }
            try {
                if (node != null) {
                    // Priority is raised before insertion, so the walk below compares
                    // bracket-adjusted priorities.
                    node.raisePriority(depth);
                    last = node;
                    if (root == null) {
                        root = node;
                        if (!bool)
                            continue;
                    }
                    // Walks down the right spine while nodes have lower priority than the new
                    // node. The new node takes the subtree it stopped at as its left child and is
                    // hung as the right child of the last lower node, or becomes the root. Equal
                    // priority stops the walk, so a-b-c groups as (a-b)-c.
                    Expression current = root;
                    Expression previous = null;
                    while (current != null
			     && (current.getPriority()
				 < node.getPriority())) {
                        previous = current;
                        current = current.getRight();
                        if (bool)
                            break;
                    }
                    try {
                        node.setLeft(current);
                        if (previous != null)
                            previous.setRight(node);
                        if (previous == null || bool)
                            root = node;
                    } catch (FormulaException formulaexception) {
                        throw formulaexception;
                    }
                }
	    } catch (FormulaException formulaexception) {
                throw formulaexception;
            }
            if (bool)
                break;
        }
        try {
            if (depth > 0)
                throw new FormulaException(strings[21]);
        } catch (FormulaException formulaexception) {
            throw formulaexception;
        }
    }

    /**
     * An empty formula evaluates to null. A ReportRuntimeException is passed on unchanged, without
     * the formula prefix. Other failures get the same prefix handling as in the constructor.
     */
    public Object evaluate() {
        try {
            if (root == null)
                return null;
            return root.calculate();
        } catch (ReportRuntimeException rre) {
            throw rre;
        } catch (FormulaException ex) {
            ex.setMessage(strings[5] + formula + "" + ex.getMessage());
            throw ex;
        } catch (Throwable t) {
            throw new FormulaException(strings[5] + formula + "" + t.getMessage(), t);
        }
    }

    /**
     * Renders the tree through the root's format with the caller's argument; the error handling
     * matches evaluate, with an empty string for an empty formula.
     */
    public String format(int i) {
        try {
            if (root == null)
                return "";
            return root.format(i);
        } catch (ReportRuntimeException rre) {
            throw rre;
        } catch (FormulaException ex) {
            ex.setMessage(String.valueOf(new StringBuffer(strings[5]).append(formula).append("").append(ex.getMessage())));
            throw ex;
        } catch (Throwable t) {
            throw new FormulaException(String.valueOf(new StringBuffer(strings[5]).append(formula).append("").append(t.getMessage())), t);
        }
    }

    /**
     * Same as evaluate, including its error wrapping.
     */
    public Object getValue() {
        return evaluate();
    }

    /**
     * This and the following text methods all return format(i) unchanged.
     */
    public String describe(int i) {
        return format(i);
    }

    public String toText(int i) {
        return format(i);
    }

    public String getText(int i) {
        return format(i);
    }

    public String toFormula(int i) {
        return format(i);
    }

    public String toFormulaString(int i) {
        return format(i);
    }

    @Override
    public String toString() {
        // Returns the source text as given, not a rendering of the optimized tree.
        return formula;
    }

    /**
     * An empty formula reports false; otherwise the root's canOptimized answer is returned.
     */
    boolean canOptimize() {
        try {
            return root != null ? root.canOptimized() : false;
        } catch (FormulaException ex) {
            throw ex;
        }
    }

    /**
     * The root is replaced by whatever its optimize returns, so a node may swap itself for a
     * simpler one. The constructor calls this once, right after parse.
     */
    void optimize() {
        try {
            if (root != null)
                root = root.optimize();
        } catch (FormulaException ex) {
            throw ex;
        }
    }

    /**
     * Like optimize, this replaces the root with the resolved result, and does nothing for an
     * empty formula.
     */
    public void resolve(ResolveContext t) {
        try {
            if (root != null)
                root = root.resolve(t);
        } catch (FormulaException ex) {
            throw ex;
        }
    }

    /**
     * Same pattern as resolve, but uses the root's resolveRight.
     */
    public void resolveRight(ResolveContext t) {
        try {
            if (root != null)
                root = root.resolveRight(t);
        } catch (FormulaException ex) {
            throw ex;
        }
    }
}
