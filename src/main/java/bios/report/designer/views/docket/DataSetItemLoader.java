/*
 * Works out the field names ("data set items") that a report data set exposes, so the designer's
 * docket view can list them. A data set's item array is filled lazily: null means not loaded yet,
 * resolveDataSetItems loads it on demand through loadDataSetItems, and the three clear/reset
 * methods set it back to null so the next resolve reloads it. loadDataSetItems chooses a route by
 * data set type: built-in source text or a custom class, an XML definition opened with stored
 * credentials, a loader-backed source, or a JDBC query whose result metadata supplies the names.
 * Every loaded name has the data set name placed in front of it. The static initializer sets the
 * type constants and the string table they are compared against, and decodeType/encodeType
 * translate between stored codes and those constants.
 */
package bios.report.designer.views.docket;

import bios.report.api.customize.CustomDataSet;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;
import bios.report.designer.core.DataSource;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.preference.DesignerPreferenceDefaults;
import bios.report.hazelnut.ColumnReader;
import bios.report.hazelnut.Connection2;
import bios.report.hazelnut.ModelBinder;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportDataSource;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.ReportReader;
import bios.report.hazelnut.ValueCell;
import bios.report.hazelnut.DataSourceLoader;
import bios.report.hazelnut.LogUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class DataSetItemLoader {
	
	/**
	 * The seven type constants are assigned only in the static initializer, so they are fixed
	 * before any method here can run.
	 */
	public static final String typePrepared;
	
	public static final String typeCallable;
	
	public static final String typeXml;
	
	public static final String typeDefault;
	
	public static final String typeBuiltin;
	
	public static final String typeOther;
	
	public static final String typeSpec;
	
	public static int loopGuard;
	/** An obfuscation counter DocketPage reads; it keeps its neutral value. */
	public static int enabled;
	
	/**
	 * Table of 27 strings filled by the static initializer; indexes 0 to 4 hold the stored type
	 * codes that decodeType and encodeType map, and the other entries are property keys,
	 * separators and messages used by the loaders.
	 */
	private static final String[] strings;
	
	public DataSetItemLoader() {
	}
	
	/**
	 * Maps a stored type code to its type constant. The default and XML constants are compared
	 * with themselves and pass through unchanged. Any unknown code, including null, falls back to
	 * typePrepared, so callers always get a non-null type.
	 */
	public static String decodeType(String type) {
		if(strings[0].equals(type)) {
			return typePrepared;
		} else if(strings[1].equals(type)) {
			return typeCallable;
		} else if(strings[3].equals(type)) {
			return typeBuiltin;
		} else if(typeDefault.equals(type)) {
			return typeDefault;
		} else if(typeXml.equals(type)) {
			return typeXml;
		} else if(strings[4].equals(type)) {
			return typeOther;
		} else if(strings[2].equals(type)) {
			return typeSpec;
		}
		
		return typePrepared;
	}
	
	/**
	 * Inverse of decodeType: turns a type constant back into its stored code. Anything unmatched
	 * becomes strings[0], the prepared code, which keeps the two methods consistent for unknown
	 * input.
	 */
	public static String encodeType(String type) {
		if(typePrepared.equals(type)) {
			return strings[0];
		} else if(typeCallable.equals(type)) {
			return strings[1];
		} else if(typeDefault.equals(type)) {
			return typeDefault;
		} else if(typeXml.equals(type)) {
			return typeXml;
		} else if(typeOther.equals(type)) {
			return strings[4];
		} else if(typeBuiltin.equals(type)) {
			return strings[3];
		} else if(typeSpec.equals(type)) {
			return strings[2];
		}
		
		return strings[0];
	}
	
	/**
	 * Fills dataSet's item array from the first route that applies; every other route needs a
	 * connected dataSource, or nothing is loaded. Failures are swallowed or only logged, and the
	 * items stay an empty array.
	 */
	public static void loadDataSetItems(DataSet dataSet, IDockets parametersDockets, IDockets variableDockets, DataSource dataSource) {
		List queryParams;
		
		// Reset to an empty array, not null, so a failed load counts as loaded and
		// resolveDataSetItems won't retry it on every call.
		dataSet.setDataSetItems(new String[0]);
		
		// Built-in type: the items come from the runtime query text itself or from a custom data
		// set class, and no database connection is used.
		if(strings[3].equals(dataSet.getType())) {
			String source = dataSet.getRuntimeQuery();
			
			if(source.startsWith("")) {
				try {
					String separator = strings[18];
					String innerSeparator = strings[12];
					
					// Keeps the text between the first character and the first '}' after it; for
					// "{abc}tail" that is "abc". If no '}' exists, indexOf gives -1, substring
					// throws, and the catch below leaves the items empty.
					source = source.substring(1, source.indexOf('}', 1));
					// Only the part before the first outer separator lists the fields; its pieces
					// become the item names.
					source = source.split(separator)[0];
					String[] items = source.split(innerSeparator);
					
					for(int i = 0; i < items.length; ++i) {
						items[i] = dataSet.getName() + "" + items[i];
					}
					
					dataSet.setDataSetItems(items);
				} catch(Exception e) {
				}
				
				return;
			}
			
			// Custom class route: loads the class named by the query text, passes it the evaluated
			// query parameters and uses its metadata as the field names.
			try {
				Object params = null;
				queryParams = dataSet.getQueryParams();
				
				if(queryParams != null && queryParams.size() > 0) {
					params = new Object[queryParams.size()];
					
					// A throwaway report holds copies of the docket's parameters so a
					// ReportContext can resolve parameter values and expressions against them.
					GridReport objectHolder = new GridReport(ReportReader.create(0));
					IDocket[] parameterItems = parametersDockets.getChildren();
					
					for(int m = 0; m < parameterItems.length; ++m) {
						objectHolder.getParameters().addChild(parameterItems[m]);
					}
					
					ReportContext ec = new ReportContext(objectHolder);
					
					for(int m = 0; m < queryParams.size(); ++m) {
						String[] param = (String[])((String[])queryParams.get(m));
						
						// A null second element means the entry names a parameter directly;
						// otherwise the first element minus its leading character is evaluated as
						// an expression.
						if(param[1] == null) {
							((Object[])params)[m] = ec.getParameterValue(param[0]);
						} else {
							((Object[])params)[m] = ModelBinder.evaluateExpression(ec, param[0].substring(1), 1);
						}
					}
				}
				
				CustomDataSet pre = (CustomDataSet)DesignerPreferenceDefaults.loadClass(source).newInstance();
				pre.applyParams((Object[])params);
				String[] meta = pre.getMetaData();
				
				if(meta != null) {
					String[] metaProcessed = new String[meta.length];
					
					for(int m = 0; m < metaProcessed.length; ++m) {
						// A null metadata entry gets its 1-based position as its name, so the
						// third unnamed column becomes the data set name followed by "3".
						metaProcessed[m] = dataSet.getName() + "" + (meta[m] != null ? meta[m] : "" + (m + 1));
					}
					
					dataSet.setDataSetItems(metaProcessed);
				}
			} catch(Throwable e) {
				LogUtil.logError(strings[10], e);
			}
			
			return;
		}
		
		if(dataSource != null && dataSource.isConnected()) {
			String def;
			
			// XML route: the definition name selects a credential pair from the data source
			// properties; if no pair matches, nothing loads.
			if(typeXml.equals(dataSet.getType())) {
				def = dataSet.getXmlDefName();
				String[] defPair = findDefinitionPair(def, dataSource);
				
				if(defPair != null) {
					Connection2 c = new Connection2();
					Properties dsprops = new Properties();
					dsprops.setProperty(strings[16], defPair[0] == null ? "" : defPair[0]);
					dsprops.setProperty(strings[22], defPair[1] == null ? "" : defPair[1]);
					
					try {
						c.open(dsprops);
						
						ValueCell resultn = c.prepare(null);
						resultn.setBinding(dataSet.getQuery());
						ColumnReader bindingn = resultn.getBinding();
						// The reader first gives the column count, then the names are read with
						// 1-based positions.
						String[] names = new String[bindingn.readInt()];
						
						for(int i = 0; i < names.length; ++i) {
							names[i] = dataSet.getName() + "" + bindingn.readString(i + 1);
						}
						
						dataSet.setDataSetItems(names);
					} catch(Exception e) {
					} finally {
						try {
							if(c != null) {
								c.close();
							}
						} catch(Exception e) {
						}
					}
				}
				
				return;
			}
			
			// Loader route: needs a configuration property on the data source; operation and query
			// are passed as properties before the source is created.
			if(strings[4].equals(dataSet.getType())) {
				def = dataSource.getProperty(strings[20]);
				
				if(def != null) {
					DataSourceLoader c1 = new DataSourceLoader();
					Properties result = new Properties();
					result.setProperty(strings[17], def);
					result.setProperty(strings[11], dataSet.getOperation());
					result.setProperty(strings[14], dataSet.getQuery());
					
					try {
						c1.configure(result);
						ReportDataSource resultn;
						resultn = c1.createSource(null);
						resultn.setSource(dataSet.getQuery());
						ColumnReader binding;
						binding = resultn.getAltReport();
						String[] names1 = new String[binding.readInt()];
						
						for(int i = 0; i < names1.length; ++i) {
							names1[i] = dataSet.getName() + "" + binding.readString(i + 1);
						}
						
						dataSet.setDataSetItems(names1);
					} catch(Exception e) {
					} finally {
						try {
							if(c1 != null) {
								c1.reset();
							}
						} catch(Exception e) {
						}
					}
				}
				
				return;
			}
			
			// The connection taken here is owned by this method and closed in the finally block at
			// the end.
			Connection connection = dataSource.getConnection();
			
			try {
				String query = dataSet.getRuntimeQuery();
				// Each variable's default value replaces its placeholder in the query, so the
				// metadata reflects a concrete query text.
				IDocket[] bindings1 = variableDockets.getChildren();
				HashMap queryParameterList = new HashMap(bindings1.length);
				
				for(int i = 0; i < bindings1.length; ++i) {
					Variable variable = (Variable)bindings1[i];
					queryParameterList.put(variable.getName(), variable.getDefaultVal());
				}
				
				query = ModelBinder.replacePlaceholders(query, queryParameterList);
				
				if(query.startsWith("")) {
					GridReport objectHolder1 = new GridReport(ReportReader.create(0));
					IDocket[] parameterItems1 = parametersDockets.getChildren();
					
					for(int m = 0; m < parameterItems1.length; ++m) {
						objectHolder1.getParameters().addChild(parameterItems1[m]);
					}
					
					ReportContext ec1 = new ReportContext(objectHolder1);
					// The query is then evaluated as an expression, without its leading character,
					// against the report parameters, and the result becomes the SQL text.
					query = (String)ModelBinder.evaluateExpression(ec1, query.substring(1), 1);
				}
				
				ResultSetMetaData rsMeta = null;
				
				// For some data source types the statement is executed, or only prepared, to get
				// metadata; for the others the parameters are bound and executed below.
				if(strings[24].equals(dataSource.getType())) {
					ResultSet resultn1 = connection.prepareStatement(query).executeQuery();
					
					if(resultn1 != null) {
						rsMeta = resultn1.getMetaData();
					}
				} else if(strings[13].equals(dataSource.getType())) {
					String resultn3 = dataSource.getProperty(strings[19]);
					
					// For these drivers getMetaData is read from the prepared statement without
					// executing it, so no parameters need binding.
					if(strings[23].equals(resultn3) || strings[26].equals(resultn3) || strings[25].equals(resultn3) || strings[15].equals(resultn3)) {
						rsMeta = connection.prepareStatement(query).getMetaData();
					} else {
						PreparedStatement result;
						
						if(strings[0].equals(dataSet.getType())) {
							result = connection.prepareStatement(query);
						} else if(strings[1].equals(dataSet.getType())) {
							result = connection.prepareCall(query);
						} else {
							result = connection.prepareStatement(query);
						}
						
						int outIndex = 0;
						List paramList = dataSet.getQueryParams();
						
						if(paramList != null && paramList.size() > 0) {
							for(int p = 0; p < paramList.size(); ++p) {
								String[] param = (String[])((String[])paramList.get(p));
								
								// An explicit type in the second element wins; the special name
								// marks the cursor out parameter (-1); otherwise the type comes
								// from the parameter docket of that name.
								int paramType;
								if(param[1] != null) {
									paramType = Integer.parseInt(param[1]);
								} else if(strings[21].equals(param[0])) {
									paramType = -1;
								} else {
									paramType = Integer.parseInt(((Parameter)parametersDockets.getChild(param[0])).getType());
								}
								
								// bind a typed null per parameter; -1 marks the cursor out parameter
								switch(paramType) {
								// Only the first out parameter is remembered; its value is read
								// back as the result set after execution.
								case -1:
									((CallableStatement)result).registerOutParameter(p + 1, -10);
									
									if(outIndex == 0) {
										outIndex = p + 1;
									}
									break;
								case 2:
									// Unknown parameter kinds are bound as a VARCHAR null (default
									// case), so execution can still report column metadata.
									result.setNull(p + 1, 91);
									break;
								case 3:
									result.setNull(p + 1, 92);
									break;
								case 4:
									result.setNull(p + 1, 93);
									break;
								case 5:
									result.setNull(p + 1, 16);
									break;
								case 6:
								case 262:
									result.setNull(p + 1, 12);
									break;
								case 17:
								case 273:
									result.setNull(p + 1, 4);
									break;
								case 19:
								case 275:
									result.setNull(p + 1, 8);
									break;
								default:
									result.setNull(p + 1, 12);
								}
							}
						}
						
						try {
							// Only the metadata is needed, so at most one row is asked for; if the
							// fetch size is refused, maxRows is tried, and if both fail, the query
							// runs unlimited.
							result.setFetchSize(1);
						} catch(Exception fetchError) {
							try {
								result.setMaxRows(1);
							} catch(Exception maxRowsError) {
							}
						}
						
						ResultSet resultSet;
						
						if(strings[0].equals(dataSet.getType())) {
							resultSet = result.executeQuery();
						} else if(strings[1].equals(dataSet.getType()) && outIndex > 0) {
							result.executeQuery();
							resultSet = (ResultSet)((CallableStatement)result).getObject(outIndex);
						} else {
							resultSet = result.executeQuery();
						}
						
						if(resultSet != null) {
							rsMeta = resultSet.getMetaData();
						}
					}
				}
				
				if(rsMeta != null) {
					int result3 = rsMeta.getColumnCount();
					
					if(result3 > 0) {
						String[] resultn4 = new String[result3];
						String columnn = null;
						
						// JDBC columns are 1-based, so column j fills slot j-1.
						for(int j = 1; j <= result3; ++j) {
							columnn = rsMeta.getColumnName(j);
							resultn4[j - 1] = dataSet.getName() + "" + columnn;
						}
						
						dataSet.setDataSetItems(resultn4);
					}
				}
			} catch(Exception e) {
			} finally {
				try {
					if(connection != null) {
						connection.close();
					}
				} catch(Exception closeError) {
				}
			}
		}
		
	}
	
	/**
	 * Clears the items of every built-in type data set in the active editor so they reload, and
	 * refreshes the docket page once if any were cleared.
	 */
	public static void clearAllDataSetItems() {
		ReportEditor ed = DesignerUtil.getActiveReportEditor();
		
		if(ed != null) {
			IDockets dataSets = ed.getReport().getDataSets();
			
			if(dataSets != null) {
				boolean needsRefresh = false;
				IDocket[] items = dataSets.getChildren();
				
				for(int i = 0; i < items.length; ++i) {
					DataSet item = (DataSet)items[i];
					
					if(strings[3].equals(item.getType())) {
						item.setDataSetItems((String[])null);
						if(!needsRefresh) {
							needsRefresh = true;
						}
					}
				}
				
				if(needsRefresh) {
					((DocketPage)ed.getAdapter(DocketAdaptable.class)).refresh();
				}
				
			}
		}
	}
	
	/**
	 * Clears the items of every data set bound to dsource by name, then refreshes the docket page
	 * once if any matched. Each data set must have a non-null data source name.
	 */
	public static void resetForDataSource(DataSource dsource) {
		ReportEditor ed = DesignerUtil.getActiveReportEditor();
		
		if(ed != null) {
			IDockets dataSets = ed.getReport().getDataSets();
			
			if(dataSets != null) {
				IDocket[] items = dataSets.getChildren();
				boolean needsRefresh = false;
				
				for(int i = 0; i < items.length; ++i) {
					DataSet item = (DataSet)items[i];
					
					if(item.getDataSource().equals(dsource.getName())) {
						item.setDataSetItems((String[])null);
						if(!needsRefresh) {
							needsRefresh = true;
						}
					}
				}
				
				if(needsRefresh) {
					((DocketPage)ed.getAdapter(DocketAdaptable.class)).refresh();
				}
				
			}
		}
	}
	
	/**
	 * Clears every data set's items without refreshing the view; the next resolveDataSetItems call
	 * reloads each one.
	 */
	public static void resetDataSetItems() {
		ReportEditor ed = DesignerUtil.getActiveReportEditor();
		
		if(ed != null) {
			IDockets dataSets = ed.getReport().getDataSets();
			
			if(dataSets != null) {
				IDocket[] items = dataSets.getChildren();
				
				for(int i = 0; i < items.length; ++i) {
					DataSet item = (DataSet)items[i];
					item.setDataSetItems((String[])null);
				}
				
			}
		}
	}
	
	/**
	 * Looks up the credential pair stored for an XML definition name. The data source keeps a
	 * count property and indexed name, user and password properties; with count "2" it checks
	 * indexes 0 and 1 and returns {user_i, password_i} for the first name that matches, or null. A
	 * missing or non-numeric count makes parseInt throw.
	 */
	public static String[] findDefinitionPair(String defname, DataSource dataSource) {
		if(dataSource == null) {
			throw new RuntimeException(strings[5]);
		} else {
			String valObj = dataSource.getProperty(strings[9]);
			int count = Integer.parseInt(valObj);
			
			for(int i = 0; i < count; ++i) {
				valObj = dataSource.getProperty(strings[7] + i);
				if(defname.equals(valObj)) {
					String valUn = dataSource.getProperty(strings[8] + i);
					String valPw = dataSource.getProperty(strings[6] + i);
					return new String[]{valUn, valPw};
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Returns the cached items, loading them first when they are null; needs an active report
	 * editor and project to find the parameters, variables and data source. A null data set gives
	 * an empty array.
	 */
	public static String[] resolveDataSetItems(DataSet dataSet) {
		if(dataSet == null) {
			return new String[0];
		} else {
			if(dataSet.getDataSetItems() == null) {
				ReportModel rm = DesignerUtil.getActiveReportEditor().getReport();
				DataSource ds = DesignerUtil.getActiveRptProject().getDataSourceManager().getDataSource(dataSet.getDataSource());
				loadDataSetItems(dataSet, rm.getParameters(), rm.getVariables(), ds);
			}
			
			return dataSet.getDataSetItems();
		}
	}
	
	static {
		// decodes the string table and the type constants
		String[] decoded = new String[27];
		// Each pass XORs the current encoded string with a key picked by character position modulo
		// 5, interns it, and lets step pick where it goes. Starting at step 26, the first seven
		// values go to callable, default, spec, builtin, xml, prepared and other. Step -1 then
		// falls to default, which fills slot 0. Cases 0 to 24 fill slots 1 to 25, and case 25
		// fills slot 26 and leaves the loop, giving 34 passes.
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int step = 26;
		String callable = null;
		String defaultType = null;
		String spec = null;
		String builtin = null;
		String xml = null;
		String prepared = null;
		String other = null;
		
		decoding:
		while(true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			
			for(int k = 0; length > k; ++k) {
				char temp = chars[k];
				byte key;
				switch(k % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 94;
					break;
				default:
					key = 99;
				}
				
				chars[k] = (char)(temp ^ key);
			}
			
			String value = (new String(chars)).intern();
			switch(step) {
			case 0:
				target[index] = value;
				target = decoded;
				index = 2;
				encoded = "";
				step = 1;
				break;
			case 1:
				target[index] = value;
				target = decoded;
				index = 3;
				encoded = "";
				step = 2;
				break;
			case 2:
				target[index] = value;
				target = decoded;
				index = 4;
				encoded = "";
				step = 3;
				break;
			case 3:
				target[index] = value;
				target = decoded;
				index = 5;
				encoded = "";
				step = 4;
				break;
			case 4:
				target[index] = value;
				target = decoded;
				index = 6;
				encoded = "";
				step = 5;
				break;
			case 5:
				target[index] = value;
				target = decoded;
				index = 7;
				encoded = "";
				step = 6;
				break;
			case 6:
				target[index] = value;
				target = decoded;
				index = 8;
				encoded = "";
				step = 7;
				break;
			case 7:
				target[index] = value;
				target = decoded;
				index = 9;
				encoded = "";
				step = 8;
				break;
			case 8:
				target[index] = value;
				target = decoded;
				index = 10;
				encoded = "";
				step = 9;
				break;
			case 9:
				target[index] = value;
				target = decoded;
				index = 11;
				encoded = "";
				step = 10;
				break;
			case 10:
				target[index] = value;
				target = decoded;
				index = 12;
				encoded = "";
				step = 11;
				break;
			case 11:
				target[index] = value;
				target = decoded;
				index = 13;
				encoded = "";
				step = 12;
				break;
			case 12:
				target[index] = value;
				target = decoded;
				index = 14;
				encoded = "";
				step = 13;
				break;
			case 13:
				target[index] = value;
				target = decoded;
				index = 15;
				encoded = "";
				step = 14;
				break;
			case 14:
				target[index] = value;
				target = decoded;
				index = 16;
				encoded = "";
				step = 15;
				break;
			case 15:
				target[index] = value;
				target = decoded;
				index = 17;
				encoded = "";
				step = 16;
				break;
			case 16:
				target[index] = value;
				target = decoded;
				index = 18;
				encoded = "";
				step = 17;
				break;
			case 17:
				target[index] = value;
				target = decoded;
				index = 19;
				encoded = "";
				step = 18;
				break;
			case 18:
				target[index] = value;
				target = decoded;
				index = 20;
				encoded = "";
				step = 19;
				break;
			case 19:
				target[index] = value;
				target = decoded;
				index = 21;
				encoded = "";
				step = 20;
				break;
			case 20:
				target[index] = value;
				target = decoded;
				index = 22;
				encoded = "";
				step = 21;
				break;
			case 21:
				target[index] = value;
				target = decoded;
				index = 23;
				encoded = "";
				step = 22;
				break;
			case 22:
				target[index] = value;
				target = decoded;
				index = 24;
				encoded = "";
				step = 23;
				break;
			case 23:
				target[index] = value;
				target = decoded;
				index = 25;
				encoded = "";
				step = 24;
				break;
			case 24:
				target[index] = value;
				target = decoded;
				index = 26;
				encoded = "";
				step = 25;
				break;
			case 25:
				target[index] = value;
				break decoding;
			case 26:
				callable = value;
				encoded = "";
				step = 27;
				break;
			case 27:
				defaultType = value;
				encoded = "";
				step = 28;
				break;
			case 28:
				spec = value;
				encoded = "";
				step = 29;
				break;
			case 29:
				builtin = value;
				encoded = "";
				step = 30;
				break;
			case 30:
				xml = value;
				encoded = "";
				step = 31;
				break;
			case 31:
				prepared = value;
				encoded = "";
				step = 32;
				break;
			case 32:
				other = value;
				encoded = "";
				step = -1;
				break;
			default:
				target[index] = value;
				target = decoded;
				index = 1;
				encoded = "";
				step = 0;
				break;
			}
		}
		
		// The locals are copied into the static finals only after the loop ends, because each
		// final can be assigned only once.
		strings = decoded;
		typeCallable = callable;
		typeDefault = defaultType;
		typeSpec = spec;
		typeBuiltin = builtin;
		typeXml = xml;
		typePrepared = prepared;
		typeOther = other;
	}
}
