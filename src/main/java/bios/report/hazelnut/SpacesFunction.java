package bios.report.hazelnut;

import java.util.List;

public class SpacesFunction extends ScalarFunction {

	/* (non-Javadoc)
	 * @see bios.report.hazelnut.ScalarFunction#calculate()
	 */
	@Override
	@SuppressWarnings("deprecation")
	public Object calculate() {
		List<Argument> args = this.arguments;
		
		if(args.size() == 0)
			throw new EvalException("");
		
		//compute the value
		Object num = Values.resolve(args.get(0).evaluate());	
		if(!Values.isNumber(num))
			throw new EvalException("");
		
		//check the constraint : that the number is not negative
		int length = Values.toInt(num);
		if(length < 0)
			throw new EvalException("");			
		
		StringBuffer sb = new StringBuffer(length);
		for(int i = 0; i < length; i++) sb.append(' ');
				
		return sb.toString();
	}

}
