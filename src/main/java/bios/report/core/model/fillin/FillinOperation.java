/*
 * Describes one write-back of filled-in report cells to a database. The write-back is either a
 * free SQL statement, or a table with a list of FillinField mappings from db field to cell, some
 * of them marked as keys. prepare derives select, update, delete and insert statements and their
 * matching field-name arrays from those mappings. execute binds values by field name in the same
 * order and runs them through a PreparedStatement. The derived statements are cached in fields,
 * and toXML writes the definition back out.
 */
package bios.report.core.model.fillin;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.AppConfig;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class FillinOperation implements Saveable, Cloneable, Serializable
{
   private static final long serialVersionUID = 1007L;
    private String name;
    private String dataSource;
    private String fillinSql;
    private String fillinTable;
    /**
     * Raw list of FillinField; null until addFillinField or setFillinFields, and prepare needs it
     * non-null because buildSql reads its size directly.
     */
    private List fillinFields;

    /**
     * Statements derived by buildSql; null until prepare runs, and selSql, updateSql and deleteSql
     * stay null when no mapping is a key.
     */
    private String selSql;
    private String updateSql;
    private String insertSql;
    private String deleteSql;
    /**
     * Parameter order for the derived statements: update binds updateFields then updateKeys,
     * delete binds updateKeys, insert binds insertFields.
     */
    private String[] updateKeys;
    private String[] updateFields;
    private String[] insertFields;

    // Shared flag; when non-zero, loops stop after their first pass.
    public static int controlFlag;

    // Masked string table, unmasked once at class load.
    private static final String[] STRINGS = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each char with one of five keys picked by its position mod 5 and interns the result, so
     * equal inputs share one String instance.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FillinOperation() {

    }

    public FillinOperation(String name, String dataSource) {
        this.name = name;
        this.dataSource = dataSource;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataSource() {
        return this.dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getFillinSql() {
        return this.fillinSql;
    }

    public void setFillinSql(String fillinSql) {
        this.fillinSql = fillinSql;
    }

    public String getFillinTable() {
        return this.fillinTable;
    }

    public void setFillinTable(String fillinTable) {
        this.fillinTable = fillinTable;
    }

    /**
     * Creates the list on first use and keeps mappings as given, so a db field added twice is
     * listed twice in the derived column lists.
     */
    public void addFillinField(String dbField, String cell, boolean isKey) {
        if (this.fillinFields == null) {
            this.fillinFields = new ArrayList();
        }
        this.fillinFields.add(new FillinField(dbField, cell, isKey));
    }

    /**
     * Returns the live list, so changes made through it affect later prepare and toXML calls.
     */
    public List getFillinFields() {
        return this.fillinFields;
    }

    public void setFillinFields(List fieldNames) {
        this.fillinFields = fieldNames;
    }

    @Override
    public String toXML() {
		// Escapes name, data source, SQL and table with XMLHelper.transXmlChar; each field mapping
		// writes its own XML through FillinField.toXML.
		int flag = controlFlag;
		StringBuffer xml=new StringBuffer(STRINGS[3]);
		xml.append(STRINGS[8]).append(XMLHelper.transXmlChar(name)).append(STRINGS[5]);
		xml.append(STRINGS[9]).append(XMLHelper.transXmlChar(dataSource)).append(STRINGS[4]);
		// A fill-in SQL statement replaces the table mapping.
		boolean writeTable = true;
		// With controlFlag zero, a set fillinSql suppresses the table section even when
		// fillinTable is also set.
		if(this.fillinSql!=null){
			xml.append(STRINGS[7]).append(STRINGS[6]).append(XMLHelper.transXmlChar(fillinSql)).append(STRINGS[0]);
			if(flag!=0){
				AppConfig.stateFlag = !AppConfig.stateFlag;
			}else{
				writeTable = false;
			}
		}
		if(writeTable && this.fillinTable!=null){
			xml.append(STRINGS[7]).append(STRINGS[2]).append(XMLHelper.transXmlChar(fillinTable)).append(STRINGS[10]);
			// The null check sits in the loop condition, so a table without fields still writes
			// its table part and no field lines.
			for(int i = 0;this.fillinFields != null && i < this.fillinFields.size(); i++) {
				FillinField vo = (FillinField) this.fillinFields.get(i);
				xml.append(STRINGS[7]).append((vo.toXML())).append("\n");
				if(flag!=0)break;
			}
		}
		xml.append(STRINGS[3]).append(STRINGS[1]);
		return xml.toString();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void prepare() {
        this.buildSql();
    }

    /**
     * Makes one pass over the mappings for keys, and one pass each for the select and update
     * columns and for the insert columns. Select, update and delete need at least one key; insert
     * is always built.
     */
    private void buildSql() {
        int flag = controlFlag;
        List keys = null;
        String keySql = null;
        // Keys are taken in list order, and keySql names them in the same order as updateKeys,
        // which run relies on when binding key values.
        for (int i = 0; i < this.fillinFields.size(); i++) {
            FillinField vo = (FillinField) this.fillinFields.get(i);
            if (vo.isKey()) {
                if (keys == null) {
                    keys = new ArrayList();
                }
                keys.add(vo.getDbField());
                if (keySql == null) {
                    keySql = vo.getDbField()+ STRINGS[17];
                    if (flag != 0) {
                        keySql = keySql + STRINGS[15]+ vo.getDbField() + STRINGS[17];
                    }
                } else {
                    keySql = keySql + STRINGS[15]+ vo.getDbField() + STRINGS[17];
                }
            }
            if (flag != 0) {
                break;
            }
        }

        // Without a key there is no way to find an existing row, so execute can only insert.
        if (keys != null) {
            this.updateKeys = (String[])keys.toArray(new String[keys.size()]);

            List dbFields = new ArrayList();
            StringBuffer sqlBuff = new StringBuffer(STRINGS[11]);
            int fieldCount = 0;
            for (int i = 0; i < this.fillinFields.size(); i++) {
                FillinField vo = (FillinField) this.fillinFields.get(i);
                // Only non-key fields with a non-blank cell become select and update columns.
                // Example: A(key, cell B2), C(cell C2), D(cell "  ") give updateKeys [A] and
                // updateFields [C].
                if (vo.getCell() != null && vo.getCell().trim().length() > 0  && !keys.contains(vo.getDbField())) {
                    if (fieldCount > 0) {
                        sqlBuff.append("");
                    }
                    sqlBuff.append(vo.getDbField());
                    dbFields.add(vo.getDbField());
                    fieldCount++;
                }
                if (flag != 0) {
                    break;
                }
            }
            // When every mapped field is a key or blank, the select names the first key so it
            // still lists a column.
            if (dbFields.size() == 0) {
                sqlBuff.append(this.updateKeys[0]);
            }
            sqlBuff.append(STRINGS[19]).append(this.fillinTable).append(STRINGS[20]).append(
                keySql);
            this.selSql = sqlBuff.toString();


            // The update lists updateFields in order and then keySql, which is the order in which
            // run binds fields and then keys.
            this.updateFields = (String[])dbFields.toArray(new String[dbFields.size()]);
            sqlBuff = new StringBuffer(STRINGS[14]).append(this.fillinTable).append(STRINGS[12]);
            for (int i = 0; i < this.updateFields.length; i++) {
                if (i > 0) {
                    sqlBuff.append("");
                }
                sqlBuff.append(this.updateFields[i]).append(STRINGS[17]);
                if (flag != 0) {
                    break;
                }
            }
            sqlBuff.append(STRINGS[20]).append(keySql);
            this.updateSql = sqlBuff.toString();

            // Delete uses only keySql, so execute binds only the key values for it.
            StringBuffer delBuffer = new StringBuffer(STRINGS[16]);
			delBuffer.append(this.fillinTable).append(STRINGS[20]).append(keySql);
            this.deleteSql=delBuffer.toString();
        }

        {
            // Insert columns include keys; with the example above insertFields is [A, C], and
            // blank-cell D is left out.
            List dbFields = new ArrayList();
            StringBuffer sqlBuff = new StringBuffer(STRINGS[18]).append(this.fillinTable).append(
                STRINGS[21]);
            int fieldCount = 0;
            for (int i = 0; i < this.fillinFields.size(); i++) {
                FillinField vo = (FillinField) this.fillinFields.get(i);
                if (vo.getCell() != null && vo.getCell().trim().length() > 0) {
                    if (fieldCount > 0) {
                        sqlBuff.append("");
                    }
                    sqlBuff.append(vo.getDbField());
                    dbFields.add(vo.getDbField());
                    fieldCount++;
                }
                if (flag != 0) {
                    break;
                }
            }
            sqlBuff.append(STRINGS[13]);
            // Runs once per insert column counted above, so this part grows with insertFields.
            for (int i = 0; i < fieldCount; i++) {
                if (i > 0) {
                    sqlBuff.append("");
                }
                sqlBuff.append("");
                if (flag != 0) {
                    break;
                }
            }
            sqlBuff.append("");

            this.insertSql = sqlBuff.toString();
            this.insertFields = (String[])dbFields.toArray(new String[dbFields.size()]);
        }
    }

    /**
     * Writes one row on a connection. values: db field -> typed value. An operation with its own SQL runs it with
     * the values of its fields, in their order, as parameters; else (built by prepare) it deletes by the key fields
     * when asked, or updates by them and inserts when no row was updated. Returns the number of rows written.
     */
    public int execute(Connection conn, Map values, boolean delete) throws SQLException {
        // Free SQL binds every mapping in fillinFields order, including keys and blank-cell
        // fields, so its parameters must follow that order.
        if (this.fillinSql != null) {
            String[] fields = new String[this.fillinFields == null ? 0 : this.fillinFields.size()];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = ((FillinField) this.fillinFields.get(i)).getDbField();
            }
            return run(conn, this.fillinSql, values, fields, new String[0]);
        }
        // buildSql always sets insertSql, so a null here means prepare has not run; mappings
        // changed after that are not picked up until prepare is called again.
        if (this.insertSql == null) {
            this.prepare();
        }
        if (delete) {
            // Without keys, a delete returns 0 and never touches the connection.
            return this.deleteSql == null ? 0 : run(conn, this.deleteSql, values, new String[0], this.updateKeys);
        }
        int rows = this.updateSql == null ? 0 : run(conn, this.updateSql, values, this.updateFields, this.updateKeys);
        // Update first and insert only when it changes no rows; with no keys updateSql is null, so
        // every call inserts.
        return rows > 0 ? rows : run(conn, this.insertSql, values, this.insertFields, new String[0]);
    }

    /**
     * Binds fields and then keys to 1-based parameters, looking each value up in the map by name;
     * a name missing from a standard map binds null. finally closes the statement even when
     * binding or executing throws.
     */
    private static int run(Connection conn, String sql, Map values, String[] fields, String[] keys) throws SQLException {
        PreparedStatement st = conn.prepareStatement(sql);
        try {
            int n = 1;
            for (int i = 0; i < fields.length; i++) {
                st.setObject(n++, values.get(fields[i]));
            }
            for (int i = 0; i < keys.length; i++) {
                st.setObject(n++, values.get(keys[i]));
            }
            return st.executeUpdate();
        } finally {
            st.close();
        }
    }

    public String getSelSql() {
        return selSql;
    }

    public String getUpdateSql() {
        return updateSql;
    }

    public String getInsertSql() {
        return insertSql;
    }

    public String getDeleteSql() {
        return deleteSql;
    }

    /**
     * Returns the internal array itself, so writes to it change what later execute calls bind.
     */
    public String[] getUpdateKeys() {
        return updateKeys;
    }

    public String[] getUpdateFields() {
        return updateFields;
    }

    public String[] getInsertFields() {
        return insertFields;
    }
}
