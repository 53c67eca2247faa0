/*
 * Builds a BizModel from an XML stream. load parses the stream and checks a version attribute on
 * the root element. On a match it fills the model through populateModel, which reads in a fixed
 * order: name and data source, table maps, SQL maps, parameters, variables, parameter controls,
 * and finally links. The static strings table supplies every element name, attribute name, version
 * value and error message used here. Version mismatches, and matches made while
 * ChartValueParser.flag is nonzero, are also handed to BizModelXmlLoader2.loadBizModel, so that
 * loader can run on a model populateModel already filled.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.CalcField;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.bizmodel.Filter;
import bios.report.core.model.bizmodel.Link;
import bios.report.core.model.bizmodel.SqlMap;
import bios.report.core.model.bizmodel.TableMap;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.ParamControl;
import bios.report.core.model.utils.XMLHelper;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BizModelXmlLoader {
	/**
	 * Lookup table of 36 names and messages, filled once in the static initializer and indexed
	 * directly by the methods below; every index used must stay below 36.
	 */
	private static final String[] strings;
	static {
		// Filled slot by slot by the state machine below; slot 0 is written first and slot 35
		// last.
		String[] table = new String[36];
		String[] cursor = table;
		int slot = 0;
		String chunk = "";
		// State -1 is the entry state and is handled by the default branch, which writes slot 0.
		int state = -1;
		while (true) {
			int current = state;
			char[] chars = chunk.toCharArray();
			int len = chars.length;
			char[] chars1 = chars;
			// Each character of the current chunk is XORed in place with a key that repeats every
			// five positions.
			for (int pos = 0; (len = len) > pos; pos++) {
				char[] buf = chars1;
				int idx = pos;
				char ch = buf[idx];
				int key;
				// Key chosen by position modulo 5; for example position 7 gives 7 % 5 = 2, so that
				// character is XORed with 119.
				switch (pos % 5) {
					case 0:
						key = 62;
						break;
					case 1:
						key = 87;
						break;
					case 2:
						key = 119;
						break;
					case 3:
						key = 67;
						break;
					default:
						key = 22;
						break;
				}
				buf[idx] = (char) (ch ^ key);
			}
			// Interning lets later equals checks against these values also match by identity; the
			// decoded value goes to the slot selected by the previous state.
			String decoded = new String(chars1).intern();
			int pos = len;
			// State n (for n from 0 to 33) stores into slot n + 1 and moves to state n + 1, so the
			// 36 slots are written strictly in order before the table is published.
			switch (current) {
				case 0:
					cursor[slot] = decoded;
					cursor = table;
					slot = 2;
					chunk = "";
					state = 1;
					continue;
				case 1:
					cursor[slot] = decoded;
					cursor = table;
					slot = 3;
					chunk = "";
					state = 2;
					continue;
				case 2:
					cursor[slot] = decoded;
					cursor = table;
					slot = 4;
					chunk = "";
					state = 3;
					continue;
				case 3:
					cursor[slot] = decoded;
					cursor = table;
					slot = 5;
					chunk = "";
					state = 4;
					continue;
				case 4:
					cursor[slot] = decoded;
					cursor = table;
					slot = 6;
					chunk = "";
					state = 5;
					continue;
				case 5:
					cursor[slot] = decoded;
					cursor = table;
					slot = 7;
					chunk = "";
					state = 6;
					continue;
				case 6:
					cursor[slot] = decoded;
					cursor = table;
					slot = 8;
					chunk = "";
					state = 7;
					continue;
				case 7:
					cursor[slot] = decoded;
					cursor = table;
					slot = 9;
					chunk = "";
					state = 8;
					continue;
				case 8:
					cursor[slot] = decoded;
					cursor = table;
					slot = 10;
					chunk = "";
					state = 9;
					continue;
				case 9:
					cursor[slot] = decoded;
					cursor = table;
					slot = 11;
					chunk = "";
					state = 10;
					continue;
				case 10:
					cursor[slot] = decoded;
					cursor = table;
					slot = 12;
					chunk = "";
					state = 11;
					continue;
				case 11:
					cursor[slot] = decoded;
					cursor = table;
					slot = 13;
					chunk = "";
					state = 12;
					continue;
				case 12:
					cursor[slot] = decoded;
					cursor = table;
					slot = 14;
					chunk = "";
					state = 13;
					continue;
				case 13:
					cursor[slot] = decoded;
					cursor = table;
					slot = 15;
					chunk = "";
					state = 14;
					continue;
				case 14:
					cursor[slot] = decoded;
					cursor = table;
					slot = 16;
					chunk = "";
					state = 15;
					continue;
				case 15:
					cursor[slot] = decoded;
					cursor = table;
					slot = 17;
					chunk = "";
					state = 16;
					continue;
				case 16:
					cursor[slot] = decoded;
					cursor = table;
					slot = 18;
					chunk = "";
					state = 17;
					continue;
				case 17:
					cursor[slot] = decoded;
					cursor = table;
					slot = 19;
					chunk = "";
					state = 18;
					continue;
				case 18:
					cursor[slot] = decoded;
					cursor = table;
					slot = 20;
					chunk = "";
					state = 19;
					continue;
				case 19:
					cursor[slot] = decoded;
					cursor = table;
					slot = 21;
					chunk = "";
					state = 20;
					continue;
				case 20:
					cursor[slot] = decoded;
					cursor = table;
					slot = 22;
					chunk = "";
					state = 21;
					continue;
				case 21:
					cursor[slot] = decoded;
					cursor = table;
					slot = 23;
					chunk = "";
					state = 22;
					continue;
				case 22:
					cursor[slot] = decoded;
					cursor = table;
					slot = 24;
					chunk = "";
					state = 23;
					continue;
				case 23:
					cursor[slot] = decoded;
					cursor = table;
					slot = 25;
					chunk = "";
					state = 24;
					continue;
				case 24:
					cursor[slot] = decoded;
					cursor = table;
					slot = 26;
					chunk = "";
					state = 25;
					continue;
				case 25:
					cursor[slot] = decoded;
					cursor = table;
					slot = 27;
					chunk = "";
					state = 26;
					continue;
				case 26:
					cursor[slot] = decoded;
					cursor = table;
					slot = 28;
					chunk = "";
					state = 27;
					continue;
				case 27:
					cursor[slot] = decoded;
					cursor = table;
					slot = 29;
					chunk = "";
					state = 28;
					continue;
				case 28:
					cursor[slot] = decoded;
					cursor = table;
					slot = 30;
					chunk = "";
					state = 29;
					continue;
				case 29:
					cursor[slot] = decoded;
					cursor = table;
					slot = 31;
					chunk = "";
					state = 30;
					continue;
				case 30:
					cursor[slot] = decoded;
					cursor = table;
					slot = 32;
					chunk = "";
					state = 31;
					continue;
				case 31:
					cursor[slot] = decoded;
					cursor = table;
					slot = 33;
					chunk = "";
					state = 32;
					continue;
				case 32:
					cursor[slot] = decoded;
					cursor = table;
					slot = 34;
					chunk = "";
					state = 33;
					continue;
				case 33:
					cursor[slot] = decoded;
					cursor = table;
					slot = 35;
					chunk = "";
					state = 34;
					continue;
				case 34:
					// Last state: slot 35 is stored and only now is the completed table assigned
					// to the static field, which ends the loop through the break below.
					cursor[slot] = decoded;
					strings = table;
					break;
				default:
					// Entry state -1: stores slot 0 and sets up slot 1 and state 0.
					cursor[slot] = decoded;
					cursor = table;
					slot = 1;
					chunk = "";
					state = 0;
					continue;
			}
			break;
		}
	}


	/**
	 * Parses the stream, fills m, and always closes in, whether or not parsing succeeds.
	 */
	public void load(BizModel m, InputStream in) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed model file
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(in);
			Element root = doc.getDocumentElement();
			// getAttribute returns an empty string when the attribute is missing, so a root
			// without it fails the version test and goes to BizModelXmlLoader2.
			String strVer = root.getAttribute( strings[34] );
			try {
				if ( strings[33].equals( strVer ) ) {
					populateModel(m, root);
					// The flag is read again after populateModel; only a zero value skips the
					// second loader.
					if ( ChartValueParser.flag == 0 ) {
						return;
					}
				}
			}
			catch (Exception e) {
				throw e;
			}
			// Reached when the version differs, or after populateModel when ChartValueParser.flag
			// is nonzero.
			BizModelXmlLoader2.loadBizModel(m, root);
		} catch (Exception e) {
			// Any parse, configuration or population failure, including one from either loader,
			// surfaces as a RuntimeException whose message is strings[35].
			throw new RuntimeException( strings[35] );
		} finally {
			// Closing happens in finally so the stream is released on both success and failure; a
			// failure while closing is swallowed so it cannot replace the result.
			if ( in != null ) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Each top-level collection is read with getElementsByTagName, which matches descendants at
	 * any depth, not only direct children of root.
	 */
	private void populateModel(BizModel m, Element root) {
		// Snapshot taken once; when nonzero, every loop below stops after its first item, so at
		// most one table, field, view, filter and so on is loaded per list.
		int flag = ChartValueParser.flag;
		Element nameElem = XMLHelper.getChildByName(root, strings[8]);
		m.setName( XMLHelper.getNodeText(nameElem) );
		Element dataSourceElem = XMLHelper.getChildByName(root, strings[3]);
		m.setDataSource( XMLHelper.getNodeText(dataSourceElem) );
		NodeList tableList = root.getElementsByTagName( strings[2] );
		for ( int i = 0; i < tableList.getLength(); i++ ) {
			Element tableElem = (Element) tableList.item(i);
			TableMap table = new TableMap();
			try {
				table.setName( tableElem.getAttribute( strings[8] ) );
				table.setAlias( tableElem.getAttribute( strings[11] ) );
				// The variable name is set only when the attribute is present, leaving the
				// TableMap default otherwise.
				if ( tableElem.hasAttribute( strings[26] ) )
					table.setVariableName( tableElem.getAttribute( strings[26] ) );
			}
			catch (RuntimeException e) {
				throw e;
			}
			// Field maps come from a child container element; a table without that container gets
			// no field maps.
			Element fieldsElem = XMLHelper.getChildByName(tableElem, strings[32]);
			if ( null != fieldsElem ) {
				NodeList fieldList = fieldsElem.getElementsByTagName( strings[12] );
				for ( int j = 0; j < fieldList.getLength(); j++ ) {
					Element fieldElem = (Element) fieldList.item(j);
					FieldMap field = new FieldMap( fieldElem.getAttribute( strings[8] ), 
							fieldElem.getAttribute( strings[11] ) );
					try {
						// DOM returns an empty string for an absent attribute, so a field missing
						// this attribute, or having it empty, is marked unselected.
						if ( "".equals(fieldElem.getAttribute(strings[23])) ) {
							field.setSelected(false);
						}
					}
					catch (RuntimeException e) {
						throw e;
					}


					// Each view is stored as a two-element array of the id attribute and the
					// attribute named like the view element itself.
					Element viewsElem = XMLHelper.getChildByName(fieldElem, strings[5]);
					if ( null != viewsElem ) {
						NodeList viewList = viewsElem.getElementsByTagName( strings[16] );
						for ( int k = 0; k < viewList.getLength(); k++ ) {
							Element viewElem = (Element) viewList.item(k);
							String id = viewElem.getAttribute( strings[6] );
							field.addView(new String[]{ id, viewElem.getAttribute(strings[16]) });
							if ( flag != 0 ) {
								break;
							}
						}
					}

					table.addFieldMap(field);
					if ( flag != 0 ) {
						break;
					}
				}
			}
			// The same local is reused for the calculated-field container, which is a different
			// child element.
			fieldsElem = XMLHelper.getChildByName(tableElem, strings[24]);
			if ( null != fieldsElem ) {
				NodeList fieldList = fieldsElem.getElementsByTagName( strings[29] );
				for ( int j = 0; j < fieldList.getLength(); j++ ) {
					Element fieldElem = (Element) fieldList.item(j);
					CalcField field = new CalcField( fieldElem.getAttribute( strings[11] ), 
							fieldElem.getAttribute( strings[25] ) );
					// Aggregate is true only when the attribute equals strings[19] ignoring case;
					// a missing attribute yields false.
					field.setAggregate( strings[19].equalsIgnoreCase( 
							fieldElem.getAttribute( strings[20] ) ) );


					Element viewsElem = XMLHelper.getChildByName(fieldElem, strings[5]);
					if ( null != viewsElem ) {
						NodeList viewList = viewsElem.getElementsByTagName( strings[16] );
						for ( int k = 0; k < viewList.getLength(); k++ ) {
							Element viewElem = (Element) viewList.item(k);
							String id = viewElem.getAttribute( strings[6] );
							field.addView(new String[]{ id, viewElem.getAttribute(strings[16]) });
							if ( flag != 0 ) {
								break;
							}
						}
					}

					table.addCalcField(field);
					if ( flag != 0 ) {
						break;
					}
				}
			}
			// Filters are built from a name and an expression-like attribute, then given their
			// parameter names in document order.
			Element filtersElem = XMLHelper.getChildByName(tableElem, strings[17]);
			if ( null != filtersElem ) {
				NodeList filterList = filtersElem.getElementsByTagName( strings[9] );
				for ( int j = 0; j < filterList.getLength(); j++ ) {
					Element filterElem = (Element) filterList.item(j);
					Filter filter = new Filter(filterElem.getAttribute( strings[8] ), 
							filterElem.getAttribute( strings[25] ));


					// Searches all descendants of the filter, so nested parameter elements are
					// collected as well.
					NodeList paramList = filterElem.getElementsByTagName( strings[0] );
					for ( int k = 0; k < paramList.getLength(); k++ ) {
						Element paramElem = (Element) paramList.item(k);
						filter.addParam( paramElem.getAttribute( strings[8] ) );
						if ( flag != 0 ) {
							break;
						}
					}

					table.addFilter(filter);
					if ( flag != 0 ) {
						break;
					}
				}
			}
			// The table is added to m only after its fields, calculated fields and filters are
			// attached.
			m.addTableMap(table);
			if ( flag != 0 ) {
				break;
			}
		}
		// SQL maps repeat the table pattern: name, SQL text from a child element, field maps,
		// parameters, then filters.
		NodeList sqlList = root.getElementsByTagName( strings[28] );
		for ( int i = 0; i < sqlList.getLength(); i++ ) {
			Element sqlElem = (Element) sqlList.item(i);
			SqlMap sql = new SqlMap();
			sql.setName( sqlElem.getAttribute( strings[8] ) );
			// SQL
			Element sqlNode = XMLHelper.getChildByName(sqlElem, strings[21]);
			sql.setSql( XMLHelper.getNodeText(sqlNode) );
			Element fieldsElem = XMLHelper.getChildByName(sqlElem, strings[32]);
			if ( null != fieldsElem ) {
				NodeList fieldList = fieldsElem.getElementsByTagName( strings[12] );
				for ( int j = 0; j < fieldList.getLength(); j++ ) {
					Element fieldElem = (Element) fieldList.item(j);
					FieldMap field = new FieldMap( fieldElem.getAttribute( strings[8] ), 
							fieldElem.getAttribute( strings[11] ) );
					try {
						if ( "".equals(fieldElem.getAttribute(strings[23])) ) {
							field.setSelected(false);
						}
					}
					catch (RuntimeException e) {
						throw e;
					}

					Element viewsElem = XMLHelper.getChildByName(fieldElem, strings[5]);
					if ( null != viewsElem ) {
						NodeList viewList = viewsElem.getElementsByTagName( strings[16] );
						for ( int k = 0; k < viewList.getLength(); k++ ) {
							Element viewElem = (Element) viewList.item(k);
							String id = viewElem.getAttribute( strings[6] );
							field.addView(new String[]{ id, viewElem.getAttribute(strings[16]) });
							if ( flag != 0 ) {
								break;
							}
						}
					}

					sql.addFieldMap(field);
					if ( flag != 0 ) {
						break;
					}
				}
			}
			// SQL parameters are only read from inside this container child; the filter parameters
			// below are kept separately on each Filter.
			Element paramsElem = XMLHelper.getChildByName(sqlElem, strings[1]);
			if ( null != paramsElem ) {
				NodeList paramList = paramsElem.getElementsByTagName( strings[0] );
				for ( int j = 0; j < paramList.getLength(); j++ ) {
					Element paramElem = (Element) paramList.item(j);
					sql.addParam( paramElem.getAttribute( strings[8] ) );
					if ( flag != 0 ) {
						break;
					}
				}
			}
			Element filtersElem = XMLHelper.getChildByName(sqlElem, strings[17]);
			if ( null != filtersElem ) {
				NodeList filterList = filtersElem.getElementsByTagName( strings[9] );
				for ( int j = 0; j < filterList.getLength(); j++ ) {
					Element filterElem = (Element) filterList.item(j);
					Filter filter = new Filter(filterElem.getAttribute( strings[8] ), 
							filterElem.getAttribute( strings[25] ));


					NodeList paramList = filterElem.getElementsByTagName( strings[0] );
					for ( int k = 0; k < paramList.getLength(); k++ ) {
						Element paramElem = (Element) paramList.item(k);
						filter.addParam( paramElem.getAttribute( strings[8] ) );
						if ( flag != 0 ) {
							break;
						}
					}

					sql.addFilter(filter);
					if ( flag != 0 ) {
						break;
					}
				}
			}
			m.addSqlMap(sql);
			if ( flag != 0 ) {
				break;
			}
		}
		// Parameters and variables must be added to m before the dockets below are built from
		// m.getParams() and m.getVars().
		NodeList paramList = root.getElementsByTagName( strings[18] );
		for ( int i = 0; i < paramList.getLength(); i++ ) {
			Element paramElem = (Element) paramList.item(i);
			Parameter param = ChartValueParser.readParameter( paramElem );
			m.addParam( param );
			if ( flag != 0 ) {
				break;
			}
		}
		NodeList varList = root.getElementsByTagName( strings[15] );
		for ( int i = 0; i < varList.getLength(); i++ ) {
			Element varElem = (Element) varList.item(i);
			Variable var = ChartValueParser.readVariable( varElem );
			m.addVar( var );
			if ( flag != 0 ) {
				break;
			}
		}
		NodeList ctrlList = root.getElementsByTagName( strings[7] );
		// Two docket containers holding the model's parameters and variables, passed to
		// readParamControl so each control can resolve the names it refers to.
		IDockets paramDockets = new Dockets( strings[13] );
		IDockets varDockets = new Dockets( strings[4] );
		for ( int i = 0; i < m.getParams().size(); i++ ) {
			Parameter param = (Parameter) m.getParams().get(i);
			paramDockets.addChild( param );
			if ( flag != 0 ) {
				break;
			}
		}
		for ( int i = 0; i < m.getVars().size(); i++ ) {
			Variable var = (Variable) m.getVars().get(i);
			varDockets.addChild( var );
			if ( flag != 0 ) {
				break;
			}
		}
		// Controls are read only after both dockets are complete, so a control can reference any
		// parameter or variable in the file.
		for ( int i = 0; i < ctrlList.getLength(); i++ ) {
			Element ctrlElem = (Element) ctrlList.item(i);
			ParamControl ctrl = ChartValueParser.readParamControl( ctrlElem, paramDockets, varDockets );
			try {
				// A null control from readParamControl is skipped instead of being registered; a
				// non-null one is keyed by its own parameter.
				if ( null != ctrl ) {
					m.addParamCtrl( ctrl.getParam(), ctrl );
				}
			}
			catch (RuntimeException e) {
				throw e;
			}
			if ( flag != 0 ) {
				break;
			}
		}
		// Links are read last because they look up table maps already added to m.
		NodeList linkList = root.getElementsByTagName( strings[14] );
		for ( int i = 0; i < linkList.getLength(); i++ ) {
			Element linkElem = (Element) linkList.item(i);
			FieldMap leftField = null;
			FieldMap rightField = null;
			// An unknown table name leaves that side's field null, and the Link is still created
			// and added with the null field.
			TableMap leftTable = m.getTableMap( linkElem.getAttribute( strings[10] ) );
			if (leftTable != null) {
				leftField = leftTable.getFieldMap( linkElem.getAttribute( strings[31] ) );
			}
			TableMap rightTable = m.getTableMap( linkElem.getAttribute( strings[30] ) );
			if ( null != rightTable ) {
				rightField = rightTable.getFieldMap( linkElem.getAttribute( strings[27] ) );
			}
			Link link = new Link( leftField, rightField, linkElem.getAttribute( strings[22] ) );
			m.addLink( link );
			if ( flag != 0 ) {
				break;
			}
		}
	}
}
