/*
 * Labels a ParamControlValidator in a property view: a fixed text from the strings table when the
 * validator exists and its notNull check passes, otherwise an empty string, so both a null element
 * and a validator without that check show blank.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ParamControlValidator;

import org.eclipse.jface.viewers.LabelProvider;

class ParamControlLabelProvider extends LabelProvider {
	
	final ValidatingPropertyDescriptor owner;

	ParamControlLabelProvider(ValidatingPropertyDescriptor owner) {
		this.owner = owner;
	}

	public String getText(Object element) {
		ParamControlValidator validator = (ParamControlValidator) element;
		if (validator != null && validator.notNull())
			return strings[0];
		else
			return ""; //$NON-NLS-1$
	}
	
	private static final String strings[]=new String[1];
	static{char buf[]="".toCharArray();for(int j=0,len=(buf!=null?buf.length:0);j<len;j++){switch(j%5){case 0:buf[j]=(char)(buf[j]^67);break;case 1:buf[j]=(char)(buf[j]^16);break;case 2:buf[j]=(char)(buf[j]^22);break;case 3:buf[j]=(char)(buf[j]^14);break;default:buf[j]=(char)(buf[j]^30);}}strings[0]=new String(buf).intern();} //$NON-NLS-1$
}
