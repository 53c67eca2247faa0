package bios.report.hazelnut;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * The function registry. No function carries its name in the code, so each
 * function class is registered under a name made from its own simple name:
 * the name without a trailing "Function", in lower case (SumFunction is
 * "sum", DateFunction2 "date2"); a class whose short name is taken already
 * keeps its whole simple name. Lookups ignore case. Table functions (those
 * on the rows of a data table) are the FunctionBase2 classes. loadStream adds
 * entries: a properties stream of name = function class.
 */
public class NameRules {

	private static final String SUFFIX = Function.class.getSimpleName();

	/** The function classes, by simple name; a class that is not in the build is skipped. */
	private static final String[] CLASSES = { "SumFunction", "AverageFunction", "MedianFunction", "VarianceFunction",
			"ArgumentStdDev", "RankFunction", "MinFunction2", "RoundFunction", "RoundUpFunction", "FloorFunction",
			"IntegerFunction", "PowerFunction", "SquareRootFunction", "FactorialFunction", "PiMultiplier", "IfFunction",
			"ConditionFunction", "ConditionalFunction", "FirstOperandsFunction", "StringFunction", "SubstringFunction",
			"RightSubstringFunction", "LeftFunction", "CharAtFunction", "CharFromCodeFunction", "IndexOfFunction",
			"TrimFunction", "UpperCaseFunction", "ToLowerCaseFunction", "SpacesFunction", "ValueFormatFunction",
			"ConvertFunction", "ToNumberFunction", "ToNumberFunction2", "ToFloatFunction", "ToLongFunction",
			"ToBigDecimal", "ToBigIntegerFunction", "DateFunction", "DateFunction2", "DateFormatFunction",
			"DateToStringFunction", "DateToStringFunction2", "FormatDate", "FormatDateFunction", "FormatDateFunction2",
			"ParseDateFunction", "ToDateFunction", "ToDateFunction2", "ToDateFunction3", "ToDateFunction4",
			"IsDateFunction", "IsTimeFunction", "IsValidFunction", "IsEmptyListCalculator", "ListFunction",
			"ListFunction2", "ListAggregator", "ListEvaluationFunction", "ListFilter", "SortedListFunction",
			"RangeCollectFunction", "ValueSpreader", "LookupFunction", "AssignFunction", "AssignFunction2",
			"ColumnIndexFunction", "RowIndexCalculator", "PositionFunction", "CustomCellFunction", "FindGridFunction",
			"AttachFileNameFunction", "AttachmentContentFunction", "AttachmentPathFunction", "CollectFunction",
			"ConditionalPairsFunction", "ParamsFunction", "SelectFunction" };

	private static final Map functions = new HashMap();

	static {
		String pkg = NameRules.class.getPackage().getName() + '.';
		for (int i = 0; i < CLASSES.length; i++) {
			try {
				register(Class.forName(pkg + CLASSES[i]));
			} catch (ClassNotFoundException e) {
				// not in this build
			} catch (LinkageError e) {
				// not in this build
			}
		}
	}

	private NameRules() {
	}

	/** Registers a function class under the name made from its simple name. */
	static void register(Class c) {
		if (!Function.class.isAssignableFrom(c) || java.lang.reflect.Modifier.isAbstract(c.getModifiers()))
			return;
		String simple = c.getSimpleName();
		String name = simple;
		int i = simple.lastIndexOf(SUFFIX);
		if (i > 0 && simple.substring(i + SUFFIX.length()).matches("[0-9]*"))
			name = simple.substring(0, i) + simple.substring(i + SUFFIX.length());
		name = name.toLowerCase();
		if (functions.containsKey(name))
			name = simple.toLowerCase();
		if (!functions.containsKey(name))
			functions.put(name, c);
	}

	private static Class lookup(String name) {
		return name == null ? null : (Class) functions.get(name.toLowerCase());
	}

	public static boolean isFunction(String name) {
		return lookup(name) != null;
	}

	public static boolean isTableFunction(String name) {
		Class c = lookup(name);
		return c != null && FunctionBase2.class.isAssignableFrom(c);
	}

	private static Function newFunction(String name) {
		Class c = lookup(name);
		if (c == null)
			throw new FormulaException(name);
		try {
			java.lang.reflect.Constructor k = c.getDeclaredConstructor();
			k.setAccessible(true);
			Function f = (Function) k.newInstance();
			f.setName(name);
			return f;
		} catch (ReflectiveOperationException e) {
			throw new FormulaException(name, e);
		}
	}

	public static Function createFunction(String name, ReportGrid2 grid, Table2 table) {
		Function f = newFunction(name);
		f.setup(grid, grid != null ? grid.getContext() : null, table);
		return f;
	}

	public static Function createFunction(String name, ReportContext context, Table2 table) {
		Function f = newFunction(name);
		f.setup(null, context, table);
		return f;
	}

	public static Function createTableFunction(String name, ReportGrid2 grid, ReportContext context, Table2 table) {
		Function f = newFunction(name);
		f.setup(grid, context, table);
		return f;
	}

	public static Function createTableFunction(String name, ReportGrid2 grid, ReportContext context) {
		return createTableFunction(name, grid, context, null);
	}

	/** Adds the entries of a properties stream: function name = function class. */
	public static void loadStream(InputStream stream) {
		Properties p = new Properties();
		try {
			p.load(stream);
		} catch (IOException e) {
			throw new FormulaException(e.getMessage(), e);
		}
		for (Iterator it = p.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String name = ((String) e.getKey()).trim();
			try {
				Class c = Class.forName(((String) e.getValue()).trim());
				if (Function.class.isAssignableFrom(c))
					functions.put(name.toLowerCase(), c);
			} catch (ClassNotFoundException ex) {
				throw new FormulaException(name, ex);
			}
		}
	}
}
