/*
 * Singleton SWT drag-and-drop transfer type registered under one name. The static initializer
 * builds that name, creates the only instance, and then registers the name with SWT to get the
 * native type id that getTypeIds reports. The conversion methods do no work, so nativeToJava
 * always yields null and javaToNative leaves the transfer data untouched.
 */
package bios.report.hazelnut;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class SerializedDataTransfer extends ByteArrayTransfer {
   private static final SerializedDataTransfer INSTANCE;
   private static final String typeName;
   private static final int typeId;

   private SerializedDataTransfer() {
   }

   public static SerializedDataTransfer getInstance() {
      return INSTANCE;
   }

   @Override
   protected void javaToNative(Object object, TransferData transferData) {
   }

   @Override
   protected Object nativeToJava(TransferData transferData) {
      Object returnObj = null;
      return returnObj;
   }

   protected int[] getTypeIds() {
      return new int[]{typeId};
   }

   protected String[] getTypeNames() {
      return new String[]{typeName};
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      // XOR-decoded with a rotating five-value key.
      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 39;
            break;
         case 1:
            key = 33;
            break;
         case 2:
            key = 103;
            break;
         case 3:
            key = 118;
            break;
         default:
            key = 22;
         }

         chars[i] = (char)(c ^ key);
      }

      String decoded = (new String(chars)).intern();
      typeName = decoded;
      INSTANCE = new SerializedDataTransfer();
      // registerType has to run after typeName is assigned because it takes that name; getTypeIds
      // and getTypeNames then both report this single pair.
      typeId = registerType(typeName);
   }
}
