/*
 * Builds a ParamNode tree from node paths that a ReflectiveXmlLoader reports while it runs on a
 * worker thread. load starts the loader with this object as its listener, blocks until the thread
 * ends, and then returns the root. Added and removed events, and text changes whose path matches a
 * pattern, strip a pattern from the path and pass it to insertPath. insertPath walks down from the
 * root by name and creates any missing nodes. Added events count toward a limit, and reaching it
 * aborts the loader, which makes load return null.
 */
package bios.report.hazelnut;

final class TreeLoader implements ElementListener
{
	private final static String emptyText = "";
	private final static String emptyNote = "";
	private final static String rootName  = decode("");

	/**
	 * A maxWidgets of 0 means no limit and is mapped to Integer.MAX_VALUE.
	 */
	TreeLoader(int maxWidgets)
	{
		root.setName(rootName);

		limit = maxWidgets == 0 ? Integer.MAX_VALUE : maxWidgets;
	}

	@Override
	public void onTextChanged(NodePath path, String text)
	{
		if (matchesPattern(path.getPath()))
		{
			try
			{
				insertPath(path.getPath().replaceAll(strings[2], "").trim());
			}
			catch (ChainedException e)
			{
				// Insert errors are printed and ignored, so loading goes on.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAdded(NodePath e)
	{
		try
		{
			insertPath(e.getPath().replaceAll(strings[2], "").trim());
		}
		catch (ChainedException ex)
		{
			ex.printStackTrace();
		}

		count++;

		// With a limit of 3, the third added node aborts the loader.
		if (count >= limit)
			task.abort();
	}

	@Override
	public void onRemoved(NodePath e)
	{
		try
		{
			insertPath(e.getPath().replaceAll(strings[2], "").trim());
		}
		catch (ChainedException ex)
		{
			ex.printStackTrace();
		}

		// Removals don't raise count, but they still abort once the limit has been reached.
		if (count >= limit)
			task.abort();
	}

	@Override
	public void onRefresh()
	{
	}

	private boolean matchesPattern(String e)
	{
		return e.matches(strings[0]);
	}

	public ParamNode load(String src, String cb)
	{
		try
		{
			FileOrUrlResource resource = new FileOrUrlResource(src, cb);
			task = new ReflectiveXmlLoader(resource, this, false);
			// join makes load wait until the loader's run ends, so the tree is complete before
			// load returns.
			worker = new Thread(task);
			worker.start();

			try
			{
				worker.join();
			}
			catch (InterruptedException t)
			{
				// An interrupt is printed and load goes straight on to the abort check.
				t.printStackTrace();
			}
		}
		catch (ChainedException e1)
		{
			e1.printStackTrace();
		}

		// task stays null when creating the resource throws on a first load.
		if (task == null || task.isAborted())
			return null;
		return root;
	}

	public ParamNode loadPath(String path)
	{
		return load(path, null);
	}

	private void insertPath(String text) throws ChainedException
	{
		int counter = ChainedException.counter;
		// Text that matches the pattern is treated as an attribute path. Its last segment is split
		// and only the second chunk is kept, so a last segment that doesn't split throws
		// ArrayIndexOutOfBoundsException. The leaf is then created with type 2 instead of 1.
		boolean isAttribute = matchesPattern(text);
		String[] parts = text.replaceFirst("", emptyText).split("");

		if (isAttribute)
		{
			String[] chunks = parts[parts.length - 1].split(strings[1]);
			parts[parts.length - 1] = chunks[1];
		}

		ParamNode parent = root;

		for (int i = 0; i < parts.length; i++)
		{
			ParamNode node = null;
			// Children are searched by exact name, and the first match is used, so a path that
			// already exists creates no new nodes.
			for (int j = 0; j < parent.getChildren().length; j++)
			{
				if (((ParamNode) parent.getChildren()[j]).getName().equals(parts[i]))
				{
					node = (ParamNode) parent.getChildren()[j];
					break;
				}
			}

			if (node != null)
				parent = node;

			if (node == null || counter != 0)
			{
				node = new ParamNode();
				if ((i == parts.length - 1 && isAttribute))
				{
					node.setType(2);
					if (counter != 0)
						node.setType(1);
				}
				else
				{
					node.setType(1);
				}
				node.setName(parts[i]);
				// Each new node is linked through setParent and becomes the parent for the next
				// segment.
				node.setParent(parent);
				parent = node;
			}

			if (counter != 0)
				return;
		}
	}

	private ReflectiveXmlLoader task;
	private int limit;
	private int count = 0;

	/**
	 * One root per loader, named in the constructor, so repeated loads add into the same tree.
	 */
	private ParamNode root = new ParamNode();

	Thread worker;
	private static final String[] strings = new String[] { decode(""), decode(""), decode("") };

	// string constants are kept XOR-masked and unmasked on class load
	private static String decode(String masked)
	{
		// The key depends on the character's position modulo 5, so the same five keys repeat along
		// the string.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 70;
				break;
			case 1:
				key = 70;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 110;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
