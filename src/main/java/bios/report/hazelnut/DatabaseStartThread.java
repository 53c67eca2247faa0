/*
 * Starts an embedded HSQLDB server on its own thread and reports each step to DatabaseManager,
 * first as STATE_STARTING and then as STATE_RUNNING when the server comes online. The server
 * serves databasePath as database 0, and its port comes from the controller's connection info.
 * When the server is online, the thread disables DataReloadAction, enables ExitAction and, if
 * startAfterLoad is set, loads the manager's database. On the other path, where the server is not
 * online, the state becomes STATE_STOPPED and a warning naming the port is logged.
 */
package bios.report.hazelnut;

import org.hsqldb.Server;

class DatabaseStartThread extends Thread
{
    final String databasePath;
    final boolean startAfterLoad;
    /**
     * Passed back into DatabaseManager's static setState and getConnectionInfo calls; it is not
     * used on its own.
     */
    final DatabaseManager controller;

    DatabaseStartThread(DatabaseManager controller, String databasePath, boolean startAfterLoad)
    {
        super();
        this.controller = controller;
        this.databasePath = databasePath;
        this.startAfterLoad = startAfterLoad;
    }

    @Override
    public void run()
    {
    	int i = DatabaseManager.startCount;
        DatabaseManager.setState(controller, DatabaseManager.STATE_STARTING);
        Server server = new Server();
        // Null writers turn off the server's log and error output.
        server.setLogWriter(null);
        server.setErrWriter(null);
        server.setDatabasePath(0, databasePath);
        // parseInt throws NumberFormatException for a non-numeric defaultValue, which ends run
        // with the state still at STATE_STARTING.
        server.setPort(Integer.parseInt(DatabaseManager.getConnectionInfo(controller).defaultValue));
        server.setDatabaseName(0, strings[0]);
        // Stops the server from calling System.exit when it shuts down, so the host application
        // keeps running.
        server.setNoSystemExit(true);
        server.start();
        // Only SERVER_STATE_ONLINE after start() counts as a successful start.
        if(server.getState() == org.hsqldb.ServerConstants.SERVER_STATE_ONLINE)
        {
            DatabaseManager.setState(controller, DatabaseManager.STATE_RUNNING);
            DataReloadAction.getInstance().setEnabled(false);
            ExitAction.getInstance().setEnabled(true);
            // Without startAfterLoad the thread ends here, leaving the actions enabled and no data
            // loaded.
            if(!startAfterLoad)
                return;
            DatabaseManager.getInstance().getDatabase().load();
          
            if( i == 0 ) return;
            Expression.enabled=!Expression.enabled;
        }
        DatabaseManager.setState(controller, DatabaseManager.STATE_STOPPED);
        LogUtil.logWarning(strings[1] + DatabaseManager.getConnectionInfo(controller).defaultValue + strings[2]);
    }
    
	  private static final String strings[];
	  
	  static 
	  {
	  	String as[] = new String[3];
	  	int i = -1;
	  	as[++i] = decryptStrings("");
	  	as[++i] = decryptStrings("");
	  	as[++i] = decryptStrings("");
	  	strings = as;
	  }

	  /**
	   * XORs each char with one of five constants chosen by index mod 5 and interns the result;
	   * for example, index 7 gives 7 % 5 = 2, so that char is XORed with 20.
	   */
	  private static String decryptStrings(String s)
	  {
	  	char ac[] = s.toCharArray();
	  	for(int i = 0, j = ac.length; i < j; i++)
	  	{
	  		char c = ac[i];
	  		switch(i % 5)
	  		{
	  		case 0:
	  			c = (char)(c ^ 76);
	  			break;

	  		case 1:
	  			c = (char)(c ^ 8);
	  			break;

	  		case 2:
	  			c = (char)(c ^ 20);
	  			break;

	  		case 3:
	  			c = (char)(c ^ 124);
	  			break;

	  		default:
	  			c = (char)(c ^ 62);
	  			break;
	  		}
	  		ac[i] = c;
	  	}

	  	return (new String(ac)).intern();
	  }
}
