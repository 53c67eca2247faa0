/*
 * Runs a report function whose first argument names a CustomCell class. After checking that the
 * current cell can host one, it loads and instantiates that class and attaches the instance to the
 * cell. It then returns what the instance computes from the remaining resolved arguments. Failures
 * are raised as EvalException with texts from the static messages table.
 */
package bios.report.hazelnut;

import bios.report.api.customize.CustomCell;

import java.util.ArrayList;

public class CustomCellFunction extends ScalarFunction {

    @Override
    public Object calculate() {
        // Only a cell whose type code is 6 may host a custom cell, and this is checked before any
        // argument is read.
        if(context.getCell().getType() !=6) {
            throw new EvalException(messages[3]);
        }
        if(arguments.size() < 1) {
            throw new EvalException(messages[2]);
        }
        CustomCell cell;
        Argument a1=(Argument)arguments.get(0);
        if(a1 == null) {
            throw new EvalException(messages[1]);
        }
        Object value0 = Values.resolve(a1.getValue());
        if(!(value0 instanceof String)) {
            throw new EvalException(messages[1]);
        }
        String className = (String)value0;
        try {
            ClassLoader loader = ClassLoaderHolder.loader;
            Class klass = null;
            // A shared loader wins when set; otherwise forName uses this class's own loader
            // without initializing the class yet.
            if(loader == null) {
                klass = Class.forName(className, false, CustomCellFunction.class.getClassLoader());
            } else {
                klass = loader.loadClass(className);
            }
            // The type is checked before instantiating, and this EvalException is caught below and
            // rethrown with the same text.
            if(!CustomCell.class.isAssignableFrom(klass)) {
                throw new EvalException(messages[0]);
            }
            cell = (CustomCell)klass.newInstance();
        } catch (Exception ex) {
            throw new EvalException(messages[0]);
        } catch (Throwable t) {
            throw new EvalException(t.getLocalizedMessage());
        }
        // The instance is attached before computing, so the cell keeps it even if its calculate
        // throws.
        context.getCell().setCustomCell(cell);
        ArrayList<Object> args = new ArrayList<Object>();
        try {
            // Extra arguments keep their positions, and a null one becomes a null entry, so (name,
            // 5, null) yields [5, null].
            for(int i=1; i<arguments.size(); i++) {
                Argument a=(Argument)arguments.get(i);
                if(a == null) {
                    args.add(null);
                    continue;
                }
                Object value = Values.resolve(a.getValue());
                args.add(value);
            }
            return cell.calculate(args.toArray());
        } catch(EvalException ex) {
            throw ex;
        }
    }

    private static final String[] messages = new String[4];
    // Decodes the message texts.
    static {
        // Each pass stores into messages[i], then the state switch advances i slot by slot until
        // no case matches and the loop breaks.
        char[] b = new char[0];
        byte i = 0;
        int state = -1;
        while(true) {
            int m = 0, bLength=b.length;
            while(bLength>m) {
                b[m] = (char)(b[m]^(m%5==0? 66:m%5==1? 106:m%5==2? 98:m%5==3? 59:50));
                m = m + 1;
                bLength = b.length;
            }
            String s = new String(b).intern();
            messages[i] = s;
            switch(state) {
                case -1:
                    i = 1;
                    b = "".toCharArray();
                    state = 0;
                    continue;
                case 0:
                    i = 2;
                    b = "".toCharArray();
                    state = 1;
                    continue;
                case 1:
                    i = 3;
                    b = "".toCharArray();
                    state = 2;
                    continue;
            }
            break;
        }
    }
}
