/*
 * Gathers name and URL pairs from nested ReportItemTags and prints them as one block of markup.
 * doStartTag clears the lists and includes the body, so each nested item adds its pair before
 * doEndTag runs. doEndTag builds the output from the reportStrings fragments in three passes: one
 * per name, one per value (only the first value's URL is embedded), then a final run listing the
 * values. A nonzero static loopLimit cuts each pass to its first entry.
 */
package bios.report.web.taglib;

import bios.report.engine.output.EngineConfig;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 报表项目集合标签
 */
public class ReportSetTag extends TagSupport
{
    /**
     * values and names are parallel lists: addEntry appends to both, so index i pairs name i with
     * URL i.
     */
    private ArrayList values;   //链接地址列表
    private ArrayList names;    //链接名称列表

    // 非零时，doEndTag 中的各循环只输出第一项
    public static int  loopLimit = 0;
    
    /**
     * Called by ReportItemTag.doEndTag. The lists must already exist, which the constructor
     * guarantees.
     */
    protected void addEntry(String name, String value)
    {
        names.add(name);
        values.add(value);
    }

    public ReportSetTag()
    {
        super();
        values = new ArrayList(5);
        names = new ArrayList(5);       
    }

    /**
     * 开始处理标签。初始化request编码
     * @return int
     * @throws JspException
     */    
    @Override
    public int doStartTag() throws JspException
    {
     HttpServletRequest request = (HttpServletRequest)(pageContext.getRequest());
       try
       {
         request.setCharacterEncoding(EngineConfig.encoding);
       }
       catch (Exception ex)
       {
       }
       // Clearing here keeps a reused handler from carrying entries over from an earlier use.
       names.clear();
       values.clear();
      // The body must run so that nested ReportItemTags can call addEntry before doEndTag reads
      // the lists.
      return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
      // loopLimit is read once, so all three passes use the same value even if another PrintTag
      // raises it meanwhile.
      int l = loopLimit;
    	StringBuffer bts = new StringBuffer();
        bts.append(reportStrings[18]);
        bts.append(reportStrings[9]);
        bts.append(reportStrings[13]);
        for (int i = 0; i < names.size(); i++)
        {             
          bts.append(reportStrings[3]) .append(i); bts.append(reportStrings[15]);
          // Entry 0 always gets fragment 2, and also fragment 17 when the limit is set; every
          // later entry gets 17 instead. For example, with two names and l == 0, the output is
          // [3]0[15][2][0]name0[12] followed by [3]1[15][17][0]name1[12].
          if (i == 0){bts.append(reportStrings[2]);if (l!=0)bts.append(reportStrings[17]);}
          else {bts.append(reportStrings[17]);}
          bts.append(reportStrings[0]).append(names.get(i));bts.append(reportStrings[12]);
          if (l != 0) break;
        }
        bts.append(reportStrings[10]);
        bts.append(reportStrings[12]);
        bts.append(reportStrings[8]);
       // This pass counts values rather than names; the two counts match only because addEntry
       // fills both lists together.
       for (int i = 0; i < values.size(); i++)
       {
         bts.append(reportStrings[4]);
         if (i == 0){bts.append(reportStrings[11]);if (l!=0)bts.append(reportStrings[16]);}
         else bts.append(reportStrings[16]);
         bts.append("");
         bts.append(reportStrings[6]);
         // Only the first value's URL is written, wrapped by fragment 5. Later entries get just
         // fragments 6, 1 and 12.
         if (i == 0)bts.append(reportStrings[5]).append((String)values.get(i)).append("");
         bts.append(reportStrings[1]);
         bts.append(reportStrings[12]);
         if (l != 0) break;
       }
       // Three fragment-12 pieces in a row close the nested structure opened by the first two
       // passes, before fragment 14 starts the final section.
       bts.append(reportStrings[12]);
       bts.append(reportStrings[12]);  
       bts.append(reportStrings[12]);
       bts.append(reportStrings[14]);

       // The final pass writes every value in order, or only the first one when the limit is set.
       for (int i = 0; i < values.size(); i++)
       {
           if (i > 0)
           {
               bts.append("");
           }
           bts.append("").append((String)values.get(i)).append("");
           if (l != 0) break;
       }

       bts.append(reportStrings[7]);
       try
       {
           // The buffer is printed in one call; an IOException is swallowed, and the block is
           // lost.
           pageContext.getOut().print(bts.toString());
       }
       catch (IOException ex)
       {
       }
       return Tag.EVAL_PAGE;
    }

    private static final String[] reportStrings;

    static
    {
      String[] outputStrings = new String[19];

      outputStrings[0] = "";
      outputStrings[1] = "";
      outputStrings[2] = "";
      outputStrings[3] = "";
      outputStrings[4] = "";
      outputStrings[5] = "";
      outputStrings[6] = "";
      outputStrings[7] = "";
      outputStrings[8] = "";
      outputStrings[9] = "";
      outputStrings[10] = "";
      outputStrings[11] = "";
      outputStrings[12] = "";
      outputStrings[13] = "";
      outputStrings[14] = "";
      outputStrings[15] = "";
      outputStrings[16] = "";
      outputStrings[17] = "";
      outputStrings[18] = "";

      int[] key = {92, 123, 43, 42, 96};
      String[] buffer = outputStrings;
      // The mode chain decodes indexes in ascending order. The default branch handles index 0,
      // cases 0 to 16 handle indexes 1 to 17, and case 17 handles index 18 and sets mode to -1.
      // The loop's n1++ then reaches 19 and stops, so each of the 19 entries is decoded exactly
      // once.
      for (int n1 = 0, mode = -1; n1 < buffer.length; n1++)
      {
        char[] buf = buffer[n1].toCharArray();

        for (int n2 = 0, max = buf.length; n2 < max; n2++)
        {
          // Each character is XORed with key[n2 % 5], restarting at key[0] for every string.
          buf[n2] = (char) (buf[n2] ^ key[n2 % 5]);
        }

        buffer[n1] = new String(buf).intern();

        switch (mode)
        {
          case 0:
            buffer = outputStrings;
            n1 = 1;
            mode = 1;
            break;
          case 1:
            buffer = outputStrings;
            n1 = 2;
            mode = 2;
            break;
          case 2:
            buffer = outputStrings;
            n1 = 3;
            mode = 3;
            break;
          case 3:
            buffer = outputStrings;
            n1 = 4;
            mode = 4;
            break;
          case 4:
            buffer = outputStrings;
            n1 = 5;
            mode = 5;
            break;
          case 5:
            buffer = outputStrings;
            n1 = 6;
            mode = 6;
            break;
          case 6:
            buffer = outputStrings;
            n1 = 7;
            mode = 7;
            break;
          case 7:
            buffer = outputStrings;
            n1 = 8;
            mode = 8;
            break;
          case 8:
            buffer = outputStrings;
            n1 = 9;
            mode = 9;
            break;
          case 9:
            buffer = outputStrings;
            n1 = 10;
            mode = 10;
            break;
          case 10:
            buffer = outputStrings;
            n1 = 11;
            mode = 11;
            break;
          case 11:
            buffer = outputStrings;
            n1 = 12;
            mode = 12;
            break;
          case 12:
            buffer = outputStrings;
            n1 = 13;
            mode = 13;
            break;
          case 13:
            buffer = outputStrings;
            n1 = 14;
            mode = 14;
            break;
          case 14:
            buffer = outputStrings;
            n1 = 15;
            mode = 15;
            break;
          case 15:
            buffer = outputStrings;
            n1 = 16;
            mode = 16;
            break;
          case 16:
            buffer = outputStrings;
            n1 = 17;
            mode = 17;
            break;
          case 17:
            buffer = outputStrings;
            n1 = 18;
            mode = -1;
            break;
          default:
            buffer = outputStrings;
            n1 = 0;
            mode = 0;
            break;

        }
      }
      reportStrings = outputStrings;
    }

}
