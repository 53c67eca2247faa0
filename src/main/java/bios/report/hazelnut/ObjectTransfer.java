/*
 * Lets grid cells travel through SWT drag-and-drop or the clipboard as Java-serialized bytes under
 * one custom type, registered when the class loads. javaToNative copies a cell into a fresh cell
 * of matching class and type, serializes the copy and hands the bytes to ByteArrayTransfer, while
 * nativeToJava reads them back into an object. A single shared instance is reached through
 * getInstance.
 */
package bios.report.hazelnut;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class ObjectTransfer extends ByteArrayTransfer {

    /** 当前实例 */
	private final static ObjectTransfer INSTANCE = new ObjectTransfer();
    /** 传输类型名称 */
	private final static String typeName = new StringBuilder().append(decode("")).append(System.currentTimeMillis())
	        .append("").append(INSTANCE.hashCode()).toString();
    /** 传输类型ID */
	private final static int typeId = registerType(typeName);

	public static boolean transferEnabled;

	/**
	 * 创建传输对象的实例
	 */
	private ObjectTransfer() {
		super();
	}

	/* 解码混淆的字符串 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 7;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * 取得传输实例
	 */
	public static ObjectTransfer getInstance() {
		return INSTANCE;
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		// Objects that are not cells are ignored, so nothing is written for them.
		if (!(object instanceof GridCell)) {
			return;
		}
		try {
			GridCell cell = (GridCell) object;
			GridCell clone;
			// FillInCell is tested first so that subclass keeps its class in the copy, and any
			// other GridCell becomes a plain GridCell carrying the same type and properties.
			if (cell instanceof FillInCell) {
				clone = new FillInCell(cell.getType());
			} else {
				clone = new GridCell(cell.getType());
			}
			clone.setProps(cell.getProps()); // 复制单元格属性
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			ObjectOutputStream ois = new ObjectOutputStream(bais);
			ois.writeObject(clone);
			byte[] buffer = bais.toByteArray();
			bais.close();
			ois.close();
			super.javaToNative(buffer, transferData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object nativeToJava(TransferData transferData) {
		byte[] buffer = (byte[]) super.nativeToJava(transferData);

		if (buffer == null) {
			return null;
		}

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			ObjectInputStream ois = new ObjectInputStream(bais);
			return ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	protected int[] getTypeIds() {
		return new int[] { typeId };
	}

	protected String[] getTypeNames() {
		return new String[] { typeName };
	}
}
