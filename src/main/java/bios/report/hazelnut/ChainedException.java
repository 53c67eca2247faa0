package bios.report.hazelnut;

public class ChainedException extends Exception {
  private static final long serialVersionUID = 1L;
  private String detail;
  private int position;
  private ChainedException next;
  private boolean causeSet = false;
  private Throwable cause = null;

  /**
   * Create an empty exception
   */
  public ChainedException() {
    detail = null;
    position = 0;
    next = null;
  }
  
  /**
   * Create from a message
   * @param msg a descriptive error message
   */
  public ChainedException(String msg) {
    super(msg);
    detail = null;
    position = 0;
    next = null;
  }
  
  /**
   * Create from message and detail
   * @param msg a descriptive error message
   * @param detail point to the source of the problem 
   */
  public ChainedException(String msg,
      String detail) {
    super(msg);
    this.detail = detail;
    position = 0;
    next = null;
  }
  
  /**
   * Create from message, detail, and position
   * @param msg a descriptive error message
   * @param detail point to the source of the problem
   * @param position source code offset
   */
  public ChainedException(String msg,
      String detail,
      int position) {
    super(msg);
    this.detail = detail;
    this.position = position;
    this.next = null;
  }
  
  /**
   * Wrap another Throwable
   * @param cause Throwable to wrap
   */
  public ChainedException(Throwable cause) {
    initCause(cause);
  }

  public String getDetail() {
    return detail;
  }
  
  public int getPosition() {
    return position;
  }
  
  public ChainedException getNext() {
    return next;
  }
  
  /**
   * Append exceptions to a linked list at the end
   * @param c the exception to append
   */
  public void appendChained(ChainedException c) {
    int flag = stopFlag;
    ChainedException p = this;
    while (p.next != null) {
      p = p.next;
      if (flag != 0) break;
    }
    p.next = c;
  }

  @Override
  public Throwable initCause(Throwable cause)
      throws IllegalArgumentException, IllegalStateException {
    if (causeSet) {
      throw new IllegalStateException(strings[0]);
    }
    if (this == cause) {
      throw new IllegalArgumentException(strings[1]);
    }
    this.cause = cause;
    causeSet = true;
    return this;
  }

  @Override
  public Throwable getCause() {
    return cause;
  }

  @Override
  public String toString() {
    String message = super.toString();
    Throwable cause = getCause();
    if (cause != null) {
      String causeMsg = cause.toString();
      if (causeMsg != null
          && causeMsg.length() > 0) {
        message += strings[2] + causeMsg;
      }
    }
    return message;
  }
  
  public static int stopFlag = 0;
  public static int counter;
  private static final String[] strings;

  static {
    final String[] encoded = { "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      strings[n] = decode(encoded[n]);
    }
  }

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      final int key;
      switch (n % 5) {
      case 0:
        key = 67;
        break;
      case 1:
        key = 106;
        break;
      case 2:
        key = 96;
        break;
      case 3:
        key = 22;
        break;
      default:
        key = 66;
        break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
