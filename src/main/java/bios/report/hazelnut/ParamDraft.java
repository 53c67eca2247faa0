package bios.report.hazelnut;

/**
 * One entry edited in a PropertyEditorDialog: a name, its text and whether the text is an expression (true) or
 * a literal (false).
 */
class ParamDraft {
	final PropertyEditorDialog owner;

	private String name = "";

	private String desc = "";

	private boolean flag;

	ParamDraft(PropertyEditorDialog owner) {
		this.owner = owner;
	}

	static String getName(ParamDraft d) {
		return d.name;
	}

	static void setName(ParamDraft d, String name) {
		d.name = name;
	}

	static String getDesc(ParamDraft d) {
		return d.desc;
	}

	static void setDesc(ParamDraft d, String desc) {
		d.desc = desc;
	}

	static boolean isFlag(ParamDraft d) {
		return d.flag;
	}

	static void setFlag(ParamDraft d, boolean flag) {
		d.flag = flag;
	}
}
