/*
 * Serves report attachments over HTTP. GET requests either stream a cached or downscaled image,
 * forward to a page chosen by file type, pass print actions to a registered listener, return print
 * config text, or stream an attachment as a download. POST requests whose header matches the isXhr
 * check store a multipart upload as a temporary file on the attachment; other POSTs answer short
 * text queries such as random ids, expression results and upload status. Attachments are found by
 * id in the shared AttachmentRegistry, and openStream turns one into bytes for both the image path
 * and the download path. Upload state lives on the AttachFile itself: doPost writes its status,
 * temp file, client name and error, and a later status query reads them back.
 */
package bios.report.engine.output;

import bios.report.api.events.IPrintEventListener;
import bios.report.api.usermodel.ReportMark;
import bios.report.core.model.core.AttachFile;
import bios.report.core.model.utils.OutputVariables;
import bios.report.hazelnut.AttachmentRegistry;
import bios.report.hazelnut.ClassLoaderHolder;
import bios.report.hazelnut.ModelBinder;

import com.oreilly.servlet.MultipartRequest;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImageServlet extends HttpServlet {
    /**
     * Action names, each assigned once at the end of the static initializer from the actionNames
     * array. doGet compares its action parameter with the print, config and download names, and
     * doPost checks ACTION_PREFIX and the id and upload-status names.
     */
    public static final String PRINT_BEGIN_ACTION;
    public static final String PRINT_END_ACTION;
    public static final String PRINT_CONFIG_ACTION;
    public static final String SAVE_PRINT_CONFIG_ACTION;
    public static final String LOAD_PRINT_CONFIG_ACTION;
    public static final String DOWNLOAD_FILE_ACTION;
    /**
     * doPost answers only opeType values that start with this prefix; other values get no body.
     */
    public static final String ACTION_PREFIX;
    public static final String RANDOM_ID_ACTION;
    public static final String RANDOM_ID_RAW_ACTION;
    public static final String PRINT_STATUS_ACTION;
    public static final String UPLOAD_STATUS_ACTION;
    /**
     * Built on the first call to getBlankImage and then reused by every request that needs a
     * fallback image.
     */
    private static byte[] blankImageBytes;
    /**
     * Holds 60 entries read by fixed index throughout the class; the static initializer fills it,
     * so changing the order there shifts every lookup.
     */
    private static final String[] STRINGS;

    /**
     * Two modes, chosen by the action parameter. Without it, the response is image bytes or a
     * forward to a page. With it, print and config branches leave text that is written at the end
     * when non-null, and the download branch streams the file itself.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String cacheKey = null;
        String cacheSubKey = null;
        String action;
        AttachFile attachFile;
        int xSize;
        int ySize;
        byte[] retImage = null;
        String jspName;
        // The encoding must be set before the first getParameter call, or the container may
        // already have decoded the parameters with its default charset.
        request.setCharacterEncoding(EngineConfig.CHARSET);
        action = request.getParameter(STRINGS[40]);
        if (action == null) {
            cacheKey = request.getParameter(STRINGS[54]);
            cacheSubKey = request.getParameter(STRINGS[58]);
            // The cache is used only when both keys are present. With either key missing, the
            // attachment lookup runs instead; a cache miss returns null and ends in the blank
            // image.
            if (cacheKey != null && cacheSubKey != null) {
                retImage = (byte[]) EngineConfig.getInstance().getImageCache().get(cacheKey, cacheSubKey);
            } else {
                // An unknown or missing attachment id gives null here, which leads to the blank
                // image further down.
                attachFile = (AttachFile) AttachmentRegistry.getInstance().getAttachment(request.getParameter(STRINGS[8]));
                if (attachFile != null) {
                    xSize = attachFile.getCellSize()[0];      // width
                    ySize = attachFile.getCellSize()[1];      // height
                    // Only image attachments in a cell at least 30 wide and 48 high are rendered
                    // inline. An image in a smaller cell takes the else branch and is forwarded by
                    // file type like any other file.
                    if (attachFile.isImg() && xSize >= 30 && ySize >= 48) {
                        BufferedImage bi = null;
                        // openStream returns null when no source opens; bi then stays null and the
                        // blank image is sent.
                        InputStream is = openStream(attachFile);
                        if (is != null) {
                            try {   // 读取原始文件
                                // ImageIO.read returns null for a format it cannot read, which
                                // also ends in the blank image. A read exception is swallowed
                                // after the stream is closed.
                                bi = ImageIO.read(is);
                                is.close();
                            } catch (Exception e) {
                                try {
                                    is.close();
                                } catch (Exception e2) {
                                }
                            }
                        }
                        if (bi != null) {
                            int width = bi.getWidth();
                            int height = bi.getHeight();
                            // Shrinks only, never enlarges, and divides by the larger ratio so
                            // that both sides fit while keeping the aspect. Example: a 300x120
                            // image in a 100x60 cell gives ratios 3 and 2; dividing by 3 gives
                            // 100x40.
                            if (width > xSize || height > ySize) {
                                float scale = (float) width / xSize;
                                float scale2 = (float) height / ySize;
                                float scale3 = Math.max(scale, scale2);
                                int width2 = Math.round(width / scale3);
                                int height2 = Math.round(height / scale3);
                                // Type 2 is BufferedImage.TYPE_INT_ARGB, so the alpha channel
                                // survives the resize.
                                BufferedImage resized = new BufferedImage(width2, height2, 2);
                                Graphics2D g = resized.createGraphics();
                                // Draws the whole source rectangle into the smaller target
                                // rectangle, which performs the scaling.
                                g.drawImage(bi, 0, 0, width2, height2, 0, 0, width, height, null);
                                g.dispose();
                                bi = resized;
                            }
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The image is re-encoded in format STRINGS[42] whatever its source
                            // format. An IOException from the write is not caught and leaves
                            // doGet.
                            ImageIO.write(bi, STRINGS[42], bos);
                            retImage = bos.toByteArray();
                        }
                    } else {
                        // A non-inline attachment is forwarded only when its client filename is
                        // known; a null name falls through to the blank image.
                        String filename = attachFile.getClientFileName();
                        if (filename != null) {
                            String jspName2 = AttachFile.getFileType(filename);
                            // Each branch maps a group of file types from getFileType to one page
                            // name. Every branch also requires ALTERNATE_FLOW to be false, so when
                            // it is true every type gets STRINGS[19].
                            if ((STRINGS[59].equals(jspName2) || (STRINGS[47].equals(jspName2))) && !EngineConfig.ALTERNATE_FLOW) {
                                jspName = STRINGS[22];
                            } else if ((STRINGS[31].equals(jspName2) || STRINGS[38].equals(jspName2)) && !EngineConfig.ALTERNATE_FLOW) {
                                jspName = STRINGS[28];
                            } else if ((STRINGS[30].equals(jspName2) || STRINGS[48].equals(jspName2)) && !EngineConfig.ALTERNATE_FLOW) {
                                jspName = STRINGS[24];
                            } else if (STRINGS[50].equals(jspName2) && !EngineConfig.ALTERNATE_FLOW) {
                                jspName = STRINGS[43];
                            } else if ((STRINGS[23].equals(jspName2) || STRINGS[32].equals(jspName2) || STRINGS[39].equals(jspName2)) && !EngineConfig.ALTERNATE_FLOW) {
                                jspName = STRINGS[46];
                            } else if ((STRINGS[53].equals(jspName2) || STRINGS[29].equals(jspName2)) && !EngineConfig.ALTERNATE_FLOW) {
                                jspName = STRINGS[36];
                            } else if ((STRINGS[21].equals(jspName2) || STRINGS[33].equals(jspName2) || STRINGS[20].equals(jspName2)) && !EngineConfig.ALTERNATE_FLOW) {
                                jspName = STRINGS[27];
                            } else {
                                jspName = STRINGS[19];
                            }
                            response.setContentType(STRINGS[57]);
                            // The forward hands the response to the page at RESOURCE_PATH +
                            // STRINGS[51] + jspName. The return keeps this method from writing to
                            // the response afterwards.
                            getServletContext().getRequestDispatcher(EngineConfig.RESOURCE_PATH + STRINGS[51] + jspName).forward(request, response);
                            return;
                        }
                    }
                }
            }
            // Every miss ends here: no cache entry, no attachment, an unreadable image, or a null
            // client filename.
            if (retImage == null) {
                retImage = getBlankImage();
            }
            response.setContentType(STRINGS[57]);
            ServletOutputStream os = response.getOutputStream();
            os.write(retImage);
            os.flush();
            os.close();
            // When ALTERNATE_FLOW is true, execution continues with action still null. No branch
            // below matches null, so text stays null and nothing more is written.
            if (!EngineConfig.ALTERNATE_FLOW) {
                return;
            }
        }
        String text = null;
        // The four listener actions share one ReportMark built from the same parameters and differ
        // only in which listener method they call.
        if (PRINT_BEGIN_ACTION.equals(action) || PRINT_END_ACTION.equals(action) || SAVE_PRINT_CONFIG_ACTION.equals(action) || LOAD_PRINT_CONFIG_ACTION.equals(action)) {
            IPrintEventListener printLis = ClassLoaderHolder.getPrintEventListener();
            // With no registered listener, text stays null and the response has no body.
            if (printLis != null) {
                cacheKey = request.getParameter(STRINGS[54]);
                cacheSubKey = request.getParameter(STRINGS[56]);
                String userPrintrc = request.getParameter(STRINGS[49]);
                // 61 is the character code of '='. The subkey and the user print config are kept
                // only if they contain '='; otherwise null goes into the ReportMark.
                if (cacheSubKey != null && cacheSubKey.indexOf(61) < 0) {
                    cacheSubKey = null;
                }
                if (userPrintrc != null && userPrintrc.indexOf(61) < 0) {
                    userPrintrc = null;
                }
                ReportMark reportMark = new ReportMark(cacheKey, cacheSubKey, userPrintrc);
                if (PRINT_BEGIN_ACTION.equals(action)) {
                    cacheKey = printLis.onPrintBegin(reportMark, request);
                    text = cacheKey;
                } else if (PRINT_END_ACTION.equals(action)) {
                    cacheKey = printLis.onPrintEnd(reportMark, request, request.getParameter(STRINGS[26]));
                    text = cacheKey;
                } else if (SAVE_PRINT_CONFIG_ACTION.equals(action)) {
                    cacheKey = printLis.saveUserPrintConfig(reportMark, request.getParameter(STRINGS[37]), request);
                    text = cacheKey;
                } else if (LOAD_PRINT_CONFIG_ACTION.equals(action)) {
                    cacheKey = printLis.loadUserPrintConfig(reportMark, request);
                    text = cacheKey;
                }
                // An empty listener result is replaced by STRINGS[55], while null stays null and
                // suppresses the body. Example: if onPrintEnd returns "", the client receives
                // STRINGS[55].
                text = (text == null || text.length() != 0) ? text : STRINGS[55];
            }
        } else if (PRINT_CONFIG_ACTION.equals(action)) {
            // Looks up print config by the STRINGS[25] parameter; a null result means no body is
            // sent.
            cacheKey = request.getParameter(STRINGS[25]);
            text = EngineConfig.getInstance().getPrintConfig(cacheKey);
        } else if (DOWNLOAD_FILE_ACTION.equals(action)) {
            String attachId = request.getParameter(STRINGS[8]);
            AttachFile attachFile2 = (AttachFile) AttachmentRegistry.getInstance().getAttachment(attachId);
            if (attachFile2 != null) {
                InputStream is2 = openStream(attachFile2);
                if (is2 != null) {
                    try {
                        // Transcodes the client name: its bytes in charset STRINGS[35] are read
                        // back as charset STRINGS[34]. A null client name throws inside the try,
                        // which closes the input and sends nothing.
                        String filename2 = new String(attachFile2.getClientFileName().getBytes(STRINGS[35]), STRINGS[34]);
                        response.addHeader(STRINGS[52], STRINGS[44] + filename2);
                        response.setContentType(STRINGS[41]);
                        ServletOutputStream os2 = response.getOutputStream();
                        // Copies in 1024-byte chunks until read returns -1. When ALTERNATE_FLOW is
                        // true, only the first chunk is copied.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int offSet = is2.read(buffer);
                            if (offSet == -1) {
                                break;
                            }
                            os2.write(buffer, 0, offSet);
                            if (EngineConfig.ALTERNATE_FLOW) {
                                break;
                            }
                        }
                        os2.flush();
                        is2.close();
                        os2.close();
                    } catch (Exception e3) {
                        is2.close();
                    }
                }
            }
        }
        if (text != null) {
            // Single exit for the print and config branches: the content type is STRINGS[45]
            // followed by the engine charset.
            response.setContentType(STRINGS[45] + EngineConfig.CHARSET);
            PrintWriter out = response.getWriter();
            out.write(text);
            out.flush();
            out.close();
        }
    }

    /**
     * Tries sources in a fixed order: the temp file from an upload, then in-memory bytes, then
     * downFile. Returns null when none opens. The caller owns the returned stream and must close
     * it.
     */
    private InputStream openStream(AttachFile attachFile) {
        // The temp file is tried first, so a new upload is shown in place of any earlier download
        // data.
        if (attachFile.getTmpFile() != null) {
            try {
                return new BufferedInputStream(new FileInputStream(attachFile.getTmpFile()));
            } catch (Exception e) {
                // If the temp file fails to open and ALTERNATE_FLOW is false, the method gives up
                // without trying the other sources.
                if (!EngineConfig.ALTERNATE_FLOW) {
                    return null;
                }
            }
        }
        byte[] bs = attachFile.getDownFileData();
        if (bs != null) {
            return new ByteArrayInputStream(bs);
        } else if (attachFile.getDownFile() != null) {
            try {
                // A relative path is resolved through the servlet context, whose
                // getResourceAsStream returns null for a missing resource. An absolute path is
                // opened directly from the filesystem.
                if (attachFile.isDownPathRelative()) {
                    String db = attachFile.getDownFile();
                    if (!db.startsWith("")) {
                        db = "" + db;
                    }
                    return getServletContext().getResourceAsStream(db);
                } else {
                    return new BufferedInputStream(new FileInputStream(attachFile.getDownFile()));
                }
            } catch (Exception e2) {
            }
        }
        // Also reached when opening downFile throws, since that exception is swallowed.
        return null;
    }

    private byte[] readAllBytes(InputStream is) {
        if (is != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] bs = new byte[1024];
                while (true) {
                    int offSet = is.read(bs);
                    if (offSet != -1) {
                        baos.write(bs, 0, offSet);
                        if (!EngineConfig.ALTERNATE_FLOW) {
                            continue;
                        }
                    }
                    baos.flush();
                    byte[] ret = baos.toByteArray();
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                    return ret;
                }
            } catch (Exception e2) {
                try {
                    is.close();
                } catch (Exception e3) {
                }
            } catch (Throwable th) {
                try {
                    is.close();
                } catch (Exception e4) {
                }
                throw th;
            }
        }
        return null;
    }

    /**
     * Requests that pass the header check are uploads handled first. Other requests fall to the
     * opeType handling below, as do uploads when ALTERNATE_FLOW is true.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        AttachmentRegistry attachmentRegistry;
        AttachFile attachFile;
        String header = request.getHeader(STRINGS[18]);
        // isXhr is true when header STRINGS[18] is present and starts with STRINGS[14].
        boolean isXhr = header != null && header.startsWith(STRINGS[14]);
        if (isXhr) {
            // The content type is set before anything else, so every early return below still
            // leaves a typed, empty response.
            response.setContentType(STRINGS[15] + EngineConfig.CHARSET);
            attachmentRegistry = AttachmentRegistry.getInstance();
            attachFile = (AttachFile) attachmentRegistry.getAttachment(request.getParameter(STRINGS[8]));
            if (attachFile == null) {
                return;
            }
            // Status 1 is set below while the parse runs, so another post for the same attachment
            // during that time returns without touching it.
            if (attachFile.getUpStatus() == 1) {
                return;
            }
            // Deletes the previous temp file before the new upload, so an attachment holds at most
            // one temp file. A failed delete is ignored, but the reference is still dropped.
            if (attachFile.getTmpFile() != null) {
                try {
                    attachFile.getTmpFile().delete();
                } catch (Exception e) {
                }
                attachFile.setTmpFile(null);
            }
            // Marks the upload as running and clears the old error before parsing, so status
            // queries see fresh state.
            attachFile.setUpStatus(1);
            attachFile.setErrorInfo(null);
            String uploadDir = getServletContext().getRealPath(STRINGS[16]);
            File file = new File(uploadDir);
            // Creates the upload directory under the path that STRINGS[16] resolves to, when it
            // does not yet exist.
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            // The limit is in kilobytes and defaults to 5120; a maxSize that fails to parse keeps
            // the default. Example: "200" gives 204800 bytes, and the default gives 5242880.
            int maxSize = 5120;
            if (attachFile.getMaxSize() != null) {
                try {
                    maxSize = Integer.parseInt(attachFile.getMaxSize());
                } catch (Exception e2) {
                }
            }
            int maxByteSize = maxSize * 1024;
            ImageFileRenamePolicy policy = new ImageFileRenamePolicy(this);
            try {
                // The MultipartRequest constructor parses the whole body and writes the files into
                // uploadDir, naming them through the rename policy. It throws when the size limit
                // is exceeded.
                MultipartRequest mqt = new MultipartRequest(request, uploadDir, maxByteSize, EngineConfig.CHARSET, policy);
                Enumeration files = mqt.getFileNames();
                while (files.hasMoreElements()) {
                    String key = (String) files.nextElement();
                    // Only the file field named STRINGS[12] is stored; other fields are skipped.
                    if (STRINGS[12].equals(key)) {
                        File file2 = mqt.getFile(key);
                        if (file2 == null) {
                            break;
                        }
                        // The file is also marked for deletion at JVM exit. Status 0 means the
                        // upload succeeded, with the client name recorded.
                        file2.deleteOnExit();
                        attachFile.setTmpFile(file2);
                        attachFile.setClientFileName(mqt.getOriginalFileName(key));
                        attachFile.setUpStatus(0);
                        if (!EngineConfig.ALTERNATE_FLOW) {
                            break;
                        }
                    }
                    if (EngineConfig.ALTERNATE_FLOW) {
                        break;
                    }
                }
            } catch (Exception ex) {
                // Any failure sets status -2. A message starting with STRINGS[11] is rebuilt
                // around the kilobyte limit; for example, with the default it becomes STRINGS[1] +
                // 5120 + STRINGS[4]. A null message becomes STRINGS[3].
                attachFile.setUpStatus(-2);
                String errorInfo = ex.getMessage();
                if (errorInfo != null && !EngineConfig.ALTERNATE_FLOW) {
                    if (errorInfo.startsWith(STRINGS[11])) {
                        attachFile.setErrorInfo(STRINGS[1] + maxSize + STRINGS[4]);
                    } else {
                        attachFile.setErrorInfo(errorInfo);
                    }
                } else {
                    attachFile.setErrorInfo(STRINGS[3]);
                }
            }
            // When ALTERNATE_FLOW is false, the upload path ends here with an empty body.
            if (!EngineConfig.ALTERNATE_FLOW) {
                return;
            }
        }
        // The encoding is set before opeType is read, for the same reason as in doGet.
        request.setCharacterEncoding(STRINGS[6]);
        String opeType = request.getParameter(STRINGS[17]);
        String outputStr;
        if (opeType != null && opeType.startsWith(ACTION_PREFIX)) {
            // After the prefix check, the first two characters are dropped before the action name
            // is compared.
            opeType = opeType.substring(2);
            outputStr = "";
            // Both id actions build 20 random UUID strings, each wrapped in symbol with symbol
            // between them. RANDOM_ID_ACTION sets reverseId and keeps each UUID as generated; the
            // raw action first passes each one through replaceAll.
            if (RANDOM_ID_ACTION.equals(opeType) || RANDOM_ID_RAW_ACTION.equals(opeType)) {
                boolean reverseId = RANDOM_ID_ACTION.equals(opeType);
                StringBuffer idBuffer = new StringBuffer();
                String symbol = "";
                idBuffer.append(symbol);
                for (int x = 0; x < 20; x++) {
                    if (x > 0) {
                        idBuffer.append(symbol);
                    }
                    String tmp = UUID.randomUUID().toString();
                    if (!reverseId) {
                        tmp = tmp.replaceAll("", "");
                    }
                    idBuffer.append(symbol).append(tmp).append(symbol);
                    // When ALTERNATE_FLOW is true, only one UUID is produced.
                    if (EngineConfig.ALTERNATE_FLOW) {
                        break;
                    }
                }
                idBuffer.append(symbol);
                outputStr = idBuffer.toString();
            } else if (opeType.startsWith("")) {
                try {
                    outputStr = (String) ModelBinder.evaluateExpression(null, opeType.substring(1), 1);
                } catch (Exception e3) {
                }
            } else if (UPLOAD_STATUS_ACTION.equals(opeType)) {
                String attachId = request.getParameter(STRINGS[8]);
                // Status -1 means the attachment is unknown. The other values come from doPost: 1
                // while parsing, 0 after success, -2 after failure.
                int upStatus = -1;
                AttachFile attachFile2 = (AttachFile) AttachmentRegistry.getInstance().getAttachment(attachId);
                if (attachFile2 != null) {
                    upStatus = attachFile2.getUpStatus();
                    if (EngineConfig.ALTERNATE_FLOW) {
                        upStatus = -1;
                    }
                }
                StringBuffer stb = new StringBuffer();
                stb.append("");
                stb.append(STRINGS[7]).append(upStatus);
                // A negative status appends the JS-escaped error info, or STRINGS[10] when no
                // attachment exists. Status 1 appends nothing beyond the number.
                if (upStatus < 0) {
                    stb.append(STRINGS[13]);
                    if (attachFile2 != null) {
                        stb.append(OutputVariables.getJsVariable(attachFile2.getErrorInfo(), false));
                    } else {
                        stb.append(STRINGS[10]);
                    }
                } else if (upStatus == 0) {
                    // attachFile2 is non-null here, because upStatus leaves -1 only when the
                    // attachment was found.
                    stb.append(STRINGS[2]).append(OutputVariables.getJsVariable(attachFile2.getClientFileName(), false));
                    stb.append(STRINGS[5]).append(attachId).append("");
                }
                stb.append("");
                outputStr = stb.toString();
            }
            // One text response serves every prefixed opeType, with an empty body when no branch
            // matched.
            response.setContentType(STRINGS[9]);
            PrintWriter writer = response.getWriter();
            writer.write(outputStr);
            writer.flush();
            writer.close();
        }
    }

    /**
     * Builds a 1x1 ARGB image, whose single pixel starts fully transparent, encodes it as
     * STRINGS[0] on first use and caches the bytes. If encoding fails, a zero-length array is
     * cached instead, so later calls return it without retrying and doGet sends an empty body.
     */
    private byte[] getBlankImage() {
        if (blankImageBytes == null) {
            BufferedImage bufferedImage = new BufferedImage(1, 1, 2);
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            try {
                ImageIO.write(bufferedImage, STRINGS[0], bytearrayoutputstream);
                blankImageBytes = bytearrayoutputstream.toByteArray();
            } catch (Exception exception) {
                blankImageBytes = new byte[0];
            }
        }
        return blankImageBytes;
    }

    static {
        // Fills 60 strings and 11 action names in one loop. Each pass XORs the current literal's
        // characters with a key, interns the result, then stores it and picks the next slot
        // through the switch on i. The order runs from i = 59: actionNames[0..10], then
        // strings[0], then strings[1..59], for 71 passes in all.
        String[] strings = new String[60];
        // decoded action names, assigned to the constants once decoding is done
        String[] actionNames = new String[11];
        String STRING = "";
        int i = 59;
        // The labelled loop is left only through case 58, after strings[59] is stored.
        decode:
        while (true) {
            char[] STRING_CHARS = STRING.toCharArray();
            int length = STRING_CHARS.length;
            for (int charIndex = 0; length > charIndex; charIndex++) {
                int key;
                // The key depends on the character position modulo 5, so it repeats every five
                // characters. For example, positions 0 and 5 both use 127, and position 1 uses 20.
                switch (charIndex % 5) {
                    case 0:
                        key = 127;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 9;
                        break;
                }
                STRING_CHARS[charIndex] = (char) (STRING_CHARS[charIndex] ^ key);
            }
            // intern returns the canonical instance of the string; the dispatch code still
            // compares with equals.
            STRING = new String(STRING_CHARS).intern();
            // Each case sets the next value of i explicitly, so the visiting order is fixed by the
            // case bodies rather than by numeric order.
            switch (i) {
                case 0:
                    strings[1] = STRING;
                    STRING = "";
                    i = 1;
                    break;
                case 1:
                    strings[2] = STRING;
                    STRING = "";
                    i = 2;
                    break;
                case 2:
                    strings[3] = STRING;
                    STRING = "";
                    i = 3;
                    break;
                case 3:
                    strings[4] = STRING;
                    STRING = "";
                    i = 4;
                    break;
                case 4:
                    strings[5] = STRING;
                    STRING = "";
                    i = 5;
                    break;
                case 5:
                    strings[6] = STRING;
                    STRING = "";
                    i = 6;
                    break;
                case 6:
                    strings[7] = STRING;
                    STRING = "";
                    i = 7;
                    break;
                case 7:
                    strings[8] = STRING;
                    STRING = "";
                    i = 8;
                    break;
                case 8:
                    strings[9] = STRING;
                    STRING = "";
                    i = 9;
                    break;
                case 9:
                    strings[10] = STRING;
                    STRING = "";
                    i = 10;
                    break;
                case 10:
                    strings[11] = STRING;
                    STRING = "";
                    i = 11;
                    break;
                case 11:
                    strings[12] = STRING;
                    STRING = "";
                    i = 12;
                    break;
                case 12:
                    strings[13] = STRING;
                    STRING = "";
                    i = 13;
                    break;
                case 13:
                    strings[14] = STRING;
                    STRING = "";
                    i = 14;
                    break;
                case 14:
                    strings[15] = STRING;
                    STRING = "";
                    i = 15;
                    break;
                case 15:
                    strings[16] = STRING;
                    STRING = "";
                    i = 16;
                    break;
                case 16:
                    strings[17] = STRING;
                    STRING = "";
                    i = 17;
                    break;
                case 17:
                    strings[18] = STRING;
                    STRING = "";
                    i = 18;
                    break;
                case 18:
                    strings[19] = STRING;
                    STRING = "";
                    i = 19;
                    break;
                case 19:
                    strings[20] = STRING;
                    STRING = "";
                    i = 20;
                    break;
                case 20:
                    strings[21] = STRING;
                    STRING = "";
                    i = 21;
                    break;
                case 21:
                    strings[22] = STRING;
                    STRING = "";
                    i = 22;
                    break;
                case 22:
                    strings[23] = STRING;
                    STRING = "";
                    i = 23;
                    break;
                case 23:
                    strings[24] = STRING;
                    STRING = "";
                    i = 24;
                    break;
                case 24:
                    strings[25] = STRING;
                    STRING = "";
                    i = 25;
                    break;
                case 25:
                    strings[26] = STRING;
                    STRING = "";
                    i = 26;
                    break;
                case 26:
                    strings[27] = STRING;
                    STRING = "";
                    i = 27;
                    break;
                case 27:
                    strings[28] = STRING;
                    STRING = "";
                    i = 28;
                    break;
                case 28:
                    strings[29] = STRING;
                    STRING = "";
                    i = 29;
                    break;
                case 29:
                    strings[30] = STRING;
                    STRING = "";
                    i = 30;
                    break;
                case 30:
                    strings[31] = STRING;
                    STRING = "";
                    i = 31;
                    break;
                case 31:
                    strings[32] = STRING;
                    STRING = "";
                    i = 32;
                    break;
                case 32:
                    strings[33] = STRING;
                    STRING = "";
                    i = 33;
                    break;
                case 33:
                    strings[34] = STRING;
                    STRING = "";
                    i = 34;
                    break;
                case 34:
                    strings[35] = STRING;
                    STRING = "";
                    i = 35;
                    break;
                case 35:
                    strings[36] = STRING;
                    STRING = "";
                    i = 36;
                    break;
                case 36:
                    strings[37] = STRING;
                    STRING = "";
                    i = 37;
                    break;
                case 37:
                    strings[38] = STRING;
                    STRING = "";
                    i = 38;
                    break;
                case 38:
                    strings[39] = STRING;
                    STRING = "";
                    i = 39;
                    break;
                case 39:
                    strings[40] = STRING;
                    STRING = "";
                    i = 40;
                    break;
                case 40:
                    strings[41] = STRING;
                    STRING = "";
                    i = 41;
                    break;
                case 41:
                    strings[42] = STRING;
                    STRING = "";
                    i = 42;
                    break;
                case 42:
                    strings[43] = STRING;
                    STRING = "";
                    i = 43;
                    break;
                case 43:
                    strings[44] = STRING;
                    STRING = "";
                    i = 44;
                    break;
                case 44:
                    strings[45] = STRING;
                    STRING = "";
                    i = 45;
                    break;
                case 45:
                    strings[46] = STRING;
                    STRING = "";
                    i = 46;
                    break;
                case 46:
                    strings[47] = STRING;
                    STRING = "";
                    i = 47;
                    break;
                case 47:
                    strings[48] = STRING;
                    STRING = "";
                    i = 48;
                    break;
                case 48:
                    strings[49] = STRING;
                    STRING = "";
                    i = 49;
                    break;
                case 49:
                    strings[50] = STRING;
                    STRING = "";
                    i = 50;
                    break;
                case 50:
                    strings[51] = STRING;
                    STRING = "";
                    i = 51;
                    break;
                case 51:
                    strings[52] = STRING;
                    STRING = "";
                    i = 52;
                    break;
                case 52:
                    strings[53] = STRING;
                    STRING = "";
                    i = 53;
                    break;
                case 53:
                    strings[54] = STRING;
                    STRING = "";
                    i = 54;
                    break;
                case 54:
                    strings[55] = STRING;
                    STRING = "";
                    i = 55;
                    break;
                case 55:
                    strings[56] = STRING;
                    STRING = "";
                    i = 56;
                    break;
                case 56:
                    strings[57] = STRING;
                    STRING = "";
                    i = 57;
                    break;
                case 57:
                    strings[58] = STRING;
                    STRING = "";
                    i = 58;
                    break;
                case 58:
                    strings[59] = STRING;
                    break decode;
                case 59:
                    actionNames[0] = STRING;
                    STRING = "";
                    i = 60;
                    break;
                case 60:
                    actionNames[1] = STRING;
                    STRING = "";
                    i = 61;
                    break;
                case 61:
                    actionNames[2] = STRING;
                    STRING = "";
                    i = 62;
                    break;
                case 62:
                    actionNames[3] = STRING;
                    STRING = "";
                    i = 63;
                    break;
                case 63:
                    actionNames[4] = STRING;
                    STRING = "";
                    i = 64;
                    break;
                case 64:
                    actionNames[5] = STRING;
                    STRING = "";
                    i = 65;
                    break;
                case 65:
                    actionNames[6] = STRING;
                    STRING = "";
                    i = 66;
                    break;
                case 66:
                    actionNames[7] = STRING;
                    STRING = "";
                    i = 67;
                    break;
                case 67:
                    actionNames[8] = STRING;
                    STRING = "";
                    i = 68;
                    break;
                case 68:
                    actionNames[9] = STRING;
                    STRING = "";
                    i = 69;
                    break;
                case 69:
                    actionNames[10] = STRING;
                    STRING = "";
                    // -1 matches no case, so the next pass lands in default, which stores
                    // strings[0] and continues at case 0.
                    i = -1;
                    break;
                default:
                    strings[0] = STRING;
                    STRING = "";
                    i = 0;
            }
        }
        // The finals are assigned only after the loop. The actionNames index does not follow
        // declaration order: for example, index 0 becomes RANDOM_ID_ACTION and index 4 becomes
        // PRINT_BEGIN_ACTION.
        STRINGS = strings;
        RANDOM_ID_ACTION = actionNames[0];
        SAVE_PRINT_CONFIG_ACTION = actionNames[1];
        UPLOAD_STATUS_ACTION = actionNames[2];
        RANDOM_ID_RAW_ACTION = actionNames[3];
        PRINT_BEGIN_ACTION = actionNames[4];
        PRINT_END_ACTION = actionNames[5];
        PRINT_STATUS_ACTION = actionNames[6];
        ACTION_PREFIX = actionNames[7];
        LOAD_PRINT_CONFIG_ACTION = actionNames[8];
        DOWNLOAD_FILE_ACTION = actionNames[9];
        PRINT_CONFIG_ACTION = actionNames[10];
    }
}
