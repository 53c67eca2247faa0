/*
 * Exposes a query form cell's settings as items for the designer's property view, with one integer
 * id per property. getDescriptors picks the items from what the cell holds: a control, a button,
 * or text. getValue reads the field for an id from the cell's control or button, and setValue
 * wraps each change in a command bound to the active report editor and executes it. Item labels
 * come from the string table S, which is filled when the class loads.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.property.prop.BasicPropertyItem;
import bios.report.designer.views.property.prop.ChoicePropertyItem;
import bios.report.designer.views.property.prop.PropertyItem;
import bios.report.designer.views.property.prop.PropertySource;
import bios.report.designer.views.property.prop.TextPropertyItem;

import java.util.ArrayList;
import java.util.List;

public class CellPropertySource implements PropertySource {
	
	/**
	 * The cell given to the constructor. Every method reads through it, so a null cell makes
	 * getDescriptors throw at its first check.
	 */
	private QueryFormCell cell ; 
	/**
	 * These ids are the keys of the property items, and getValue and setValue switch on them, so
	 * each must stay distinct. Control ids run 0 to 6, button ids 11 to 13, and alignment is 31.
	 */
	public static final int PARAM_ID = 0 ; 
	public static final int LABEL = 1 ; 
	public static final int DATA_CTRL_XML = 2 ; 
	public static final int CTRL_LINK = 3 ; 
	public static final int VISIBLE = 4 ; 
	public static final int READONLY = 5 ; 
	public static final int VALIDATOR = 6 ; 
	
	
	public static final int BTN_TEXT =11 ; 
	public static final int BTN_ACTION =12 ; 
	public static final int BTN_CUSTOM_ACTION =13 ;
	
	public static final int ALIGN = 31 ; 

	/**
	 * Labels are looked up by position. getDescriptors reads indices 0 through 13, so the table
	 * needs at least 14 entries.
	 */
	private static final String[] S;

	static {
		// string table, XOR-decoded at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		S = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			S[index] = decode(encoded[index]);
		}
	}

	/**
	 * Each char is XORed with one of five keys picked by its position mod 5; for example, position
	 * 7 gives 7 % 5 = 2 and uses key 121. The result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0: key = 7; break;
			case 1: key = 68; break;
			case 2: key = 121; break;
			case 3: key = 69; break;
			default: key = 18; break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}
	 
	////////////////////////////////////////////////////////////////
	/**
	 * @param cell the form cell whose properties are shown
	 */
	public CellPropertySource( QueryFormCell cell) {
		super();
		this.cell = cell;
	}

	////////////////////////////////////////////////////////////////
	/**
	 * @see PropertySource#getDescriptors()
	 */
	@Override
	public PropertyItem[] getDescriptors() {
		List propDescs = new ArrayList() ;
		
		// The control branch wins, so a cell that has both a control and a button gets no button
		// items.
		if( cell.getCtrl() != null ){

			BasicPropertyItem desc =
				new BasicPropertyItem( new Integer( PARAM_ID ), S[4]);
			desc.setDescription( "" );
			propDescs.add( desc ); 
			
			desc =
				new TextPropertyItem( new Integer( LABEL ), S[6]);
			desc.setDescription( "" );
			propDescs.add( desc ); 

			desc =
				new ValidatedTextProperty( DATA_CTRL_XML, S[9], false );
			desc.setDescription( "" );
			propDescs.add( desc ); 
				
			desc =
				new ValidatedProperty( CTRL_LINK, S[11] );
			desc.setDescription( "" );
			propDescs.add( desc ); 
								
			desc =
				new IntegerPropertyDescriptor( VISIBLE, S[8] );
			desc.setDescription( "" );
			propDescs.add( desc ); 

			
			desc =
				new IntegerPropertyDescriptor( READONLY, S[7] );
			desc.setDescription( "" );
			propDescs.add( desc ); 
			
			desc = new ValidatingPropertyDescriptor( VALIDATOR, S[2] );
			desc.setDescription( "" );
			propDescs.add( desc ); 
		}
		// button properties are only offered for cells without a control
		else if( cell.getBtn() != null ){
			
			BasicPropertyItem desc =
				new TextPropertyItem( BTN_TEXT, S[10] );
			desc.setDescription( "" );
			propDescs.add( desc ); 
				
			desc =
				new ChoicePropertyItem( BTN_ACTION, S[5],
			new String[] {  S[0] , S[1] , S[13] });
			desc.setDescription( "" );
			propDescs.add( desc );
		
			desc =
				new TextPropertyItem( BTN_CUSTOM_ACTION, S[3] );
			desc.setDescription( "" );
			propDescs.add( desc ); 
		}		
		
		// Alignment is checked apart from the branches above, so a control cell that also has text
		// gets it as well.
		if( cell.getBtn() != null || cell.getText() != null ){
			BasicPropertyItem desc =
				new ChoicePropertyItem( ALIGN, S[12],ChoiceLists.ALIGNMENTS );
			desc.setDescription( "" );
			propDescs.add( desc ); 					
		}	
				
		// The cast holds because the list holds only BasicPropertyItem instances, including
		// subclasses, and toArray is given an array of that type.
		return (BasicPropertyItem[]) propDescs
			.toArray( new BasicPropertyItem[propDescs.size()] );
	}

	////////////////////////////////////////////////////////////////
	/**
	 * @see PropertySource#resetValue(Object)
	 */
	@Override
	public void resetValue(Object id) {
	}

	////////////////////////////////////////////////////////////////
	/**
	 * @see PropertySource#getValue(Object)
	 */
	@Override
	public Object getValue(Object id) {
		// The id must be an Integer, or the cast throws. An unknown id returns an empty string.
		// The control and button cases assume the matching object is not null.
		switch( ((Integer) id).intValue() ){
			case PARAM_ID: return cell.getCtrl().getParamId(); 
			case LABEL: return cell.getCtrl().getLabel(); 
			case DATA_CTRL_XML: return cell.getCtrl().getDataCtrlXml() ;
			case ALIGN: 
			{

				// Alignment is stored as text and parsed, so "2" gives 2. Non-numeric text throws
				// NumberFormatException.
				return Integer.parseInt(
						cell.getAlign()
					);
			} 
			
			case CTRL_LINK: return cell.getCtrl().getCtrlLink(); 
			case VALIDATOR: return cell.getCtrl().getValidator(); 
			case VISIBLE:				
			{
				// VISIBLE gives a three-element array: expression, triggers and the pack-hidden
				// flag. READONLY below gives two elements: expression and triggers. Editors for
				// these ids read this shape.
				Object [] result = { cell.getCtrl().getVisibleExp(),cell.getCtrl().getVisibleTriggers(),
						cell.getCtrl().isPackHidden()};
				return result;
			}			
			
			case READONLY:
				{
				Object [] result = { cell.getCtrl().getReadonlyExp(),cell.getCtrl().getReadonlyTriggers()};
				return result;
				}
			
			case BTN_TEXT: return cell.getBtn().getText()  ; 
			case BTN_ACTION: return cell.getBtn().getAction()  ; 
			// A null custom action is reported as an empty string.
			case BTN_CUSTOM_ACTION: return (cell.getBtn().getCustomAction()!=null)?cell.getBtn().getCustomAction()  : ""; 
		}
		return "" ;
	}

	////////////////////////////////////////////////////////////////
	/**
	 * @see PropertySource#setValue(Object, Object)
	 */
	@Override
	public void setValue(Object id, Object value) {
		// LABEL and BTN_TEXT both use QueryCellCommand with code 3. Every other handled id uses
		// FormCellCommand with a code equal to the id. Ids with no case are ignored.
		switch( ((Integer) id).intValue() ){

		case LABEL: {
			new QueryCellCommand(
					3,
					DesignerUtil.getActiveReportEditor(),
					cell,
					value)
							.execute();	
		} break ; 
		
		case DATA_CTRL_XML: {
			new FormCellCommand(
					2,
					DesignerUtil.getActiveReportEditor(),
					cell,
					value)
							.execute();	
		} break ; 
		
		case CTRL_LINK:{
 (new FormCellCommand(	3,
	DesignerUtil.getActiveReportEditor(), cell, value)).execute();} break;
		
		case ALIGN: {
			
			(new FormCellCommand
    ( 31,
	DesignerUtil.getActiveReportEditor(), cell, 
  value )).execute();	 
		
		} break ; 
		case VISIBLE: (new FormCellCommand
				    ( 4,
					DesignerUtil.getActiveReportEditor(), cell,value )).execute(); break ;
		case READONLY: (new FormCellCommand
			    ( 5,
				DesignerUtil.getActiveReportEditor(), cell,value )).execute(); break ;
		
		case VALIDATOR: {
			new FormCellCommand(
					6,
					DesignerUtil.getActiveReportEditor(),
					cell,
					value)
							.execute();	
		} break ; 

		case BTN_TEXT:{
			new QueryCellCommand(
					3,
					DesignerUtil.getActiveReportEditor(),
					cell,
					value)
							.execute();	
	} break ; 
		
		case BTN_ACTION:
			new FormCellCommand(
					12,
					DesignerUtil.getActiveReportEditor(),
					cell,
					value)
							.execute();					
			break ; 
		case BTN_CUSTOM_ACTION:
			new FormCellCommand(
					13,
					DesignerUtil.getActiveReportEditor(),
					cell,
					value)
							.execute();					
			break ; 						
		}
	}

	////////////////////////////////////////////////////////////////
	/**
	 * @see PropertySource#isDefaultValue(Object)
	 */
	@Override
	public boolean isDefaultValue(Object id) {
		// Always false, so the view treats no value as a default.
		return false;
	}

	////////////////////////////////////////////////////////////////
	/**
	 * @see PropertySource#getValueOwner()
	 */
	@Override
	public Object getValueOwner() {
		// This source is itself the owner of its values.
		return this ; 
	}

	////////////////////////////////////////////////////////////////

}
