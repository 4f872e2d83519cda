package com.ibm.xsl.launch;

import java.io.File;
import java.util.Vector;

import org.eclipse.jdt.internal.launching.StandardVMType;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 *
 * Class that represents a JVM configuration such as boot path, user path, and program arguments.
 * JVM can use this class to launch.
 */
public class JVMConfiguration {

  // the name of the program to launch 
  private String fClassName = null;
  
  // classpath
  private StringBuffer fClasspath = new StringBuffer();
  
  // bootclasspath
  private StringBuffer fBootClasspath = new StringBuffer();
  
  // program arguments
  private Vector fProgramArgs = new Vector();
  
  // jvm arguments
  private Vector fJVMArgs = new Vector();
  
  // the jvm in which to run
  private IVMInstall fVMInstall = null;

  private static final String IBMCopyRight = "(C) Copyright Sample Vendor Ltd. 2003. All rights reserved."; //$NON-NLS-1$

  /**
   * Constructor entries go through the rt.jar filter, and a null classPath array throws at
   * entries.length.
   */
  public JVMConfiguration(String className, String[] classPath) {
    super();
    fClassName = className;
    addClasspathEntries(classPath);
  }
  /**
   * Returns the fully qualified name of the program being launched.
   *
   * @return the fully qualified name of the program being launched
   */
  public String getClassName() {
    return fClassName;
  }  

  public void addClasspathEntries(String[] entries){
	// skip the runtime library rt.jar
	for (int i = 0; i < entries.length; i++) {
		// An entry is skipped only when its file name is exactly rt.jar. For example,
		// "/jre/lib/rt.jar" is dropped, but "/lib/myrt.jar" is kept even though it ends with
		// "rt.jar".
		if (!entries[i].endsWith("rt.jar")  || !( "rt.jar".equals(new File(entries[i]).getName()))) {
	      addClasspathEntry(entries[i]);
		}
	}
  }
 
  public void addClasspathEntry(String entry){
	// The separator goes only between entries. For example, "a.jar" then "b.jar" gives
	// "a.jar;b.jar" on Windows and "a.jar:b.jar" elsewhere.
	if (fClasspath.length() > 0) {
      fClasspath.append(File.pathSeparator);
	}
	fClasspath.append(entry);
  }
  
  public void addBootClasspathEntries(String[] entries){
	for (int i = 0; i < entries.length; i++) {
		addBootClasspathEntry(entries[i]);
	}
  }
 
  public void addBootClasspathEntry(String entry){
	if (fBootClasspath.length() > 0) {
      fBootClasspath.append(File.pathSeparator);
	}
	fBootClasspath.append(entry);
  }
  
  /**
   * Returns the user classpath as a <code>String</code>, or null if it is empty
   */
  public String getClasspath() {
    // Returning null rather than an empty string lets getCommandLine omit the -classpath pair
    // entirely.
    if (fClasspath.length() == 0) {
      return null;
    }
    return fClasspath.toString();
  }

  /**
   * Returns the boot classpath as a <code>String</code>, or null if it is empty
   */
  public String getBootClasspath() {
    if (fBootClasspath.length() == 0) {
      return null;
    }
    return fBootClasspath.toString();
  }
  /**
   * Set the JVM install to use
   */
  public void setVMInstall(IVMInstall vmInstall) {
    fVMInstall = vmInstall;
  }
  
  /**
   * Returns JRE install for launching
   */
  public IVMInstall getVMInstall() {
    return fVMInstall;
  }

  /**
   * Add array of each program argument
   */
  public void addProgramArgs(String[] args) {
    for (int i = 0; i < args.length; i++) {
      fProgramArgs.add(args[i]);
    }
  }

  /**
   * Add a single program argument
   */
  public void addProgramArg(String args) {
    fProgramArgs.add(args);
  }
  
  /**
   * Returns the program arguments
   */
  public String[] getProgramArgs() {
    // The array returned is new, so callers can modify it without changing the stored arguments.
    return (String[]) fProgramArgs.toArray(new String[fProgramArgs.size()]);
  }
  
  /**
   * Add array of each JVM argument
   */
  public void addJVMArgs(String[] args) {
    for (int i = 0; i < args.length; i++) {
      fJVMArgs.add(args[i]);
    }
  }

  /**
   * Add a single JVM argument
   */
  public void addJVMArg(String args) {
    fJVMArgs.add(args);
  }
  
  /**
   * Returns JRE JVM arguments
   */
  public String[] getJVMArgs() {
    return (String[]) fJVMArgs.toArray(new String[fJVMArgs.size()]);
  }
  
  /**
   * return the command line
   */
  public String[] getCommandLine() {
    // The order is executable, JVM arguments, boot classpath, classpath, class name, then program
    // arguments. Anything placed after the class name is passed to the program, not the JVM.
    String prog = getProgramName();
    Vector cmdLine = new Vector();
    cmdLine.add(prog);
    cmdLine.addAll(fJVMArgs);
    String bootClasspath = getBootClasspath();
    if (bootClasspath != null) {
    	cmdLine.add("-Xbootclasspath:" + bootClasspath); //$NON-NLS-1$
	}
    if (getClasspath() != null) {
      cmdLine.add("-classpath"); //$NON-NLS-1$
      cmdLine.add(getClasspath());
    }
    cmdLine.add(getClassName());
    cmdLine.addAll(fProgramArgs);
    
    String[] commands = new String[cmdLine.size()];
    cmdLine.copyInto(commands);
    return commands;
  }
  
  /**
   * Without an explicit install the default VM is used. If no executable is found there, the bare
   * name "javaw" is returned, to be resolved from the system path.
   */
  private String getProgramName() {
    IVMInstall install = getVMInstall();
    if (install == null) {
      install = JavaRuntime.getDefaultVMInstall();
    }
    File file = StandardVMType.findJavaExecutable(install.getInstallLocation());
    if (file != null) {
      return file.getAbsolutePath();
    }    
    return "javaw"; //$NON-NLS-1$
  }

}
