/*
 * Holds the settings of a report cell attachment: the file offered for download and how it is
 * shown, and where an upload goes, which types and size it may have and whether uploading is
 * allowed. Fields are filled by the setters or by the XML constructor through ChartValueParser,
 * and toXML writes the persistent subset back, skipping null values and default flags. Runtime
 * upload state (status code, error text, temporary file, cached bytes, cell size, client file
 * name) lives in the same object but is never written to XML. Static helpers split paths into name
 * and suffix and test suffixes against the image type table.
 */
package bios.report.core.model.core;

import bios.report.core.model.Saveable;
import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.ChartValueParser;
import bios.report.hazelnut.LogUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 附件类
 */
public class AttachFile implements Saveable, Serializable {
    private static final long serialVersionUID = 1l;
    /**
     * Text table filled by the static block at the end of the class; its entries are the markup
     * pieces toXML appends, the warning logged on a parse failure and the value canUploadFile
     * compares against.
     */
    private static final String[] strings;
    /**
     * Suffixes accepted by isImageType, compared ignoring case; also filled by the static block.
     */
    private static final String[] imageTypes;

    /**
     * 下载文件的路径
     */
    private String downFile;
    /**
     * 下载文件的路径是否为相对路径
     */
    private boolean downPathRelative = true;

    /**
     * 下载文件的路径显示的字符串
     */
    private String downViewTxt;

    /**
     * 下载文件的文件名
     */
    private String downFileName;

    /**
     * 上传文件目录
     */
    private String upDir;
    /**
     * 上传文件路径是否为相对路径
     */
    private boolean upDirRelative = true;
    /**
     * 上传文件名
     */
    private String upFileName;
    /**
     * 上传文件允许的类型
     */
    private String upFileType;
    /**
     * 是否允许上传，如果为空表示允许
     */
    private String canUpload;
    /**
     * 最大上传文件大小
     */
    private String maxSize;
    /* 下载文件的内容，不写入XML */
    private byte[] downFileData;

    /* 表示文件已经过期 */
    public static final int EXPIRED = -1;
    /* 表示上传错误 */
    public static final int ERROR = -2;
    /* 表示无上传操作 */
    public static final int UP_NONE = 0;
    /* 表示进行上传操作 */
    public static final int UP_PROCEEDING = 1;

    /**
     * The four int constants above are the values this class defines for it; setUpStatus stores
     * any int without checking.
     */
    private int upStatus = UP_NONE;
    /* 上传错误时的错误信息 */
    private String errorInfo;

    /* 上传时缓存的临时文件 */
    private File tmpFile;

    /**
     * 单元格尺寸
     */
    private int[] cellSize;

    /**
     * 临时使用:客户端文件名
     */
    private String clientFileName;

    public AttachFile() {
        super();
    }

    /**
     * A null or empty string leaves every field at its default. Any exception from parsing or
     * filling is caught and logged as a warning, so this constructor never throws for bad XML, and
     * fields set before the failure keep their values.
     */
    public AttachFile(String xml) {
        if ((xml == null) || (xml.length() == 0)) {
            return;
        }
        try {
            ChartValueParser.fillObject(this, ChartValueParser.parseXml(xml));
        } catch (Exception e) {
            LogUtil.logWarning(strings[14], true);
        }
    }

    /**
     * Shallow copy: downFileData, cellSize and tmpFile are reference fields, so the copy shares
     * the same array and File objects with this instance, and changing an array element shows in
     * both.
     */
    public AttachFile copy() {
        AttachFile file = new AttachFile();
        file.downFile = downFile;
        file.downPathRelative = downPathRelative;
        file.downViewTxt = downViewTxt;
        file.downFileName = downFileName;
        file.upDir = upDir;
        file.upDirRelative = upDirRelative;
        file.upFileName = upFileName;
        file.upFileType = upFileType;
        file.canUpload = canUpload;
        file.maxSize = maxSize;
        file.downFileData = downFileData;
        file.upStatus = upStatus;
        file.errorInfo = errorInfo;
        file.tmpFile = tmpFile;
        file.cellSize = cellSize;
        file.clientFileName = clientFileName;
        return file;
    }

    /**
     * 返回下载文件的文件路径
     *
     * @return downFile
     */
    public String getDownFile() {
        return downFile;
    }

    /**
     * 设置要下载的文件路径
     *
     * @param downFile 要保存值
     */
    public void setDownFile(String downFile) {
        this.downFile = downFile;
    }

    /**
     * @return 返回 downPathRelative。
     */
    public boolean isDownPathRelative() {
        return downPathRelative;
    }

    /**
     * @param downPathRelative 要设置的 downPathRelative。
     */
    public void setDownPathRelative(boolean downPathRelative) {
        this.downPathRelative = downPathRelative;
    }

    /**
     * 返回下载文件的显示字符串
     *
     * @return downViewTxt
     */
    public String getDownViewTxt() {
        return downViewTxt;
    }

    /**
     * 设置要下载的文件显示的字符串
     *
     * @param downViewTxt 要保存值
     */
    public void setDownViewTxt(String downViewTxt) {
        this.downViewTxt = downViewTxt;
    }

    /**
     * 返回下载文件的文件名
     *
     * @return downFileName
     */
    public String getDownFileName() {
        return downFileName;
    }

    /**
     * 设置要下载的文件名
     *
     * @param downFileName 要保存值
     */
    public void setDownFileName(String downFileName) {
        this.downFileName = downFileName;
    }

    /**
     * 返回上传文件要存放的目录路径
     *
     * @return upDir
     */
    public String getUpDir() {
        return upDir;
    }

    /**
     * 设置上传文件的保存路径
     *
     * @param upDir 文件要保存的路径
     */
    public void setUpDir(String upDir) {
        this.upDir = upDir;
    }

    /**
     * @return 返回 upDirRelative。
     */
    public boolean isUpDirRelative() {
        return upDirRelative;
    }

    /**
     * @param upDirRelative 要设置的 upDirRelative。
     */
    public void setUpDirRelative(boolean upDirRelative) {
        this.upDirRelative = upDirRelative;
    }

    /**
     * 返回要上传文件的文件名
     *
     * @return upFileName
     */
    public String getUpFileName() {
        return upFileName;
    }

    /**
     * 设置上传文件的保存文件名称
     *
     * @param upFileName 上传文件保存的名称
     */
    public void setUpFileName(String upFileName) {
        this.upFileName = upFileName;
    }

    /**
     * 返回允许上传的文件类型列表
     *
     * @return 文件类型列表，为空时返回null
     */
    public ArrayList<String> getUpFileType() {
        return getUpFileType(false);
    }


    /**
     * 返回允许上传的文件类型列表
     *
     * @param splitChar 是否对每个类型再次拆分
     * @return 文件类型列表，为空时返回null
     */
    public ArrayList<String> getUpFileType(boolean splitChar) {
        boolean short_mode = DataControl.shortCircuit;

        // Entries come from upFileType, which setUpFileType has already lowercased. Each piece is
        // trimmed and blank pieces are dropped. With splitChar set, a piece is split again and its
        // parts are added in its place.
        ArrayList<String> list = new ArrayList<String>();
        if (upFileType != null) {
            String[] types = upFileType.split(""), typeA;
            for (String type : types) {
                type = type.trim();
                if (type.length() > 0) {
                    if (splitChar) {
                        typeA = type.split("");
                        for (String t : typeA) {
                            list.add(t);

                            if (short_mode) {
                                break;
                            }
                        }

                        if (short_mode) {
                            list.add(type);
                        }
                    } else {
                        list.add(type);
                    }
                }

                if (short_mode) {
                    break;
                }
            }
        }
        // An empty result becomes null, so callers must test for null rather than for an empty
        // list.
        if (list.size() == 0) {
            return null;
        }
        return list;
    }

    /**
     * 设置允许上传的文件类型
     *
     * @param upFileType 上传文件类型列表，保存为小写
     */
    public void setUpFileType(String upFileType) {
        // Lowercasing here means every list returned by getUpFileType holds lowercase entries;
        // null stays null, and toXML then leaves the type out.
        if (upFileType != null) {
            upFileType = upFileType.toLowerCase();
        }
        this.upFileType = upFileType;
    }

    /**
     * @return 返回 canUpload。
     */
    public String getCanUpload() {
        return canUpload;
    }

    /**
     * @param canUpload 要设置的 canUpload。
     */
    public void setCanUpload(String canUpload) {
        this.canUpload = canUpload;
    }

    /**
     * @return 返回 maxSize。
     */
    public String getMaxSize() {
        return maxSize;
    }

    /**
     * @param maxSize 要设置的 maxSize。
     */
    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 根据全路径获取文件名和后缀的静态方法
     *
     * @param filePath 全路径
     * @return 文件名和后缀，放入数组中
     */
    public static String[] getFileNameByFullpath(String filePath) {
        // Examples: "C:\\docs\\report.xlsx" gives {"report", "xlsx"}; "notes" gives {"notes",
        // null}; ".cfg" gives {null, "cfg"}; "name." gives {"name", null}; "dir/" and null give
        // {null, null}.
        String fileName = null, suffix = null, ret;
        if (filePath != null) {
            int index = filePath.lastIndexOf('/');
            int r_index = filePath.lastIndexOf('\\');
            // Taking the later of the two separators handles both slash styles; in "a/b\\c.txt"
            // the backslash wins and the name part is "c.txt".
            index = Math.max(index, r_index);

            // A separator as the last character leaves no file name, so ret stays null and both
            // results come back null.
            if ((index >= 0) && (index < filePath.length() - 1)) {
                // 包含文件名
                ret = filePath.substring(index + 1);
            } else if (index < 0) {
                // 文件名
                ret = filePath;
            } else {
                ret = null;
            }

            if (ret != null) {
                // Only the last dot splits name from suffix, so "a.tar.gz" gives name "a.tar" and
                // suffix "gz".
                index = ret.lastIndexOf('.');
                if (index >= 0) {
                    fileName = ret.substring(0, index);
                    suffix = ret.substring(index + 1);
                    if (fileName.length() == 0) {
                        fileName = null;
                    }
                    if (suffix.length() == 0) {
                        suffix = null;
                    }
                } else {
                    fileName = ret;
                }
            }
        }
        // The array always has two elements, name first and suffix second, and either one may be
        // null.
        return new String[]{fileName, suffix};
    }

    /**
     * 根据文件路径获取文件类型
     *
     * @param fileName 文件路径或者文件名
     * @return 文件类型
     */
    public static String getFileType(String fileName) {
        // Takes the text after the last dot without removing any directory part: "x/photo.PNG"
        // gives "PNG" with its case kept, a name with no dot gives null, and a trailing dot gives
        // an empty string.
        String filePostfix = null;
        if (fileName != null) {
            int index = fileName.lastIndexOf('.');
            if (index >= 0) {
                filePostfix = fileName.substring(index + 1);
            }
        }
        return filePostfix;
    }

    /**
     * 判断是否是图片类型文件
     *
     * @param fileType 文件类型
     * @return 是则返回真，否则返回假
     */
    public static boolean isImageType(String fileType) {
        boolean short_mode = DataControl.shortCircuit;

        // Null or blank input is never an image type, so isImg returns false when no client file
        // name is set.
        if ((fileType == null) || (fileType.trim().length() == 0)) {
            return false;
        }

        for (String type : imageTypes) {
            if (type.equalsIgnoreCase(fileType)) {
                return true;
            }

            if (short_mode) {
                break;
            }
        }
        return false;
    }

    /**
     * 把附件文件实例保存成XML内容
     *
     * @return XML内容
     */
    @Override
    public String toXML() {
        // Writes a download section and then an upload section, each closed by the same
        // strings[11] element. A string field appears only when it is non-null, and each relative
        // flag only when it is false, so the default true is left implicit. Both sections reuse
        // strings[10] for their file name and strings[6] for their relative flag. Values go
        // through XMLHelper.transXmlChar before being appended.
        StringBuffer sb = new StringBuffer();
        sb.append(strings[2]);

        sb.append(strings[7]);
        if (downFile != null) {
            sb.append(strings[9]).append(XMLHelper.transXmlChar(downFile)).append("");
        }
        if (!downPathRelative) {
            sb.append(strings[6])
                    .append("").append("");
        }
        if (downViewTxt != null) {
            sb.append(strings[5]).
                    append(XMLHelper.transXmlChar(downViewTxt)).append("");
        }
        if (downFileName != null) {
            sb.append(strings[10]).
                    append(XMLHelper.transXmlChar(downFileName)).append("");
        }
        sb.append(strings[11]);

        sb.append(strings[12]);
        if (upDir != null) {
            sb.append(strings[4]).append(XMLHelper.transXmlChar(upDir)).append("");
        }
        if (!upDirRelative) {
            sb.append(strings[6]).append("").append("");
        }
        if (upFileName != null) {
            sb.append(strings[10]).
                    append(XMLHelper.transXmlChar(upFileName)).append("");
        }
        if (upFileType != null) {
            sb.append(strings[3]).
                    append(XMLHelper.transXmlChar(upFileType)).append("");
        }

        if (canUpload != null) {
            sb.append(strings[1]).
                    append(XMLHelper.transXmlChar(canUpload)).append("");
        }
        if (maxSize != null) {
            sb.append(strings[8]).
                    append(XMLHelper.transXmlChar(maxSize)).append("");
        }
        sb.append(strings[11]);
        sb.append(strings[0]);
        return sb.toString();
    }

    public boolean canUploadFile() {
        // A null canUpload means uploading is allowed; any other value allows it only when it
        // equals the table entry, ignoring case.
        return (canUpload == null)
                || (strings[13].equalsIgnoreCase(canUpload));
    }

    /**
     * 判断文件是否是图片
     *
     * @return 图片则返回真，否则返回假
     */
    public boolean isImg() {
        // The decision rests on clientFileName, the name the client sent, not on downFileName or
        // upFileName; set it before calling.
        return isImageType(getFileType(clientFileName));
    }

    /**
     * @return 返回 downFileData。
     */
    public byte[] getDownFileData() {
        return downFileData;
    }

    /**
     * @param downFileData 要设置的 downFileData。
     */
    public void setDownFileData(byte[] downFileData) {
        this.downFileData = downFileData;
    }

    /**
     * @return 返回 upStatus。
     */
    public int getUpStatus() {
        return upStatus;
    }

    /**
     * @param upStatus 要设置的 uploadFile状态。
     */
    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    /**
     * @return 返回 errorInfo。
     */
    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * @param errorInfo 要设置的 errorInfo。
     */
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * @return 返回 tmpFile。
     */
    public File getTmpFile() {
        return tmpFile;
    }

    /**
     * @param tmpFile 要设置的 tmpFile。
     */
    public void setTmpFile(File tmpFile) {
        this.tmpFile = tmpFile;
    }

    /**
     * @return 返回 cellSize。
     */
    public int[] getCellSize() {
        return cellSize;
    }

    /**
     * @param cellSize 要设置的 cellSize。
     */
    public void setCellSize(int[] cellSize) {
        this.cellSize = cellSize;
    }

    /**
     * @return 返回 clientFileName。
     */
    public String getClientFileName() {
        return clientFileName;
    }

    /**
     * @param clientFileName 要设置的 clientFileName。
     */
    public void setClientFileName(String clientFileName) {
        this.clientFileName = clientFileName;
    }

    // 解码内部使用的字符串表
    static {
        // Each entry is rebuilt by XOR-ing its characters with the five-value key in turn (index k
        // uses key[k % 5]) and interning the result. The first table becomes strings and the
        // second imageTypes, so the static finals are set before any constructor or static method
        // runs.
        String[][] tables = {
                new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""},
                new String[]{"", "", "", "", ""}
        };
        int[] key = {15, 13, 11, 84, 125};
        for (String[] table : tables) {
            for (int n = 0; n < table.length; n++) {
                char[] chars = table[n].toCharArray();
                for (int k = 0; k < chars.length; k++) {
                    chars[k] = (char) (chars[k] ^ key[k % 5]);
                }
                table[n] = new String(chars).intern();
            }
        }
        strings = tables[0];
        imageTypes = tables[1];
    }

}
