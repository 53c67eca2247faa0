/*
 * Holds the engine's settings as public static fields, plus one eagerly created instance that owns
 * the runtime session, a lazily built cache service and two inner helpers over that cache. The
 * static helpers encode and escape text with the configured encoding, for URLs, paths and HTML.
 * ImageCache and ReportCacheLog are inner classes, so each reads or clears entries through its
 * enclosing instance's getCacheService.
 */
package bios.report.engine.output;

import bios.report.api.utils.UserContext;
import bios.report.hazelnut.CacheService;
import bios.report.hazelnut.HashValueStore;
import bios.report.hazelnut.ReportSession;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 引擎的全局配置：字符集、servlet 与资源路径、标签的默认值，以及运行时的缓存和会话。
 * 路径由部署设定，默认为空。
 */
public class EngineConfig
{
  public static boolean altFlow;
  public static boolean ALTERNATE_FLOW;
  public static boolean useAlternateSettings;

  // 字符集
  public static String encoding = "UTF-8";
  /**
   * Both copy encoding when the class is initialized; assigning encoding later leaves them
   * unchanged.
   */
  public static String CHARSET = encoding;
  public static String encodingName = encoding;

  // servlet 与资源路径
  public static String servletPath = "";
  public static String resourcePath = "";
  public static String RESOURCE_PATH = "";
  public static String DEFAULT_CSS_PATH = "";
  public static String DEFAULT_JS_PATH = "";
  public static String CONTEXT_PATH = "";
  public static String ACTION_PATH = "";
  public static String ID_SUFFIX = "";
  public static String contextSuffix = "";
  public static String serverPrefix = "";
  public static String urlPrefix = "";

  // 标签属性的默认值
  public static String defaultWidth = "";
  public static String defaultHeight = "";
  public static String defaultRptWidth = "";
  public static String defaultRptHeight = "";
  public static String defaultToolbarDisplay = "";
  /**
   * Unlike the string defaults above, these two start as null, and the booleans below start as
   * false.
   */
  public static String defaultForwardUrl;
  public static String defaultErrorForward;
  public static boolean defaultFitWidth;
  public static boolean defaultGrabHeight;
  public static boolean defaultRfsCache;
  public static boolean defaultXlsButton;
  public static boolean defaultXls1Button;
  public static boolean defaultPdfButton;
  public static boolean defaultDocButton;
  public static boolean defaultPrintButton;
  public static boolean defaultOfflineButton;
  public static boolean defaultValidateButton;

  // 设计器预览服务器
  public static String engineTag;
  public static int preferenceValue;
  public static String serverHome;
  public static boolean serverRunning;
  public static String defaultOption;
  public static String activeOption;
  public static String projectRoot;

  /**
   * Created when the class is initialized, so getInstance never returns null and needs no locking.
   */
  private static final EngineConfig instance = new EngineConfig();

  private ReportSession session;
  private CacheService cacheService;
  private final ImageCache imageCache = new ImageCache();
  private final ReportCacheLog logger = new ReportCacheLog();

  private EngineConfig() {}

  public static EngineConfig getInstance()
  {
    return instance;
  }

  /** 当前请求的用户上下文；不在请求中时为 null */
  public static UserContext getCurrent()
  {
    return UserContext.getCurrentUserContext();
  }

  /** 在服务器中运行时的会话，否则为 null */
  public static ReportSession getContext()
  {
    // Stays null until setSession is called on the instance.
    return instance.session;
  }

  public void setSession(ReportSession session)
  {
    this.session = session;
  }

  public synchronized CacheService getCacheService()
  {
    // The method is synchronized, so concurrent first calls build a single store.
    if (this.cacheService == null)
    {
      // 缓存的默认段：空的段名都指向它；条目按数量淘汰，不按时间过期
      HashValueStore store = new HashValueStore();
      // Integer.MAX_VALUE / 1000 is 2147483 by integer division.
      store.addSection("", 0, Integer.MAX_VALUE / 1000, Integer.MAX_VALUE / 1000, false, null, 0, 0, null);
      this.cacheService = store;
    }
    return this.cacheService;
  }

  /** 页面生成时缓存的单元格图片，按报表路径和单元格取回 */
  public ImageCache getImageCache()
  {
    return this.imageCache;
  }

  public ReportCacheLog getLogger()
  {
    return this.logger;
  }

  /** 读取类路径中 RESOURCE_PATH 下的命名打印设置；没有时为 null */
  public String getPrintConfig(String name)
  {
    if (name == null) {
      return null;
    }
    // No separator is placed between RESOURCE_PATH and the name, so RESOURCE_PATH must carry its
    // own.
    InputStream in = EngineConfig.class.getClassLoader().getResourceAsStream(RESOURCE_PATH + name);
    if (in == null) {
      return null;
    }
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      // The loop stops when read returns 0 or -1.
      for (int count; (count = in.read(buffer)) > 0;) {
        out.write(buffer, 0, count);
      }
      in.close();
      // Decoded with the configured encoding, not the platform default.
      return new String(out.toByteArray(), encoding);
    }
    catch (Exception e)
    {
      // Any failure while reading or decoding is reported as null, the same as a missing resource.
      return null;
    }
  }

  public static String encode(String value)
  {
    if (value == null) {
      return null;
    }
    try
    {
      // URLEncoder writes a space as a plus sign.
      return URLEncoder.encode(value, encoding);
    }
    catch (UnsupportedEncodingException e)
    {
      // If the encoding is unsupported, the value comes back unencoded.
      return value;
    }
  }

  /** 按 URL 编码路径，保留路径分隔符 */
  public static String encodePath(String path)
  {
    if (path == null) {
      return null;
    }
    StringBuffer buffer = new StringBuffer(path.length() + 16);
    int start = 0;
    // Each segment before a slash is encoded on its own and the slash appended as is; a leading or
    // trailing slash produces an empty segment and is kept.
    for (int slash; (slash = path.indexOf('/', start)) >= 0; start = slash + 1) {
      buffer.append(encode(path.substring(start, slash))).append('/');
    }
    // 路径中的空格为 %20；路径本身的加号已编码为 %2B
    return buffer.append(encode(path.substring(start))).toString().replace("+", "%20");
  }

  /** 转义用于 html 属性值的文本 */
  public static String escape(String value)
  {
    // Escapes the single quote as well, so the text fits in an attribute quoted with either quote
    // sign.
    return escapeHtml(value).replace("'", "&#39;");
  }

  /** 转义用于 html 的文本；null 为空串 */
  public static String escapeHtml(String value)
  {
    if (value == null) {
      return "";
    }
    // Each input character is handled once, so an ampersand becomes &amp; and the entities added
    // are never escaped again.
    StringBuffer buffer = new StringBuffer(value.length() + 16);
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
      case '&':
        buffer.append("&amp;");
        break;
      case '<':
        buffer.append("&lt;");
        break;
      case '>':
        buffer.append("&gt;");
        break;
      case '"':
        buffer.append("&quot;");
        break;
      default:
        buffer.append(c);
      }
    }
    return buffer.toString();
  }

  public class ImageCache
  {
    /**
     * Looks the key and field up in the cache service, which is built on first use.
     */
    public Object get(String key, String field)
    {
      return getCacheService().findValue(key, field);
    }
  }

  /** 清除报表缓存：log 的参数为报表文件名，去掉该报表在缓存中的各项 */
  public class ReportCacheLog
  {
    public void log(String fileName)
    {
      getCacheService().removeEntries(fileName);
    }
  }
}
