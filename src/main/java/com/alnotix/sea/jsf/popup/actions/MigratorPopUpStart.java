/*
 * Launches the migration wizard from a project's context menu. The action takes the first selected
 * workbench element and adapts it to a project. If that project's folder holds a .sea file, it
 * builds a data bean of default names and paths and opens the wizard with it; otherwise it shows
 * an information message. Exceptions raised inside the try block while checking the project or
 * building the bean are printed, not shown to the user.
 */
package com.alnotix.sea.jsf.popup.actions;

import com.alnotix.sea.jsf.Activator;
import com.alnotix.sea.jsf.MigratorDataBean;
import com.alnotix.sea.jsf.wizards.MigratorWizard;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 *Action for human to machine interaction (The integration with the Eclipse action system)
 */

public class MigratorPopUpStart implements IObjectActionDelegate {

	/**
	 * Shell of the part the action was last activated in, used as the parent of the "nothing to
	 * do" message.
	 */
	private Shell shell;

	public MigratorPopUpStart() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		shell = targetPart.getSite().getShell();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		// Stays null when there is no active window or when the first selected element does not
		// adapt to a project.
		IProject selectedProject = null;
		// Find the active workbench window
		IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
		if (window != null) {

			// Select the first element of the current workbench selection.
			IStructuredSelection selection = (IStructuredSelection) window
					.getSelectionService().getSelection();
			Object obj = selection.getFirstElement();
			// Check that it is of type IAdaptable
			if (obj instanceof IAdaptable) {
				// Adapt it to IProject
				selectedProject = ((IAdaptable) obj)
						.getAdapter(IProject.class);
			}
		}
		try {
			if (isSeaProject(selectedProject)) {
				Shell shell = new Shell();
				MigratorWizard wizard = new MigratorWizard();
				// The bean must be set on the wizard before the dialog is created, because
				// creating the dialog makes the wizard add its page, which takes the bean in
				// addPages.
				MigratorDataBean migratorDataBean = createMigratorDataBean(selectedProject);
				System.out.println(migratorDataBean.getSeaProjectDirectory());
				wizard.setMigratorDataBean(migratorDataBean);
				WizardDialog dialog = new WizardDialog(shell, wizard);
				dialog.create();
				dialog.open();
			} else {
				MessageDialog
						.openInformation(this.shell, "JsfMigrator",
								"Nothing to do. The selected project is not a project developed with SEA.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the Migrator data bean
	 */
	private MigratorDataBean createMigratorDataBean(IProject selectedProject)
			throws IOException {
		String seaProjectName = selectedProject.getName();
		String jsfProjectName = "";
		// Derives the JSF name from the SEA name. The checks are case-sensitive and only the first
		// match is replaced: "MySeaApp" becomes "MyJsfApp", "APP_SEA_X" becomes "APP_JSF_X", and
		// "Demo" becomes "DemoJsf".
		if (seaProjectName.contains("Sea")) {
			jsfProjectName = seaProjectName.replaceFirst("Sea", "Jsf");
		} else if (seaProjectName.contains("SEA")) {
			jsfProjectName = seaProjectName.replaceFirst("SEA", "JSF");
		} else {
			jsfProjectName = seaProjectName.concat("Jsf");
		}
		MigratorDataBean migratorDataBean = new MigratorDataBean();
		migratorDataBean.setSeaProjectName(seaProjectName);
		migratorDataBean.setSeaProjectDirectory(selectedProject.getLocation().toString());
		// The default output is the workspace root folder, so the new project lands next to the
		// SEA project unless the user changes it.
		migratorDataBean.setOutputDirectory(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
		migratorDataBean.setJsfProjectName(jsfProjectName);
		migratorDataBean.setPluginDirectory(getPluginDirectoryPath());
		return migratorDataBean;
	}

	/**
	 * Returns the plugin directory path
	 */
	private String getPluginDirectoryPath() throws IOException {
		// An empty entry path asks the bundle for its root, so the result is the plugin's top
		// folder, which migrate later extends with configuration and templates subfolders.
		URL url = getURLFromPluginFile(Activator.getDefault(), "");
		// FileLocator.toFileURL turns the bundle URL into a file URL, so getPath yields a plain
		// file-system path.
		return FileLocator.toFileURL(url).getPath();
	}

	/**
	 * Returns the URL of a resource inside the plugin bundle
	 */
	private URL getURLFromPluginFile(Plugin plugin, String file)
			throws IOException {
		URL url = null;
		if (plugin == null) {
			throw new IllegalArgumentException("Expected plugin instance!");
		}

		url = plugin.getBundle().getEntry(file);
		// A null plugin or a missing entry is reported by an unchecked exception, which passes up
		// through createMigratorDataBean to the catch in run, where it is printed.
		if (url == null) {
			throw new IllegalStateException("Expected " + file + " into plugin!");
		}
		return url;
	}

	/**
	 * Checks that the selected project contains a .sea marker file
	 */
	private boolean isSeaProject(IProject selectedProject) {
		IPath path = selectedProject.getLocation();
		File projectDirectory = path.toFile();

		// Only existence is tested, so either a file or a folder named .sea directly in the
		// project folder counts.
		return (new File(projectDirectory + "/.sea")).exists();
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
