/*
 * JFace action whose label and image descriptor are built once in a static block and shared by
 * every instance. Its tooltip is empty, and its id is the class's fully qualified name. run only
 * hands off to Action.run.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public class ToolAction extends Action {

	/**
	 * Public and not final, so reassigning it changes the id given to instances created
	 * afterwards.
	 */
	public static String ACTION_ID = ToolAction.class.getName();
	private static String label;
	private static String tooltip;
	private static final ImageDescriptor imageDescriptor;
	
    static {
    	// Two passes: the first sets the label, clears the tooltip and resets the state. The
    	// second builds the image descriptor through ImageUtils, which assigns the final field
    	// before the loop exits.
    	String buf = "";
    	int mode = -1;
    	while(true) {
    		// stored strings are XOR-masked with a five-value rotating key
    		char[] chars = buf.toCharArray();
    		for(int pos = 0; pos < chars.length; pos++) {
    			int key;
    			switch(pos % 5) {
    			case 0:
    				key = 75;
    				break;
    			case 1:
    				key = 61;
    				break;
    			case 2:
    				key = 84;
    				break;
    			case 3:
    				key = 121;
    				break;
    			default:
    				key = 97;
    				break;
    			}
    			chars[pos] = (char)(chars[pos] ^ key);
    		}
    		String decoded = new String(chars).intern();
	    	switch(mode) {
	        case 0:
	        	imageDescriptor = ImageUtils.getImageDescriptor(decoded);
	        	break;
	        default:
	        	label = decoded;
	        	tooltip = "";
	        	buf = "";
	        	mode = 0;
	        	continue;
	    	}
	    	break;
    	}
    }
    
    public ToolAction() {
        super(label, imageDescriptor);
        setId(ACTION_ID);
        setToolTipText(tooltip);
    }    

    @Override
    public void run() {
        super.run();
    }    


}
