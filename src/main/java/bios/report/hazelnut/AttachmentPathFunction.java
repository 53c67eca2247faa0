/*
 * Builds a path string from an AttachFile argument: the upload directory, followed by the uploaded
 * file name when that name is not blank. When the upload name is blank, the client file name is
 * appended instead. The call throws EvalException when there is no argument, the first argument is
 * null, or its value is not an AttachFile. With the static flag non-zero, a present upload name is
 * followed by the client name as well, and Expression.enabled is toggled.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.AttachFile;

public class AttachmentPathFunction extends ScalarFunction
{
   
   public static int flag;

   /**
    * Two messages: 0 for a missing argument, 1 for a value that is not an AttachFile.
    */
   private static final String[] strings;
   // XOR-decodes the string table
   static
   {
      String as[] = new String[2];
      String ss[] = as;
      int byte0 = 0;
      Object obj = "";
      int byte1 = -1;
      do
      {
         String s = ((String) (obj));
         int i = byte1;
         char ac[] = s.toCharArray();
         int k = ac.length;
         char ac1[] = ac;
         for(int j = 0; (k = k) > j; j++)
         {
            char ac2[] = ac1;
            int l = j;
            char c = ac2[l];
            int i1;
            switch(j % 5)
            {
               default:
                  i1 = 89;break;

               case 0: // '\0'
                  i1 = 59;break;

               case 1: // '\001'
                  i1 = 13;break;

               case 2: // '\002'
                  i1 = 31;break;

               case 3: // '\003'
                  i1 = 73;break;
            }
            ac2[l] = (char)(c ^ i1);
         }

         obj = (new String(ac1)).intern();
         int j = k;
         switch(i)
         {
            default:
               ss[byte0] = ((String) (obj));
               ss = as;
               byte0 = 1;
               obj = "";
               byte1 = 0;
               continue;

            case 0: // '\0'
               ss[byte0] = ((String) (obj));
               break;
         }
         break;
      } while(true);
      strings = as;
   }

   public AttachmentPathFunction()
   {
   }

   
   @Override
   public Object calculate()
   {
      // The static flag is copied once, so the whole call works from one value.
      int FLAG = flag;
      try
      {
         if(params.size() == 0)
            throw new EvalException(strings[0]);
         }
      catch(EvalException ae)
      {
         throw ae;
      }
      // Only the first argument is used; any further arguments are ignored.
      Argument argument = (Argument)params.get(0);
      if(argument != null)
      {
         Object obj = argument.getValue();
         try
         {
            if(!(obj instanceof AttachFile))
               throw new EvalException(strings[1]);
         }
         catch(EvalException ae)
         {
            throw ae;
         }
         AttachFile attachfile = (AttachFile)obj;
         // Parts are joined with no separator, so a separator appears only if the directory ends
         // in one: "up/" and "a.pdf" give "up/a.pdf".
         String s = (new StringBuffer(String.valueOf(attachfile.getUpDir()))).append("").toString();
         try
         {
            // Because of trim, a name of only spaces counts as absent and falls through to the
            // client file name.
            if(attachfile.getUpFileName() != null && attachfile.getUpFileName().trim().length() > 0)
            {
               s = (new StringBuffer(String.valueOf(s))).append(attachfile.getUpFileName()).toString();
               try
               {
                  if(FLAG == 0)
                     return s;
               }
               catch(EvalException ae)
               {
                  throw ae;
               }
               Expression.enabled = !Expression.enabled;
            }
         }
         catch(EvalException ae)
         {
            throw ae;
         }
         // Reached when the upload name is null or blank, or when FLAG is non-zero; the client
         // name is appended to whatever s holds at that point.
         s = (new StringBuffer(String.valueOf(s))).append(attachfile.getClientFileName()).toString();
         return s;
      } else
      {
         // A null first argument gets the same message as an empty argument list.
         throw new EvalException(strings[0]);
      }
   }

   @Override
   protected boolean canOptimized()
   {
      return false;
   }
}
