/*
 * Supplies the tabs of this launch type's configuration dialog, in display order: the main tab
 * (given the launch mode), the properties tab, JRE, classpath and common tabs. setTabs hands them
 * to the abstract group base, which forwards the dialog's lifecycle calls to each tab.
 */
package com.ibm.xsl.launch.ui;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaClasspathTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaJRETab;

public class XSLTabGroup extends AbstractLaunchConfigurationTabGroup {

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(ILaunchConfigurationDialog, String)
     */
    public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
        
        // Array order is the order in which the tabs appear. Only the main tab receives the run or
        // debug mode.
        ILaunchConfigurationTab[] tabs= 
            new ILaunchConfigurationTab[] {
		        new XSLMainTab(mode),
		        new XSLPropertiesTab(),
		        new JavaJRETab(),
		        new JavaClasspathTab(),
		        new CommonTab()
	        };
    	setTabs(tabs);
    }

}
