/*
 * Loads a plug-in class, creates an instance and keeps the object it produces, then lets callers
 * run commands against that object and shut it down. runClass finds the class by name, and
 * runClassFromPath first tries a class loader over the given file paths. invokeClass turns the
 * class into the stored result, either through ResultResolver.resolve or through a public method
 * that takes two Maps, in both cases passing properties and getEnvironment(). execute() and
 * finish() then work on that stored result, so the setters must be called first, then a run
 * method, then execute, then finish.
 */
package bios.report.hazelnut;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

/**
 * A plug-in invoker takes care of loading a class and invoking it
 * reflectively.
 */
public class PluginInvoker
{

    /**
     * Name of the method invoked on a freshly loaded plug-in class.
     */
	private static final String runMethodName;

    /**
     * Name of the method called by {@link #execute()}.
     */
	private static final String executeMethodName;

    /**
     * Name of the method called by {@link #finish()}.
     */
	private static final String finishMethodName;

	private static final String EMPTY = "";

	/**
	 * Passed as the first Map to the plug-in's resolve or run method, so it must be set before
	 * runClass or runClassFromPath.
	 */
	private Map properties;

	/**
	 * May stay null, in which case getEnvironment hands the plug-in a new empty map on each call.
	 */
	private Map environment;

	/**
	 * The name, arguments and extras are the three values passed to the result on each execute()
	 * call.
	 */
	private String name;

	private Map arguments;

	/**
	 * extras
	 */
	private Map extras;

	/**
	 * result
	 */
	private Object result;

    /**
     * Builds the three reflective method names by XORing each character with a key chosen by its
     * index mod 5 (43, 19, 10, 14, 84 in turn) and interning the result. Slot 0 becomes the finish
     * name, slot 1 the run name and slot 2 the execute name.
     */
    static
    {
        String[] encoded = new String[] { "", "", "" };
        String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();

            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 84;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }

            // Interning means every later getMethod lookup receives the same canonical String
            // instance.
            decoded[n] = new String(chars).intern();
        }

        finishMethodName = decoded[0];
        runMethodName = decoded[1];
        executeMethodName = decoded[2];
    }

    /**
     * Loads <code>className</code> and invokes it.
     * 
     * @param className
     *            the plug-in class name
     */
    public void runClass( String className) throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, IllegalAccessException, InvocationTargetException,
            ClassNotFoundException, InstantiationException, IOException, URISyntaxException
    {

        Class clazz = null;

       
            // Load the target class.
            clazz = loadClassByName(className);
        
        invokeClass(clazz);

    }
    
    /**
     * Uses the typed path when it can: a no-arg instance that implements ResultResolver is asked
     * to resolve. If the instance is not a resolver, or creating it throws InstantiationException
     * or IllegalAccessException, the class must expose a public method named by runMethodName that
     * takes (Map, Map). That method is invoked on another newly created instance, and whatever it
     * returns becomes the result.
     */
    private void invokeClass(Class clazz) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException
    {
        boolean runnerInvoked = false;

        try
        {
            Object instance = clazz.newInstance();

            if (instance instanceof ResultResolver)
            {
                ResultResolver runner = (ResultResolver) instance;
                // The stored result is the object that execute() and finish() later drive.
                result = runner.resolve(properties, getEnvironment());
                runnerInvoked = true;
            }
        }
        catch (InstantiationException ex)
        {
            // fall back to the reflective call below
        }
        catch (IllegalAccessException ex)
        {
            // fall back to the reflective call below
        }

        if (!runnerInvoked)
        {
            Class[] types = new Class[] { Map.class, Map.class };
            Method run;

            // getMethod finds only public methods, inherited ones included, so a non-public run
            // method ends in NoSuchMethodException.
            run = clazz.getMethod(runMethodName, types);
            Object[] values = new Object[] { properties, getEnvironment() };

            result = run.invoke(clazz.newInstance(), values);
        }
    }

    /**
     * Same as runClass, except that the class is first looked up through a class loader over
     * libPath. When libPath is null, urls stays null and loading goes straight to the default
     * lookup.
     */
    public void runClassFromPath( String className, String libPath)
            throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, IllegalAccessException,
            InvocationTargetException, ClassNotFoundException,
            InstantiationException, IOException, URISyntaxException
    {

        Class clazz = null;

      
            URL[] urls = null;

            if (libPath != null)
            {
                String[] paths = libPath.split("");

                urls = new URL[paths.length];

                for (int i = 0; i < paths.length; i++)
                {
                    // File.toURI gives an absolute file: URI, with a trailing slash when the path
                    // is an existing directory, and URLClassLoader needs that slash to treat the
                    // entry as a directory rather than a jar.
                    urls[i] = new File(paths[i].toString()).toURI().toURL();
                }
            }

            // Load the target class from the given paths first.
            clazz = loadClassFromUrls(className, urls);
        

        invokeClass(clazz);

    }

    /**
     * Requires a prior successful run so that result is set. Dispatches name, arguments and extras
     * to the result and returns the value the result produces.
     */
    public Object execute() throws IllegalArgumentException,
            IllegalAccessException, InvocationTargetException,
            SecurityException, NoSuchMethodException
    {

        // Returns null without dispatching whenever BuildFlags2.isObjectPrivate accepts the
        // result.
        if (BuildFlags2.isObjectPrivate( result))
        {
            return null;
        }

        if (result instanceof CommandHandler)
        {
            CommandHandler ch = (CommandHandler) result;
            return ch.dispatch(name, arguments, extras);
        }

        // Fallback for results that are not CommandHandlers: they must have a public method named
        // by executeMethodName taking (String, Map, Map).
        Class[] types = new Class[] { String.class, Map.class, Map.class };
        Method execute = result.getClass().getMethod(executeMethodName, types);
        Object[] values = new Object[] { name, arguments, extras };

        return execute.invoke(result, values);

    }

    /**
     * A CommandHandler result is reset and then still goes through the reflective lookup below. An
     * optional public no-arg method named by finishMethodName is invoked when one exists, and
     * exceptions it throws come back wrapped in InvocationTargetException.
     */
    public void finish() throws IllegalArgumentException,
            IllegalAccessException, InvocationTargetException
    {

        if (result instanceof CommandHandler)
        {
            CommandHandler ch = (CommandHandler) result;
            ch.reset();
        }

        Class[] types = new Class[] {};
        Method finish = null;

        try
        {
            finish = result.getClass().getMethod(finishMethodName, types);
        }
        catch (SecurityException ex)
        {
            // the method is optional
        }
        catch (NoSuchMethodException ex)
        {
            // the method is optional
        }

        if (finish != null)
        {
            Object[] values = new Object[] {};

            finish.invoke(result, values);
        }

    }

    /**
     * Class.forName resolves through the loader that loaded PluginInvoker and initializes the
     * class. A missing class surfaces as an unchecked RuntimeException with no message or cause,
     * not as ClassNotFoundException.
     */
    private Class loadClassByName( String className)
            throws ClassNotFoundException, IOException, URISyntaxException
    {
        Class toReturn = null;

        try
        {
            toReturn = Class.forName( className);
        }
        catch (ClassNotFoundException ex)
        {
            throw new RuntimeException();
        }

        return toReturn;
    }

    /**
     * Tries the URL loader first when at least one URL is given, and otherwise, or when that
     * loader cannot find the class, falls back to loadClassByName.
     */
    private Class loadClassFromUrls( String className, URL[] urls)
            throws ClassNotFoundException, IOException, URISyntaxException
    {
        Class clazz = null;

        if (urls != null && urls.length > 0)
        {
            URLClassLoader loader = createLoader(urls);

            try
            {
                clazz = loader.loadClass(className);
            }
            catch (ClassNotFoundException ex)
            {
                // fall back to the default class loader
                clazz = loadClassByName(className);
            }
        }
        else
        {
            clazz = loadClassByName(className);
        }

        return clazz;
    }

    /**
     * With this class's loader as parent, the usual parent-first delegation applies, so a class
     * already visible to PluginInvoker wins over a copy on the given paths.
     */
    private URLClassLoader createLoader( URL[] urls) throws MalformedURLException
    {
        URLClassLoader ucl = new URLClassLoader(urls, getClass()
                .getClassLoader());
        return ucl;
    }

    /**
     * Never returns null. A missing environment becomes a fresh empty HashMap, and changes the
     * plug-in makes to it are not kept.
     */
    public Map getEnvironment()
    {
        return environment == null ? new HashMap() : environment;
    }

    public void setEnvironment( Map environment)
    {
        this.environment = environment;
    }

    /**
     * @param properties
     *            the properties to set
     */
    public void setProperties( Map properties)
    {
        this.properties = properties;
    }

    /**
     * sets arguments
     * 
     * @param arguments
     *            the arguments to set
     */
    public void setArguments( Map arguments)
    {
        this.arguments = arguments;
    }

    /**
     * @param extras
     *            the extras to set
     */
    public void setExtras( Map extras)
    {
        this.extras = extras;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName( String name)
    {
        this.name = name;
    }
}
