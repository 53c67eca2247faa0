/*
 * Holds one shared id-to-attachment map: register stores an object under its id, and getAttachment
 * returns it to later lookups made through the single instance.
 */
package bios.report.hazelnut;

import java.util.Hashtable;
import java.util.Map;

/**
 * 网页中附件单元格的登记表：生成页面时按随机 id 登记附件，
 * 图片、下载与上传请求再按该 id 取回。
 */
public class AttachmentRegistry {
	private static final AttachmentRegistry instance = new AttachmentRegistry();

	private final Map attachments = new Hashtable();

	private AttachmentRegistry() {
	}

	public static AttachmentRegistry getInstance() {
		return instance;
	}

	public void register(String id, Object attachment) {
		attachments.put(id, attachment);
	}

	public Object getAttachment(String id) {
		// Hashtable throws on a null key, so a missing id yields null here instead.
		if (id == null) {
			return null;
		}
		return attachments.get(id);
	}
}
